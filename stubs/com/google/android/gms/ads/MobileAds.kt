// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry
// here serves: only the members the app calls. No ad is fetched; a banner is a plain grey box.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.View

open class AdError(val code: Int, val message: String) {
    override fun toString() = "AdError($code, $message)"
}

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** A banner as wide as asked, 50 dp high. */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

open class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}

class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    /** Shows the banner's place as a grey box. */
    fun loadAd(request: AdRequest) {
        setBackgroundColor(Color.LTGRAY)
    }

    /** As wide as its container allows, as high as its AdSize. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = ((adSize?.height ?: 0) * resources.displayMetrics.density).toInt()
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }
}
