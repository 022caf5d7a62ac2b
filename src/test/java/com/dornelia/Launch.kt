package com.dornelia

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornelia.common.SharedPreferencesUtils
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** SharedPreferencesUtils holds the first test's preferences for the whole run, so each test empties them. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun clearPreferences() {
        SharedPreferencesUtils.clear()
    }
}

/** Key codes in the keypad's grid order, as MainActivity fills it. */
val KEY_ORDER = listOf(23, 20, 17, 7, 4, 1, 16, 24, 21, 18, 8, 5, 2, 0, 25, 22, 19, 9, 6, 3, 15, 26, 13, 12, 11, 10, 14)

/** Characters for key codes 0–22: "±" is the sign key, "T" theme, "C" clear, "D" delete. */
const val KEY_CHARS = "0123456789+-x÷=.±%()TCD"

/** Starts the app the way a launcher does: the manifest's MAIN/LAUNCHER activity, under MyApplication. */
fun launch(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activity = Class.forName(intent.component!!.className) as Class<MainActivity>
    return Robolectric.buildActivity(activity, intent).setup()
}

fun MainActivity.key(code: Int) =
    findViewById<RecyclerView>(R.id.rvCalculator).findViewHolderForAdapterPosition(KEY_ORDER.indexOf(code))!!.itemView

fun MainActivity.press(vararg codes: Int) = codes.forEach { key(it).performClick() }

fun MainActivity.type(keys: String) = keys.forEach { press(KEY_CHARS.indexOf(it)) }

val MainActivity.displayText get() = findViewById<EditText>(R.id.etHint).text.toString()

val MainActivity.previewText get() = findViewById<TextView>(R.id.tvResult).text.toString()

/** What the preview shows for [keys] typed after C. */
fun MainActivity.previewOf(keys: String): String {
    type("C$keys")
    return previewText
}
