/*
 * Launches the app as a launcher would and checks the first screen. Both readouts show 0, the
 * memory line is hidden and theme 1 is stored; the keypad's size, spans and pink colours are also
 * checked.
 */
package com.dornelia

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornelia.common.SPKey
import com.dornelia.common.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 1; `mvn -B test -Dtest=StartTest` starts the app in its host, as the README says. */
class StartTest : AppTest() {

    @Test
    fun launcherStartsTheCalculatorInThePinkTheme() {
        val main = launch().get()
        // MyApplication.context must be the very application the activity runs under.
        assertSame(main.application, MyApplication.context)
        assertEquals("0", main.displayText)
        assertEquals("0", main.previewText)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.tvBfm).visibility)
        assertEquals(1, SharedPreferencesUtils.getInt(SPKey.THEME_SELECT))

        val keypad = main.findViewById<RecyclerView>(R.id.rvCalculator)
        // There are 27 keys: the 23 characters of KEY_CHARS plus the four memory keys.
        assertEquals(27, keypad.childCount)
        val spans = (keypad.layoutManager as GridLayoutManager).spanSizeLookup
        // = spans two grid columns while ÷ takes one.
        assertEquals(2, spans.getSpanSize(KEY_ORDER.indexOf(14)))
        assertEquals(1, spans.getSpanSize(KEY_ORDER.indexOf(13)))

        // Key 7 shows its digit in theme 1's text colour on the digit background. The memory and
        // delete keys have their own backgrounds, and delete shows an icon with its text gone.
        val seven = main.key(7) as CardView
        assertEquals("7", seven.findViewById<TextView>(R.id.tvContext).text)
        assertEquals(Color.parseColor("#643A8F"), seven.findViewById<TextView>(R.id.tvContext).currentTextColor)
        assertEquals(Color.parseColor("#FFEFF1"), seven.cardBackgroundColor.defaultColor)
        val memory = main.key(23) as CardView
        assertEquals("mc", memory.findViewById<TextView>(R.id.tvContext).text)
        assertEquals(Color.parseColor("#A4FFF6"), memory.cardBackgroundColor.defaultColor)
        val delete = main.key(22) as CardView
        assertEquals(View.GONE, delete.findViewById<View>(R.id.tvContext).visibility)
        assertEquals(R.mipmap.ic_del, shadowOf(delete.findViewById<ImageView>(R.id.ivContext).drawable).createdFromResId)
        assertEquals(Color.parseColor("#B290FF"), delete.cardBackgroundColor.defaultColor)
    }
}
