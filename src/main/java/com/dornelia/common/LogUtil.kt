/*
 * Routes the app's logging through android.util.Log, and each call does nothing while isDebug is
 * false.
 */
package com.dornelia.common

import android.util.Log
import com.dornelia.MyApplication

object LogUtil {

    /**
     * Read once from MyApplication when the object is first used, and can be changed at runtime
     * because it is a var.
     */
    var isDebug = MyApplication.isDebug()

    fun i(tag: String, msg: String) {
        if (isDebug) {
            Log.i(tag, msg)
        }
    }

    fun d(tag: String, msg: String) {
        if (isDebug) {
            Log.d(tag, msg)
        }
    }

    fun e(tag: String, msg: String) {
        if (isDebug) {
            Log.e(tag, msg)
        }
    }

    fun w(tag: String, msg: String) {
        if (isDebug) {
            Log.w(tag, msg)
        }
    }

    fun v(tag: String, msg: String) {
        if (isDebug) {
            Log.v(tag, msg)
        }
    }

}
