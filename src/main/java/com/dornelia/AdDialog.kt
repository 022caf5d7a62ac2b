/*
 * Shows a centred, wrap-sized dialog that renders one Google Mobile Ads native ad. Ad assets fill
 * the banner, icon, title, body and action views. Missing icon, headline or body fall back to the
 * launcher icon and the app name. Those views are then registered on the native ad view before the
 * ad is attached. Every exit path destroys that ad view.
 */
package com.dornelia

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.dornelia.common.loadImgByUrlByRound
import com.dornelia.common.onClick
import kotlinx.android.synthetic.main.dialog_ad.*

class AdDialog(context: Context, ad: UnifiedNativeAd) :
    Dialog(context, R.style.MyDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_ad)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        // Outside taps are ignored; ivClose and the back key destroy uaRoot.
        setCanceledOnTouchOutside(false)
        setOnCancelListener { uaRoot.destroy() }
        ivClose.onClick {
            uaRoot.destroy()
            dismiss()
        }
        // Uses the first ad image if there is one, otherwise null, and rounds it with a radius of
        // 5.
        ivBanner.loadImgByUrlByRound(ad.images.getOrNull(0)?.drawable,5)
        ivIcon.setImageDrawable(ad.icon?.drawable?:context.resources.getDrawable(R.mipmap.ic_launcher))
        tvTitle.text = ad.headline?:context.resources.getString(R.string.app_name)
        tvBody.text = ad.body?:context.resources.getString(R.string.app_name)
        tvAction.text = ad.callToAction
        // The asset views must be assigned before setNativeAd, so the ad view knows which views
        // carry which assets when the ad is attached.
        uaRoot.imageView = ivBanner
        uaRoot.iconView = ivIcon
        uaRoot.headlineView = tvTitle
        uaRoot.bodyView = tvBody
        uaRoot.storeView = tvAction
        uaRoot.setNativeAd(ad)
    }
}
