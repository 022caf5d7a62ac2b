// Stand-in for the Google Mobile Ads SDK's interstitial ad (see MobileAds.kt). It has no screen to
// show: show() opens and closes the ad at once.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener = object : AdListener() {}
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        request.load(context, adListener) {
            isLoaded = true
            adListener.onAdLoaded()
        }
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener.onAdOpened()
        adListener.onAdClosed()
    }
}
