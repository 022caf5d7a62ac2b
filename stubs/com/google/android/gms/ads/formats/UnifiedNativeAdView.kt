// Stand-in for the Google Mobile Ads SDK's native ad view (see ../MobileAds.kt): a click on a
// registered asset view opens the ad, which tells its loader's listener.
package com.google.android.gms.ads.formats

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class UnifiedNativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var imageView: View? = null
    var iconView: View? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var storeView: View? = null

    private fun assetViews() = listOf(imageView, iconView, headlineView, bodyView, storeView)

    fun setNativeAd(ad: UnifiedNativeAd) {
        assetViews().forEach { it?.setOnClickListener { ad.listener.onAdOpened() } }
    }

    fun destroy() {
        assetViews().forEach { it?.setOnClickListener(null) }
    }
}
