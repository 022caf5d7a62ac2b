/*
 * Drives the screens around the calculator under Robolectric. Started activities are not run but
 * taken from the application's queue by nextStarted(), and dialogs are read as the latest one
 * shown. The rating tests move stored times back by whole days and let the main looper run a
 * minute so that the prompt's delayed check can fire.
 */
package com.dornelia

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.dornelia.common.LogUtil
import com.dornelia.common.SPKey
import com.dornelia.common.SharedPreferencesUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.xdream.baselib.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 9 to 13: the about screen, the agreement, the rating prompt, the native ad and the web page. */
class ScreensTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds is 86,400,000. It is a Long because 100 days, 8,640,000,000, would
     * not fit in an Int.
     */
    private val day = 24 * 60 * 60 * 1000L

    /**
     * Takes the next queued intent off the queue, or null when nothing was started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    private fun launchAndWaitAMinute(): MainActivity {
        val main = launch().get()
        // The rating prompt shows only after a delay, so a launch alone is not enough.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        return main
    }

    private fun EvaluateDialog.star(id: Int) =
        shadowOf(findViewById<ImageView>(id).drawable).createdFromResId == R.mipmap.star_filled

    @Test
    fun aboutScreenShowsTheVersionAndOpensPolicyAndStore() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("V1.0", about.findViewById<TextView>(R.id.tvVersion).text)
        about.findViewById<View>(R.id.flDeal).performClick()
        val policy = nextStarted()
        assertEquals(WebViewActivity::class.java.name, policy.component!!.className)
        assertEquals("https://sites.google.com/view/example-privacy", policy.getStringExtra("url"))
        about.findViewById<View>(R.id.flToStore).performClick()
        val store = nextStarted()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", store.data.toString())
        about.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun agreementShowsOnEveryLaunchUntilAgreed() {
        // Without a stored agreement, each launch shows the dialog. Back and outside touches do
        // not close it, and the policy link opens the web page.
        launch()
        val first = ShadowDialog.getLatestDialog() as DealDialog
        assertTrue(first.isShowing)
        first.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        first.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(first.isShowing)
        assertFalse(shadowOf(first).isCancelableOnTouchOutside)
        first.findViewById<View>(R.id.tvDeal).performClick()
        assertFalse(first.isShowing)
        assertEquals("https://privacy-policy.example/", nextStarted().getStringExtra("url"))

        // Closing through the link did not record agreement, so the next launch asks again.
        // Agreeing stores AGREE_DEAL, and a third launch shows no dialog.
        launch()
        val second = ShadowDialog.getLatestDialog() as DealDialog
        assertTrue(second.isShowing)
        second.findViewById<View>(R.id.cvAgree).performClick()
        assertFalse(second.isShowing)
        assertTrue(SharedPreferencesUtils.getBoolean(SPKey.AGREE_DEAL))

        launch()
        assertSame(second, ShadowDialog.getLatestDialog())
    }

    @Test
    fun ratingPromptComesThreeDaysAfterInstallThenOnceMore() {
        // Agreement is preset so that the latest dialog can only be the rating prompt.
        SharedPreferencesUtils.putBoolean(SPKey.AGREE_DEAL, true)
        launchAndWaitAMinute()
        // The first launch records the install time, and on day zero no prompt comes.
        val installed = SharedPreferencesUtils.getLong(SPKey.INSTALL_TIME)
        assertNotEquals(-1L, installed)
        assertNull(ShadowDialog.getLatestDialog())

        // With the install three days back, the prompt waits for the looper's minute and then
        // counts itself in EVAL_TIME.
        SharedPreferencesUtils.putLong(SPKey.INSTALL_TIME, installed - 3 * day)
        launch()
        assertNull(ShadowDialog.getLatestDialog())
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        val first = ShadowDialog.getLatestDialog() as EvaluateDialog
        assertEquals(1, SharedPreferencesUtils.getInt(SPKey.EVAL_TIME))
        // A star fills itself and every star before it. Five stars submitted open the store
        // listing and record the rating time.
        first.findViewById<View>(R.id.ivStar3).performClick()
        assertEquals(listOf(true, true, true, false, false),
            listOf(R.id.ivStar1, R.id.ivStar2, R.id.ivStar3, R.id.ivStar4, R.id.ivStar5).map { first.star(it) })
        first.findViewById<View>(R.id.ivStar5).performClick()
        assertTrue(first.star(R.id.ivStar4) && first.star(R.id.ivStar5))
        first.findViewById<View>(R.id.cvSubmit).performClick()
        assertFalse(first.isShowing)
        assertEquals("market://details?id=com.dornelia", nextStarted().data.toString())
        val rated = SharedPreferencesUtils.getLong(SPKey.EVAL_LAST_TIME)
        assertNotEquals(-1L, rated)

        // Right after rating no new prompt shows; ten days after the last one, the second comes
        // and counts 2.
        launchAndWaitAMinute()
        assertSame(first, ShadowDialog.getLatestDialog())
        SharedPreferencesUtils.putLong(SPKey.EVAL_LAST_TIME, rated - 10 * day)
        launchAndWaitAMinute()
        val second = ShadowDialog.getLatestDialog() as EvaluateDialog
        assertEquals(2, SharedPreferencesUtils.getInt(SPKey.EVAL_TIME))
        // Two stars give a toast and open nothing.
        second.findViewById<View>(R.id.ivStar2).performClick()
        second.findViewById<View>(R.id.cvSubmit).performClick()
        assertEquals(app.getString(R.string.evaluate_hint), ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())

        // After the second prompt none follows, even 100 days later.
        SharedPreferencesUtils.putLong(SPKey.EVAL_LAST_TIME, rated - 100 * day)
        launchAndWaitAMinute()
        assertSame(second, ShadowDialog.getLatestDialog())
    }

    @Test
    fun ratingPromptWaitsForItsDaysAndCloses() {
        SharedPreferencesUtils.putBoolean(SPKey.AGREE_DEAL, true)
        // Two days after install is too early, and the count stays at its unset value, -1.
        SharedPreferencesUtils.putLong(SPKey.INSTALL_TIME, System.currentTimeMillis() - 2 * day)
        launchAndWaitAMinute()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(-1, SharedPreferencesUtils.getInt(SPKey.EVAL_TIME))

        SharedPreferencesUtils.putInt(SPKey.EVAL_TIME, 1)
        // Nine days after the first prompt are too few; ten are enough.
        SharedPreferencesUtils.putLong(SPKey.EVAL_LAST_TIME, System.currentTimeMillis() - 9 * day)
        launchAndWaitAMinute()
        assertNull(ShadowDialog.getLatestDialog())

        SharedPreferencesUtils.putLong(SPKey.EVAL_LAST_TIME, System.currentTimeMillis() - 10 * day)
        // A calculator destroyed before its minute is up shows no prompt.
        launch().pause().stop().destroy()
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertNull(ShadowDialog.getLatestDialog())
        SharedPreferencesUtils.putInt(SPKey.EVAL_TIME, 1)
        launchAndWaitAMinute()
        val prompt = ShadowDialog.getLatestDialog() as EvaluateDialog
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(R.id.ivClose).performClick()
        assertFalse(prompt.isShowing)
        assertNull(nextStarted())
    }

    @Test
    fun adIconLoadsAndShowsANativeAd() {
        // Debug logging is switched on before launch, and the click checks below count
        // MainActivity's log lines.
        LogUtil.isDebug = true
        val main = launch().get()
        main.findViewById<View>(R.id.ivAd).performClick()
        // The stub AdRequest answers through a post to the main looper, so the loading dialog
        // stays up until the looper runs.
        val loading = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(loading.isShowing)
        ShadowLooper.idleMainLooper()
        assertFalse(loading.isShowing)

        val ad = ShadowDialog.getLatestDialog() as AdDialog
        // These texts are the ones the stub AdLoader puts in its test ad.
        assertEquals("Test ad", ad.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("Test ad: open", ad.findViewById<TextView>(R.id.tvAction).text)
        assertNotNull(ad.findViewById<ImageView>(R.id.ivIcon).drawable)
        val banner = ad.findViewById<ImageView>(R.id.ivBanner)
        // The banner drawable arrives after the dialog shows. The loop idles the looper up to 200
        // times, 10 ms apart, about two seconds in all.
        for (i in 1..200) {
            if (banner.drawable != null) break
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertNotNull(banner.drawable)

        // One click logs once; after the dialog closes, the action logs nothing more, so the count
        // stays 1.
        ad.findViewById<View>(R.id.tvAction).performClick()
        assertEquals(1, ShadowLog.getLogsForTag("MainActivity").count { it.msg == "点击了广告" })
        ad.findViewById<View>(R.id.ivClose).performClick()
        assertFalse(ad.isShowing)
        ad.findViewById<View>(R.id.tvAction).performClick()
        assertEquals(1, ShadowLog.getLogsForTag("MainActivity").count { it.msg == "点击了广告" })

        // An ad with no images and no icon, headline or body still shows its call-to-action text.
        AdDialog(main, UnifiedNativeAd(emptyList(), null, null, null, "Open", object : AdListener() {})).show()
        assertEquals("Open", (ShadowDialog.getLatestDialog() as AdDialog).findViewById<TextView>(R.id.tvAction).text)
    }

    @Test
    fun failedAdLoadDismissesTheLoadingDialogAndToasts() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the stub reports a failure: the loading dialog closes, no ad
        // dialog follows and a toast is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val main = launch().get()
        main.findViewById<View>(R.id.ivAd).performClick()
        val loading = ShadowDialog.getLatestDialog()
        ShadowLooper.idleMainLooper()
        assertFalse(loading.isShowing)
        assertSame(loading, ShadowDialog.getLatestDialog())
        assertEquals(app.getString(R.string.ad_load_err), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webPageLoadsTheGivenUrl() {
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", "https://privacy-policy.example/")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("https://privacy-policy.example/", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
