// Stand-in for the Google Mobile Ads SDK's native ad image (see ../MobileAds.kt).
package com.google.android.gms.ads.formats

import android.graphics.drawable.Drawable

abstract class NativeAd {
    class Image(val drawable: Drawable?)
}
