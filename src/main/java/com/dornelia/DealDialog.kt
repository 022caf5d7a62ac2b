/*
 * Shows a centered, full-width dialog that cannot be closed by tapping outside. It offers an
 * underlined link and an agree card, and each one runs its own caller-supplied callback and then
 * dismisses the dialog.
 */
package com.dornelia

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dornelia.common.onClick

class DealDialog(context: Context, deal: () -> Unit, affirm: () -> Unit) : Dialog(context, R.style.MyDialogStyle) {

    init {
        window?.setContentView(R.layout.dialog_deal)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(false)

        val tvDeal = findViewById<TextView>(R.id.tvDeal)
        // Underlines the link text through its Paint, so no styled string resource is needed.
        tvDeal.paint.isUnderlineText = true
        tvDeal.onClick {
            deal()
            dismiss()
        }
        val cvAgree = findViewById<CardView>(R.id.cvAgree)
        cvAgree.onClick {
            affirm()
            dismiss()
        }
    }
}
