// Stand-in for the Google Mobile Ads SDK's native ad loader (see MobileAds.kt): a load hands one
// test native ad, with plain coloured images, to the forUnifiedNativeAd callback.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdLoader private constructor(
    private val context: Context,
    private val onAdLoaded: (UnifiedNativeAd) -> Unit,
    private val listener: AdListener
) {

    /**
     * Builds one fixed test ad locally, unlike the SDK, which fetches an ad for the ad unit from
     * its servers.
     */
    fun loadAd(request: AdRequest) {
        request.load(context) { connected ->
            if (!connected) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR)
                return@load
            }
            onAdLoaded(
                UnifiedNativeAd(
                    listOf(image(Color.rgb(100, 181, 246), 600, 300)), image(Color.rgb(244, 143, 177), 80, 80),
                    "Test ad", "This is a test native ad.", "Test ad: open", listener
                )
            )
        }
    }

    private fun image(color: Int, width: Int, height: Int): NativeAd.Image {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        return NativeAd.Image(BitmapDrawable(context.resources, bitmap))
    }

    class Builder(private val context: Context, adUnitId: String) {
        private var onAdLoaded: (UnifiedNativeAd) -> Unit = {}
        private var listener: AdListener = object : AdListener() {}

        fun forUnifiedNativeAd(onAdLoaded: (UnifiedNativeAd) -> Unit) = apply { this.onAdLoaded = onAdLoaded }

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        /**
         * Ignores the options, which the SDK applies to loaded ads.
         */
        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(context, onAdLoaded, listener)
    }
}
