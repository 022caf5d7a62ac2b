/*
 * Stores the application context in a static holder at startup and initializes Mobile Ads.
 */
package com.dornelia

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.google.android.gms.ads.MobileAds
import kotlin.properties.Delegates

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
    }

    companion object {
        /**
         * Reading this before onCreate has set it throws IllegalStateException.
         */
        var context: Context by Delegates.notNull()
            private set

        fun isDebug(): Boolean {
            // Any exception, such as the unset context, makes this return false.
            try {
                return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Exception) {
            }
            return false
        }
    }
}
