/*
 * Presents a five-star rating dialog in which tapping a star fills it and every star before it.
 * Submitting calls the supplied callback only when all five flags are set, and otherwise shows a
 * hint toast. Both outcomes, like the close icon, dismiss the dialog. The star flags are state
 * shared between the click handler and setStar, which also redraws the icons.
 */
package com.dornelia

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import com.dornelia.common.setClickListener
import com.dornelia.common.toast

class EvaluateDialog(context: Context, val method: () -> Unit) : Dialog(context, R.style.MyDialogStyle), View.OnClickListener {

    init {
        window?.setContentView(R.layout.dialog_evaluate)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        setCanceledOnTouchOutside(false)

        // One listener, this dialog, handles the close icon, the five stars and the submit card,
        // and onClick picks the action by view id.
        setClickListener(this, findViewById(R.id.ivClose), findViewById(R.id.ivStar1), findViewById(R.id.ivStar2),
            findViewById(R.id.ivStar3), findViewById(R.id.ivStar4), findViewById(R.id.ivStar5), findViewById(R.id.cvSubmit))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> dismiss()
            R.id.ivStar1 -> setStar(1)
            R.id.ivStar2 -> setStar(2)
            R.id.ivStar3 -> setStar(3)
            R.id.ivStar4 -> setStar(4)
            R.id.ivStar5 -> setStar(5)
            // Because the flags start true, submitting before any tap counts as five stars. After
            // tapping star 3, star4 and star5 are false, so the hint is shown instead.
            R.id.cvSubmit ->
                if (star1 && star2 && star3 && star4 && star5) {
                    method()
                    dismiss()
                } else {
                    toast(context.resources.getString(R.string.evaluate_hint))
                    dismiss()
                }
        }
    }

    /**
     * These flags are assigned after the init block runs, which works because only click handlers
     * read them.
     */
    private var star1 = true
    private var star2 = true
    private var star3 = true
    private var star4 = true
    private var star5 = true

    /**
     * Sets stars 1 through key and clears the rest, so key 2 gives true, true, false, false,
     * false. A key outside 1 to 5 changes no flag, but the icons are still redrawn.
     */
    private fun setStar(key: Int) {
        when (key) {
            1 -> {
                star1 = true
                star2 = false
                star3 = false
                star4 = false
                star5 = false
            }
            2 -> {
                star1 = true
                star2 = true
                star3 = false
                star4 = false
                star5 = false
            }
            3 -> {
                star1 = true
                star2 = true
                star3 = true
                star4 = false
                star5 = false
            }
            4 -> {
                star1 = true
                star2 = true
                star3 = true
                star4 = true
                star5 = false
            }
            5 -> {
                star1 = true
                star2 = true
                star3 = true
                star4 = true
                star5 = true
            }
        }

        findViewById<ImageView>(R.id.ivStar1).setImageResource(if (star1) R.mipmap.star_filled else R.mipmap.star_line)
        findViewById<ImageView>(R.id.ivStar2).setImageResource(if (star2) R.mipmap.star_filled else R.mipmap.star_line)
        findViewById<ImageView>(R.id.ivStar3).setImageResource(if (star3) R.mipmap.star_filled else R.mipmap.star_line)
        findViewById<ImageView>(R.id.ivStar4).setImageResource(if (star4) R.mipmap.star_filled else R.mipmap.star_line)
        findViewById<ImageView>(R.id.ivStar5).setImageResource(if (star5) R.mipmap.star_filled else R.mipmap.star_line)
    }
}
