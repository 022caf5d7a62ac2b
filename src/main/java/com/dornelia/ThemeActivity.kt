/*
 * Shows a vertical list of five color themes, marks the one whose type matches the stored
 * THEME_SELECT value, and applies a theme when a row is tapped. Tapping a row first shows the
 * interstitial ad if it has finished loading. It then clears every selection flag, selects that
 * row, passes its theme to themeSelect and redraws the list. Closing the ad finishes the activity.
 * The ad is created in initAd, which must run before any tap because the click handler reads the
 * lateinit ad field, and a menu popup offers share, store page, feedback mail and about screen.
 */
package com.dornelia

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.jaeger.library.StatusBarUtil
import com.dornelia.common.SharedPreferencesUtils
import com.dornelia.common.SPKey.THEME_SELECT
import com.dornelia.common.ThemeSelect
import com.dornelia.common.onClick
import com.dornelia.common.startActivity
import com.dornelia.common.themeSelect
import com.dornelia.common.toast
import com.xdream.baselib.LoadingDialog
import kotlinx.android.synthetic.main.activity_theme.*

class ThemeActivity : AppCompatActivity() {

    // Backing list for the adapter; the click handler changes isSelect on these entries and
    // indexes them by row position, so positions must match list indices.
    val mList: ArrayList<ThemeBean> = arrayListOf();
    private lateinit var mInterstitialAd: InterstitialAd
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme)
        // API 23 and up get a light status bar through StatusBarUtil; API 21 and 22 only enable
        // drawing of system bar backgrounds; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setLightMode(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        loadingDialog = LoadingDialog(this)

        // Must stay before the item click listener is set up, since that listener reads the
        // lateinit mInterstitialAd and would throw if it were still uninitialized.
        initAd()
        ivBack.onClick { onBackPressed() }
        // Popup callback keyed by position: 0 share, 1 store page, 2 feedback mail, 3 about
        // screen; any other position does nothing.
        val morePopupWindow = MorePopupWindow(this) { view, position ->
            when (position) {
                0 -> {
                    val shareText = resources.getString(R.string.share_text)
                    shareText(shareText)
                }
                1 ->
                    goToMarket(this@ThemeActivity, packageName)
                2 -> sendMail()
                3 -> startActivity(AboutActivity::class.java)
            }
        }
        ivMore.onClick {
            if (morePopupWindow.isShowing) {
                morePopupWindow.dismiss()
            } else {
                morePopupWindow.showAsDropDown(ivMore)
            }
        }

        mList.clear()
        // This order is the order customPosition refers to; every entry starts unselected and
        // unlocked.
        mList.add(ThemeBean("Pink", R.mipmap.theme_01_banner, ThemeSelect.TYPE_PINK, false, false))
        mList.add(ThemeBean("Green", R.mipmap.theme_02_banner, ThemeSelect.TYPE_GREEN, false, false))
        mList.add(ThemeBean("Purple", R.mipmap.theme_03_banner, ThemeSelect.TYPE_PURPLE, false, false))
        mList.add(ThemeBean("Orange", R.mipmap.theme_04_banner, ThemeSelect.TYPE_ORANGE, false, false))
        mList.add(ThemeBean("Blue", R.mipmap.theme_05_banner, ThemeSelect.TYPE_BLUE, false, false))
        // A stored -1 means no selection; otherwise each entry whose theme type equals the stored
        // int is selected, and none is marked if nothing matches.
        val selectType = SharedPreferencesUtils.getInt(THEME_SELECT)
        if (selectType!=-1) {
            mList.forEach {
                if (selectType == it.theme.type) {
                    it.isSelect = true;
                }
            }
        }

        rvTheme.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        with(ThemeAdapter(this, mList)) {
            // A tap before the ad has loaded applies the theme without an ad; clearing every flag
            // before setting one keeps exactly one row selected.
            onItemClickListener = { view, itemViewType, data, customPosition ->
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                }
                mList.forEach {
                    it.isSelect = false
                }
                mList[customPosition].isSelect = true
                themeSelect(data.theme)
                notifyDataSetChanged()
            }
            rvTheme.adapter = this
        }
        rvTheme.adapter?.notifyDataSetChanged()
    }

    // Loading starts at once; isLoaded stays false until it completes, which the row click handler
    // checks before showing.
    private fun initAd() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {

            }

            // Leave the theme screen once the interstitial is dismissed
            override fun onAdClosed() {
                finish()
            }
        }
    }

    private fun shareText(text: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, "应用分享"))
    }

    private fun goToMarket(context: Context, packageName: String) {
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The new-task flag lets this start from any Context, not only an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            toast(resources.getString(R.string.market_error))
        }
    }

    private fun sendMail() {
        val uri = Uri.parse("mailto:feedback@mail.example")
        // SENDTO with a mailto URI limits handlers to mail apps; the body lists model, Android
        // release, app version, country, language and package, one Key:value per line.
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "${resources.getString(R.string.app_name)}-V1.0"
        )
        val content = StringBuilder()
        content.append("Model:")
        content.append(Build.MODEL)
        content.append("\n")
        content.append("SDK:")
        content.append(Build.VERSION.RELEASE)
        content.append("\n")
        content.append("Version:")
        content.append("1.0")
        content.append("\n")
        var locale = MyApplication.context.resources.configuration.locale
        // Configuration.locale is deprecated from API 24, where the first entry of the locales
        // list is the primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale =
                MyApplication.context.resources.configuration.locales[0]
        }
        content.append("Country:")
        content.append(locale.country)
        content.append("\n")
        content.append("Language:")
        content.append(locale.language)
        content.append("\n")
        content.append("pkg:")
        content.append(packageName)
        content.append("\n")

        intent.putExtra(Intent.EXTRA_TEXT, content.toString())
        startActivity(Intent.createChooser(intent, "选择邮箱"))
    }

}
