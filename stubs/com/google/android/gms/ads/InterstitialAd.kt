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
        // The listener is read when the answer comes, so one set after this call still hears it.
        request.load(context) { connected ->
            isLoaded = connected
            if (connected) adListener.onAdLoaded() else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR)
        }
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener.onAdOpened()
        adListener.onAdClosed()
    }
}
