package com.dornelia.common

import android.util.Log
import com.dornelia.MyApplication

object LogUtil {

    /**
     * Read once when the object is first used. Because it is a var, logging can be switched at
     * runtime.
     */
    var isDebug = MyApplication.isDebug()

    fun i(tag: String, context: String) {
        if (isDebug) {
            Log.i(tag, context)
        }
    }

    fun d(tag: String, context: String) {
        if (isDebug) {
            Log.d(tag, context)
        }
    }

    fun e(tag: String, context: String) {
        if (isDebug) {
            Log.e(tag, context)
        }
    }

    fun w(tag: String, context: String) {
        if (isDebug) {
            Log.w(tag, context)
        }
    }

    fun v(tag: String, context: String) {
        if (isDebug) {
            Log.v(tag, context)
        }
    }

}
