// Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
// rebuilt. Ads come from AdRequest as a test ad unit would give them, with no network traffic.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    // The stand-in needs no set-up.
    @JvmStatic
    fun initialize(context: Context, appId: String) {
    }
}
