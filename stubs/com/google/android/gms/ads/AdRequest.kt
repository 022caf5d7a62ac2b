// Stand-in for the Google Mobile Ads SDK's ad request (see MobileAds.kt).
package com.google.android.gms.ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

class AdRequest private constructor() {

    // Answers later on the main looper, never inside the call: onLoaded while the device reports
    // an active network connection, else the listener's onAdFailedToLoad with the network error.
    internal fun load(context: Context, listener: AdListener, onLoaded: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (manager.activeNetworkInfo?.isConnected == true) {
                onLoaded()
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR)
            }
        }
    }

    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}
