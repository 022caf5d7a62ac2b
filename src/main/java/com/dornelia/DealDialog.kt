package com.dornelia

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dornelia.common.onClick

/**
 * Touching outside does not close this dialog.
 */
class DealDialog(context: Context, deal: () -> Unit, affirm: () -> Unit) : Dialog(context, R.style.MyDialogStyle) {

    init {
        window?.setContentView(R.layout.dialog_deal)
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        window?.setLayout(-1, -2)
        window?.setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(false)

        val tvDeal = findViewById<TextView>(R.id.tvDeal)
        tvDeal.paint.isUnderlineText = true
        // Each callback runs before dismiss(), while the dialog is still showing.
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
