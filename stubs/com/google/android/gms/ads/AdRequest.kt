// Stand-in for the Google Mobile Ads SDK's ad request (see MobileAds.kt).
package com.google.android.gms.ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

class AdRequest private constructor() {

    // Answers later on the main looper, never inside the call, with whether the device reports an
    // active network connection: an ad loads only then.
    internal fun load(context: Context, onResult: (connected: Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            onResult(manager.activeNetworkInfo?.isConnected == true)
        }
    }

    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}
