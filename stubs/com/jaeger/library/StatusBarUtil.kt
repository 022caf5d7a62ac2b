// Replacement for StatusBarUtil, which no registry here serves: only the call the app makes.
package com.jaeger.library

import android.app.Activity
import android.view.View

object StatusBarUtil {

    // Dark status bar icons, for a light status bar (API 23 and up).
    @JvmStatic
    fun setLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
