package com.valtavo.proxy.secure.unblock.sites.vpn_helpers

import android.content.Context
import android.view.ViewGroup

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class AppAdmobAds {

    companion object {

        /**
         * While billing says ads are due, puts the banner into its container and loads it;
         * otherwise the container stays empty.
         */
        fun loadVpnBannerAd(mContext: Context, adContainer: ViewGroup, adView: AdView) {
            if (AppBillingHelper(mContext).shouldGiveAds()) {
                adContainer.removeAllViews()
                adContainer.addView(adView)
                adView.loadAd(AdRequest.Builder().build())
            }
        }
    }
}
