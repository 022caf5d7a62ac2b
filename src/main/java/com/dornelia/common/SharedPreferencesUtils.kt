/*
 * Static wrapper over one private SharedPreferences file named "Calculator", opened lazily through
 * the application context. Each put or remove opens an editor and calls commit(), which writes
 * synchronously and returns whether the write succeeded. The getters supply fixed defaults for
 * absent keys, which callers such as initTheme rely on.
 */
package com.dornelia.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.dornelia.MyApplication

class SharedPreferencesUtils private constructor() {

    companion object {

        /**
         * Opened on first access, so MyApplication.context must be set before any call here.
         */
        val instance: SharedPreferences by lazy {
            MyApplication.context.getSharedPreferences("Calculator", Context.MODE_PRIVATE)
        }


        @SuppressLint("CommitPrefEdits")
        fun putStringSet(key: String, value: Set<String>): Boolean {
            val editor = instance.edit()
            editor.putStringSet(key, value)
            return editor.commit()
        }

        fun getStringSet(key: String): Set<String>? {
            return instance.getStringSet(key, null)
        }

        @SuppressLint("CommitPrefEdits")
        fun putString(key: String, value: String): Boolean {
            val editor = instance.edit()
            editor.putString(key, value)
            return editor.commit()
        }

        fun getString(key: String): String? {
            // An absent key yields "" rather than null.
            return instance.getString(key, "")
        }

        @SuppressLint("CommitPrefEdits")
        fun putInt(key: String, value: Int): Boolean {
            val editor = instance.edit()
            editor.putInt(key, value)
            return editor.commit()
        }

        fun getInt(key: String): Int {
            // -1 means the key was never stored; initTheme uses it to detect a first run.
            return instance.getInt(key, -1)
        }

        @SuppressLint("CommitPrefEdits")
        fun putLong(key: String, value: Long): Boolean {
            val editor = instance.edit()
            editor.putLong(key, value)
            return editor.commit()
        }

        fun getLong(key: String): Long {
            // -1 when the key is absent.
            return instance.getLong(key, -1)
        }

        @SuppressLint("CommitPrefEdits")
        fun putBoolean(key: String, value: Boolean): Boolean {
            val editor = instance.edit()
            editor.putBoolean(key, value)
            return editor.commit()
        }

        fun getBoolean(key: String): Boolean {
            // An absent key reads as false.
            return instance.getBoolean(key, false)
        }


        fun remove(key: String): Boolean {
            val editor = instance.edit()
            editor.remove(key)
            return editor.commit()
        }


        /**
         * Removes every key in the file, including THEME_SELECT, so initTheme would then reapply
         * the pink theme.
         */
        fun clear(): Boolean {
            val editor = instance.edit()
            editor.clear()
            return editor.commit()
        }
    }

}
