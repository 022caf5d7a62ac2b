/*
 * Builds a popup menu from the pop_more layout whose four entries report their view and a fixed
 * key to one listener: 0 for share, 1 for rate, 2 for contact and 3 for about. Each entry
 * dismisses the popup before calling the listener, and the default listener does nothing.
 */
package com.dornelia

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.dornelia.common.onClick

class MorePopupWindow(context: Context, listener: (view: View, key: Int) -> Unit = { _, _ -> }) : PopupWindow(context) {

    init {
        val popView: View = LayoutInflater.from(context).inflate(R.layout.pop_more, null, false)
        val tvShare = popView.findViewById<TextView>(R.id.tvShare)
        tvShare.onClick {
            dismiss()
            listener(tvShare,0)
        }
        val tvRate = popView.findViewById<TextView>(R.id.tvRate)
        tvRate.onClick {
            dismiss()
            listener(tvRate,1)
        }
        val tvContact = popView.findViewById<TextView>(R.id.tvContact)
        tvContact.onClick {
            dismiss()
            listener(tvContact,2)
        }
        val tvAbout = popView.findViewById<TextView>(R.id.tvAbout)
        tvAbout.onClick {
            dismiss()
            listener(tvAbout,3)
        }

        isOutsideTouchable = false
        // Replaces the popup's own background with a transparent one, so only the inflated layout
        // is drawn.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = popView
    }
}
