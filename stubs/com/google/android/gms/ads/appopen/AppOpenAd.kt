// Stand-in for Google Mobile Ads' app-open ad, which no registry here serves: load answers later
// on the main looper with an ad, and show reports the ad shown and then dismissed.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class AppOpenAd private constructor(val adUnitId: String) {

    open class AppOpenAdLoadCallback {
        open fun onAppOpenAdLoaded(appOpenAd: AppOpenAd) {}
        open fun onAppOpenAdFailedToLoad(errorCode: Int) {}
        open fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {}
    }

    fun show(activity: Activity?, callback: FullScreenContentCallback) {
        callback.onAdShowedFullScreenContent()
        Handler(Looper.getMainLooper()).post { callback.onAdDismissedFullScreenContent() }
    }

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1

        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback?) {
            Handler(Looper.getMainLooper()).post { callback?.onAppOpenAdLoaded(AppOpenAd(adUnitId)) }
        }
    }
}
