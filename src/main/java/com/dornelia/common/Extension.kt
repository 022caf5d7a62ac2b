/*
 * Extension helpers for the app. The theme functions copy a fixed palette of hex colour strings
 * and two mipmap resource ids into SharedPreferencesUtils under SPKey keys, and they record the
 * chosen ThemeSelect code. initTheme must run before any screen reads those keys, so that a first
 * launch finds the pink set. The rest are small helpers: toasts, activity starts, click wiring, dp
 * conversion, string checks and Glide image loading or downloading.
 */
package com.dornelia.common

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.dornelia.MyApplication
import com.dornelia.R
import com.dornelia.common.SPKey.BG_HOME
import com.dornelia.common.SPKey.BG_HOME_INPUT
import com.dornelia.common.SPKey.BG_ITEM_1
import com.dornelia.common.SPKey.BG_ITEM_2
import com.dornelia.common.SPKey.BG_ITEM_3
import com.dornelia.common.SPKey.TEXT_ITEM_1
import com.dornelia.common.SPKey.TEXT_ITEM_2
import com.dornelia.common.SPKey.TEXT_ITEM_3
import com.dornelia.common.SPKey.THEME_SELECT
import java.io.File

/**
 * Compares the enum's int codes, so each branch writes all eight keys for one palette;
 * THEME_SELECT is written after the chain whichever branch ran.
 */
fun themeSelect(type: ThemeSelect) {
    if (type.type == ThemeSelect.TYPE_PINK.type) {
        SharedPreferencesUtils.putString(BG_ITEM_1, "#A4FFF6")
        SharedPreferencesUtils.putString(BG_ITEM_2, "#B290FF")
        SharedPreferencesUtils.putString(BG_ITEM_3, "#FFEFF1")
        SharedPreferencesUtils.putString(TEXT_ITEM_1, "#643A8F")
        SharedPreferencesUtils.putString(TEXT_ITEM_2, "#FFFFFF")
        SharedPreferencesUtils.putString(TEXT_ITEM_3, "#643A8F")
        SharedPreferencesUtils.putInt(BG_HOME, R.mipmap.theme_01_bottom)
        SharedPreferencesUtils.putInt(BG_HOME_INPUT, R.mipmap.theme_01_top)
    } else if (type.type == ThemeSelect.TYPE_GREEN.type) {
        SharedPreferencesUtils.putString(BG_ITEM_1, "#E8FFDE")
        SharedPreferencesUtils.putString(BG_ITEM_2, "#FF8DB9")
        SharedPreferencesUtils.putString(BG_ITEM_3, "#F8FDFF")
        SharedPreferencesUtils.putString(TEXT_ITEM_1, "#3A698F")
        SharedPreferencesUtils.putString(TEXT_ITEM_2, "#FFFFFF")
        SharedPreferencesUtils.putString(TEXT_ITEM_3, "#3A698F")
        SharedPreferencesUtils.putInt(BG_HOME, R.mipmap.theme_02_bottom)
        SharedPreferencesUtils.putInt(BG_HOME_INPUT, R.mipmap.theme_02_top)
    } else if (type.type == ThemeSelect.TYPE_PURPLE.type) {
        SharedPreferencesUtils.putString(BG_ITEM_1, "#FFECF6")
        SharedPreferencesUtils.putString(BG_ITEM_2, "#8DB2FF")
        SharedPreferencesUtils.putString(BG_ITEM_3, "#FEFFEB")
        SharedPreferencesUtils.putString(TEXT_ITEM_1, "#5C4371")
        SharedPreferencesUtils.putString(TEXT_ITEM_2, "#FFFFFF")
        SharedPreferencesUtils.putString(TEXT_ITEM_3, "#5C4371")
        SharedPreferencesUtils.putInt(BG_HOME, R.mipmap.theme_03_bottom)
        SharedPreferencesUtils.putInt(BG_HOME_INPUT, R.mipmap.theme_03_top)
    } else if (type.type == ThemeSelect.TYPE_ORANGE.type) {
        SharedPreferencesUtils.putString(BG_ITEM_1, "#FFF3C9")
        SharedPreferencesUtils.putString(BG_ITEM_2, "#4DD1F8")
        SharedPreferencesUtils.putString(BG_ITEM_3, "#FFF2EB")
        SharedPreferencesUtils.putString(TEXT_ITEM_1, "#870732")
        SharedPreferencesUtils.putString(TEXT_ITEM_2, "#FFFFFF")
        SharedPreferencesUtils.putString(TEXT_ITEM_3, "#870732")
        SharedPreferencesUtils.putInt(BG_HOME, R.mipmap.theme_04_bottom)
        SharedPreferencesUtils.putInt(BG_HOME_INPUT, R.mipmap.theme_04_top)
    } else if (type.type == ThemeSelect.TYPE_BLUE.type) {
        SharedPreferencesUtils.putString(BG_ITEM_1, "#C9FDFF")
        SharedPreferencesUtils.putString(BG_ITEM_2, "#9B7CF8")
        SharedPreferencesUtils.putString(BG_ITEM_3, "#F7FFF3")
        SharedPreferencesUtils.putString(TEXT_ITEM_1, "#3D0787")
        SharedPreferencesUtils.putString(TEXT_ITEM_2, "#FFFFFF")
        SharedPreferencesUtils.putString(TEXT_ITEM_3, "#3D0787")
        SharedPreferencesUtils.putInt(BG_HOME, R.mipmap.theme_05_bottom)
        SharedPreferencesUtils.putInt(BG_HOME_INPUT, R.mipmap.theme_05_top)
    }
    SharedPreferencesUtils.putInt(THEME_SELECT, type.type)
}

/**
 * getInt returns -1 when THEME_SELECT was never stored, so only a first run, or a run after the
 * key is cleared, gets the pink theme; a stored choice is left alone.
 */
fun initTheme() {
    if (SharedPreferencesUtils.getInt(THEME_SELECT) == -1) {
        themeSelect(ThemeSelect.TYPE_PINK)
    }
}

/**
 * Uses the application context, so it can be called without an Activity; the template turns any
 * value, including null, into text.
 */
fun toast(content: Any) {
    Toast.makeText(MyApplication.context, "$content", Toast.LENGTH_SHORT).show()
}

fun Context.startActivity(activity: Class<*>) {
    this.startActivity(Intent(this, activity))
}

/**
 * The string is put under the key "extra", which the started activity must read back with that
 * key.
 */
fun Context.startActivity(activity: Class<*>, extra: String) {
    val intent = Intent(this, activity)
    intent.putExtra("extra", extra)
    this.startActivity(intent)
}

/**
 * Null views are skipped; the listener gets the clicked view, so one listener can branch on which
 * view was clicked.
 */
fun setClickListener(l: View.OnClickListener, vararg views: View?) {
    views.forEach { view -> view?.setOnClickListener { l.onClick(view) } }
}

fun dipToPx(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel for positive input: at density 2.0,
    // 10.25dp gives 20.5 + 0.5 = 21.0, so the result is 21.
    return (dpValue * scale + 0.5f).toInt()
}


/**
 * Returns false at the first empty string; with no arguments it returns true.
 */
fun notEmpty(vararg some: String): Boolean {
    some.forEach {
        if (it.isEmpty()) return false
    }
    return true
}

/**
 * A null is rejected before the emptiness check, so both null and "" make the result false.
 */
fun notEmptyAndNull(vararg some: String?): Boolean {
    some.forEach {
        if (it == null) return false
        if (it.isEmpty()) return false
    }
    return true
}

/**
 * True only if target equals none of the given strings, for example notSome("a", "b", "c") is true
 * and notSome("b", "b", "c") is false.
 */
fun notSome(target: String, vararg some: String): Boolean {
    some.forEach {
        if (it == target) return false
    }
    return true
}

/**
 *View的点击事件拓展函数
 * */
inline fun View.onClick(listener: View.OnClickListener): View {
    // Returns the same view so calls can be chained.
    setOnClickListener { listener.onClick(this) }
    return this
}

inline fun View.onClick(crossinline method: () -> Unit): View {
    setOnClickListener { method() }
    return this
}

/**
 * 通过Glide加载图片(ImageView)
 * @param url 传入地址，图片地址(可以是本地)或者Drawable
 * */
inline fun ImageView.loadImgByUrl(url: Any?): ViewTarget<ImageView, Drawable> {
    // DiskCacheStrategy.ALL caches both the source and the decoded result on disk.
    return Glide.with(this).load(url)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(this)
}

inline fun ImageView.loadImgByUrlByRound(url: Any?, round: Int): ViewTarget<ImageView, Drawable> {
    // Only the GlideRoundTransform bitmap transform is applied here; no disk cache strategy is
    // set, unlike the other loaders.
    return Glide.with(this).load(url)
        .apply(RequestOptions.bitmapTransform(GlideRoundTransform(round)))
        .into(this)
}

/**
 * 通过Glide加载图片(ImageView)
 * @param url 传入地址，图片地址(可以是本地)或者Drawable
 * @param imgId 请求失败的占位图片
 * */
inline fun ImageView.loadImgByUrl(url: Any?, imgId: Int): ViewTarget<ImageView, Drawable> {
    // imgId is shown only when the load fails; disk caching is the same as in the one-argument
    // loader.
    return Glide.with(this).load(url)
        .apply(
            RequestOptions().error(imgId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .into(this)

}

/**
 * 通过Glide下载图片，阻塞等待下载完成并返回本地路径
 * @param url 传入地址，图片地址(可以是本地)或者Drawable
 * */
fun downloadImg(context: Context, url: Any?): String {
    // asFile().submit() starts a request with no view target, so the result comes back through the
    // FutureTarget rather than into an ImageView.
    val target: FutureTarget<File> = Glide.with(context)
        .asFile()
        .load(url)
        .submit()
    // get() blocks until the file is ready and throws if the download fails. Glide rejects this
    // call on the main thread. The target is cleared either way, so Glide lets its request go.
    return try { target.get().absolutePath } finally { Glide.with(context).clear(target) }
}
