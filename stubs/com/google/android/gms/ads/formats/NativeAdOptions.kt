// Stand-in for the Google Mobile Ads SDK's native ad options (see ../MobileAds.kt); the test ad has
// no AdChoices icon to place.
package com.google.android.gms.ads.formats

class NativeAdOptions private constructor() {

    class Builder {
        fun setAdChoicesPlacement(placement: Int) = this
        fun build() = NativeAdOptions()
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
    }
}
