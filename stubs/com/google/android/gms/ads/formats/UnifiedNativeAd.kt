// Stand-in for the Google Mobile Ads SDK's native ad (see ../MobileAds.kt).
package com.google.android.gms.ads.formats

import com.google.android.gms.ads.AdListener

class UnifiedNativeAd internal constructor(
    val images: List<NativeAd.Image?>,
    val icon: NativeAd.Image?,
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    internal val listener: AdListener
)
