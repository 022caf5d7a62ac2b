/*
 * Opens the theme screen from the calculator's T key and checks that a pick is stored, recoloured
 * on the calculator and ticked in the list; the screen's more menu is checked too. openThemes()
 * builds ThemeActivity from the caught intent, since Robolectric does not run started activities,
 * then idles the looper so the list binds. The h720dp height lets all five rows be laid out, which
 * row() needs because it asserts that a view holder exists.
 */
package com.dornelia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.dornelia.common.SPKey
import com.dornelia.common.SharedPreferencesUtils
import com.dornelia.common.ThemeSelect
import com.dornelia.common.themeSelect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Jobs 7 and 8: the theme screen, its list and its menu; the screen is tall enough for all five rows. */
@Config(qualifiers = "h720dp")
class ThemeTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openThemes(main: MainActivity): ThemeActivity {
        main.press(20)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ThemeActivity::class.java.name, intent.component!!.className)
        val themes = Robolectric.buildActivity(ThemeActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return themes
    }

    private fun ThemeActivity.row(position: Int) =
        findViewById<RecyclerView>(R.id.rvTheme).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Returns the positions 0 to 4 whose tick icon is shown; row n stands for stored theme n + 1.
     */
    private fun ThemeActivity.ticked() = (0..4).filter {
        shadowOf(row(it).findViewById<ImageView>(R.id.ivSelect).drawable).createdFromResId == R.mipmap.img_selected
    }

    /**
     * Opens the more menu, clicks one item, expects the menu to close and returns what was
     * started, or null if nothing was.
     */
    private fun Activity.popupClick(id: Int): Intent? {
        findViewById<View>(R.id.ivMore).performClick()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(id).performClick()
        assertFalse(popup.isShowing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun pickedThemeIsSavedAndShownOnTheCalculator() {
        val calculator = launch()
        val main = calculator.get()
        var themes = openThemes(main)
        assertEquals(listOf(0), themes.ticked())

        // With the default network, the pick finishes the screen and stores theme 2 with its
        // colours.
        themes.row(1).performClick()
        assertTrue(themes.isFinishing)
        assertEquals(2, SharedPreferencesUtils.getInt(SPKey.THEME_SELECT))
        assertEquals("#E8FFDE", SharedPreferencesUtils.getString(SPKey.BG_ITEM_1))
        // Pause and resume make the calculator show the new theme: the digit key turns #F8FDFF and
        // the root and hint images switch to theme 2's.
        calculator.pause().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(Color.parseColor("#F8FDFF"), (main.key(7) as CardView).cardBackgroundColor.defaultColor)
        assertEquals(R.mipmap.theme_02_bottom, shadowOf(main.findViewById<View>(R.id.llRoot).background).createdFromResId)
        assertEquals(R.mipmap.theme_02_top, shadowOf(main.findViewById<ImageView>(R.id.ivHint).drawable).createdFromResId)

        // Without a network no interstitial loads, so the screen stays open after the pick.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        themes = openThemes(main)
        assertEquals(listOf(1), themes.ticked())
        // Here the pick keeps the screen open, moves the tick to row 4 and still stores the
        // colours.
        themes.row(4).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(themes.isFinishing)
        assertEquals(listOf(4), themes.ticked())
        assertEquals("#9B7CF8", SharedPreferencesUtils.getString(SPKey.BG_ITEM_2))
    }

    @Test
    fun themeSelectStoresEachThemesColoursAndImages() {
        val main = launch().get()
        val themes = openThemes(main)
        val images = listOf(R.mipmap.theme_01_bottom, R.mipmap.theme_02_bottom, R.mipmap.theme_03_bottom,
            R.mipmap.theme_04_bottom, R.mipmap.theme_05_bottom)
        val digits = listOf("#FFEFF1", "#F8FDFF", "#FEFFEB", "#FFF2EB", "#F7FFF3")
        val texts = listOf("#643A8F", "#3A698F", "#5C4371", "#870732", "#3D0787")
        // Going from row 4 down, each pick differs from the stored one. Row 1, for example, stores
        // theme 2, theme_02_bottom, #F8FDFF and #3A698F.
        for (position in 4 downTo 0) {
            themes.row(position).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(position + 1, SharedPreferencesUtils.getInt(SPKey.THEME_SELECT))
            assertEquals(images[position], SharedPreferencesUtils.getInt(SPKey.BG_HOME))
            assertEquals(digits[position], SharedPreferencesUtils.getString(SPKey.BG_ITEM_3))
            assertEquals(texts[position], SharedPreferencesUtils.getString(SPKey.TEXT_ITEM_1))
        }
    }

    @Test
    fun savedThemeSurvivesARestartAndIsTickedOnTheThemeScreen() {
        // A theme stored before launch, orange as theme 4, is applied at start and ticked on row
        // 3.
        themeSelect(ThemeSelect.TYPE_ORANGE)
        val main = launch().get()
        assertEquals(4, SharedPreferencesUtils.getInt(SPKey.THEME_SELECT))
        assertEquals(Color.parseColor("#FFF2EB"), (main.key(7) as CardView).cardBackgroundColor.defaultColor)
        assertEquals(listOf(3), openThemes(main).ticked())
    }

    @Test
    fun moreMenuSharesRatesContactsAndOpensAbout() {
        val themes = Robolectric.buildActivity(ThemeActivity::class.java).setup().get()

        val share = themes.popupClick(R.id.tvShare)!!
        // Share wraps a text intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_text), shared.getStringExtra(Intent.EXTRA_TEXT))

        assertEquals("market://details?id=com.dornelia", themes.popupClick(R.id.tvRate)!!.data.toString())
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no activity resolves, so rating falls back to a toast. It is switched off again
        // afterwards.
        shadowOf(app).checkActivities(true)
        themes.popupClick(R.id.tvRate)
        assertEquals(app.getString(R.string.market_error), ShadowToast.getTextOfLatestToast())
        shadowOf(app).checkActivities(false)

        // Contact is a chooser around a SENDTO mail whose subject names the version and whose body
        // holds the package.
        val mail = themes.popupClick(R.id.tvContact)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Calculator-V1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("pkg:com.dornelia"))

        assertEquals(AboutActivity::class.java.name, themes.popupClick(R.id.tvAbout)!!.component!!.className)

        themes.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(themes.isFinishing)
    }
}
