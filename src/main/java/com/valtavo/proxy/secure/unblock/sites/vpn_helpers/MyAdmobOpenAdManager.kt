package com.valtavo.proxy.secure.unblock.sites.vpn_helpers

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.valtavo.proxy.secure.unblock.sites.R
import java.util.Date

/**
 * The constructor registers this object for activity callbacks and the process lifecycle. Create
 * one instance per application, because a second instance would register a second time.
 */
class MyAdmobOpenAdManager(private val vpnApplication: MyVpnApplication) :
    LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private var appAppOpenAd: AppOpenAd? = null
    private var appLoadCallback: AppOpenAd.AppOpenAdLoadCallback? =
        null                                                                 //obj for ad loading callback
    private var appRunningActivity: Activity? =
        null                                                                    //current activity in foreground
    private var appLoadTime: Long = 0                                                               //to store last ad load time
    private val TAGGER = "OpenAdManager:"

    /**
     * Lives in the companion so the flag is shared by every instance, not kept per manager.
     */
    companion object {                                                                           //to make sure no 2 ads are being shown at the same time
        private var isShowingAd = false
    }

    init {
        vpnApplication.registerActivityLifecycleCallbacks(this)                                //to detect the current activity
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)                             //to detect if app is in foreground or background
    }

    /**
     * Does nothing while a loaded ad is under 4 hours old. Otherwise the load runs asynchronously,
     * so isAppOpenAdAvailable stays false until onAppOpenAdLoaded runs.
     */
    fun loadAppOpenAd(mContext: Context) {

        if (isAppOpenAdAvailable()) {                                                            //if ad is available dont load again
            Log.d(TAGGER, "Already available App Open Ad ")
            return
        } else {
            Log.d(TAGGER, "Requesting App Open Ad ")
        }

        appLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {

            override fun onAppOpenAdLoaded(appOpenAd: AppOpenAd) {                              //callback to handle ad on successful load
                super.onAppOpenAdLoaded(appOpenAd)                                                  //to be able to show ad whenever required
                Log.d(TAGGER, "Shower onAppOpenAdLoaded")
                appAppOpenAd = appOpenAd
                // Expiry is measured from this timestamp, set only on a successful load.
                appLoadTime = Date().time
            }

            override fun onAppOpenAdFailedToLoad(errorCode: Int) {
                super.onAppOpenAdFailedToLoad(errorCode)
                Log.d(TAGGER, "Shower onAppOpenAdFailedToLoad : i : $errorCode")
            }


            override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAppOpenAdFailedToLoad(loadAdError)
                Log.d(TAGGER, "Shower onAppOpenAdFailedToLoad : Error: $loadAdError")  //error handling
            }
        }
        // The application is passed as the load context, so no activity is held during loading.
        // mContext is used only to read the ad unit id.
        AppOpenAd.load(
            vpnApplication,
            mContext.getString(R.string.app_open_ad_admob),
            AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            appLoadCallback
        )
    }

    fun showStartAppOpenAd(activity: AppCompatActivity?, listener: FullScreenContentCallback?) {        //to show the ad on start of app

        // The listener gets the dismissed callback here, so the caller continues the same way as
        // after a real ad.
        if (isShowingAd || !isAppOpenAdAvailable()) {                                                // if ad is already showing or is not available, just report it as dismissed
            Log.d(TAGGER, "Can not show ad. Fetching Ad")
            listener?.onAdDismissedFullScreenContent()
            return
        }

        val fullScreenContentCallback: FullScreenContentCallback =

            object : FullScreenContentCallback() {                                                  //to handle the logic after ad closed

                override fun onAdDismissedFullScreenContent() {                                     //drop the shown ad on dismiss
                    listener?.onAdDismissedFullScreenContent()
                    // Clearing the reference makes the next availability check false, so a shown
                    // ad is never shown again and loadAppOpenAd will request a fresh one.
                    appAppOpenAd = null
                    isShowingAd = false
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {                 //error handling
                    listener?.onAdFailedToShowFullScreenContent(adError)
                }

                override fun onAdShowedFullScreenContent() {                                        //set to be true if ad is showing
                    isShowingAd = true
                    listener?.onAdShowedFullScreenContent()
                }
            }
        // Non-null here because isAppOpenAdAvailable above requires appAppOpenAd != null.
        appAppOpenAd!!.show(activity, fullScreenContentCallback)                                     //to show ad on screen
    }
    //true if the ad was loaded less than numHours ago

    private fun isLoadingTimeSomeHours(numHours: Long): Boolean {
        // With 4 hours the limit is 14,400,000 ms. An ad loaded 3 h 59 m ago (14,340,000 ms)
        // counts as valid, and one exactly 4 h old does not, because the comparison is strict.
        val dateDifference: Long = Date().time - appLoadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    fun isAppOpenAdAvailable(): Boolean {                                           //ad is valid only for 4 hours then it becomes expired
        return appAppOpenAd != null && isLoadingTimeSomeHours(4)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {                                             //to determine current running activity
        appRunningActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {                                             //if it is in foreground
        appRunningActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {                                           //when activity is destroyed forget it
        appRunningActivity = null
    }


    //to be called when app is in foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

    }
}
