/*
 * Renders a calculator keypad as a RecyclerView list whose items are integer key codes from the
 * companion object. The adapter turns each code into a view type, image key or text key. The
 * holder then sizes the card, shows the matching child view, sets the label and colours the key
 * from one of three colour groups kept in SharedPreferences: memory keys, operators, and digits
 * with the remaining keys. Colours are read again on every bind, so a changed theme appears once
 * items are rebound.
 */
package com.dornelia

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dornelia.common.SharedPreferencesUtils
import com.dornelia.common.SPKey.BG_ITEM_1
import com.dornelia.common.SPKey.BG_ITEM_2
import com.dornelia.common.SPKey.BG_ITEM_3
import com.dornelia.common.SPKey.TEXT_ITEM_1
import com.dornelia.common.SPKey.TEXT_ITEM_2
import com.dornelia.common.SPKey.TEXT_ITEM_3
import com.xdream.baselib.base.BaseHolder
import com.xdream.baselib.base.BaseRecycleAdapter

/**
 * Each list entry is one key code, 0–26, and its position in the list is its place on the keypad.
 */
class CalculatorAdapter(context: Context, typeList:MutableList<Int>) : BaseRecycleAdapter<Int>(context, typeList) {

    /**
     * All view types share one layout, and they differ only in which child view setData makes
     * visible.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_cal
    }

    /**
     * EQU gets its own type, SKI and BAC get the image type, and every other code, including
     * unknown ones, gets TYPE_WEG_1. Because RecyclerView recycles holders only within a view
     * type, the viewType a holder was created with always matches the data it is bound to.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            EQU -> TYPE_WEG_2
            SKI, BAC -> TYPE_IMG
            else -> TYPE_WEG_1
        }
    }

    override fun getHolder(v: View, viewType: Int): BaseHolder<Int> {
        return MyViewHolder(v,viewType)
    }

    /**
     * viewType is fixed when the holder is created and decides in setData whether the text or the
     * image child is shown.
     */
    class MyViewHolder(itemview: View,private val viewType: Int) : BaseHolder<Int>(itemview) {
        var cvBg: CardView =itemview.findViewById(R.id.cvBg)
        var tvContext: TextView =itemview.findViewById(R.id.tvContext)
        var ivContext: ImageView =itemview.findViewById(R.id.ivContext)
        override fun setData(data: Int, position: Int) {

            val dm = MyApplication.context.resources.displayMetrics
            // padding is 8dp rounded to whole pixels. For example, at density 3.0 and 1080px
            // screen width, padding is (24 + 0.5).toInt() = 24 and width is 1080 / 4 − 24 = 246px,
            // so four keys fit across a row.
            val padding = (8 * dm.density + 0.5f).toInt()
            val width = dm.widthPixels / 4 - padding
            val params = cvBg.layoutParams
            params.width = width
            cvBg.layoutParams = params
            when(viewType){
                TYPE_IMG ->{
                    tvContext.visibility =View.GONE
                    ivContext.visibility =View.VISIBLE
                }
                else ->{
                    tvContext.visibility =View.VISIBLE
                    ivContext.visibility =View.GONE
                }
            }
            // Bold is reset on every bind because a recycled holder may last have shown a memory
            // key, which turns bold on.
            tvContext.paint.isFakeBoldText =false
            // NUM_1, NUM_2 and NUM_3 passed to getTextColor and getBg select colour groups, not
            // digits. Group 3 covers digits, ".", "+/-", "%" and brackets. Group 2 covers
            // operators, "=", C, SKI and BAC. Group 1 covers the bold memory keys. A code outside
            // 0–26 matches no branch, so the label and colours stay as the holder last had them.
            when(data){
                NUM_0 ->{
                    tvContext.text = "0"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_1 ->{
                    tvContext.text = "1"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_2 ->{
                    tvContext.text = "2"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_3 ->{
                    tvContext.text = "3"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_4 ->{
                    tvContext.text = "4"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_5 ->{
                    tvContext.text = "5"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_6 ->{
                    tvContext.text = "6"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_7 ->{
                    tvContext.text = "7"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_8 ->{
                    tvContext.text = "8"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                NUM_9 ->{
                    tvContext.text = "9"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                ADD ->{
                    tvContext.text = "+"
                    tvContext.setTextColor(getTextColor(NUM_2))
                    cvBg.setCardBackgroundColor(getBg(NUM_2))
                }
                MINUS ->{
                    tvContext.text = "-"
                    tvContext.setTextColor(getTextColor(NUM_2))
                    cvBg.setCardBackgroundColor(getBg(NUM_2))
                }
                MULT ->{
                    tvContext.text = "x"
                    tvContext.setTextColor(getTextColor(NUM_2))
                    cvBg.setCardBackgroundColor(getBg(NUM_2))
                }
                DIV ->{
                    tvContext.text = "÷"
                    tvContext.setTextColor(getTextColor(NUM_2))
                    cvBg.setCardBackgroundColor(getBg(NUM_2))
                }
                EQU ->{
                    tvContext.text = "="
                    tvContext.setTextColor(getTextColor(NUM_2))
                    cvBg.setCardBackgroundColor(getBg(NUM_2))
                }
                POI ->{
                    tvContext.text = "."
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                CPM ->{
                    tvContext.text = "+/-"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                PER ->{
                    tvContext.text = "%"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                LBK ->{
                    tvContext.text = "("
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                RBK ->{
                    tvContext.text = ")"
                    tvContext.setTextColor(getTextColor(NUM_3))
                    cvBg.setCardBackgroundColor(getBg(NUM_3))
                }
                // For image keys only the icon changes. The text colour is still set, but
                // tvContext is GONE for this view type.
                SKI ->{
                    ivContext.setImageResource(R.mipmap.ic_theme)
                    tvContext.setTextColor(getTextColor(NUM_2))
                    cvBg.setCardBackgroundColor(getBg(NUM_2))
                }
                CLE ->{
                    tvContext.text = "C"
                    tvContext.setTextColor(getTextColor(NUM_2))
                    cvBg.setCardBackgroundColor(getBg(NUM_2))
                }
                BAC ->{
                    ivContext.setImageResource(R.mipmap.ic_del)
                    tvContext.setTextColor(getTextColor(NUM_2))
                    cvBg.setCardBackgroundColor(getBg(NUM_2))
                }
                MC ->{
                    tvContext.text = "mc"
                    tvContext.setTextColor(getTextColor(NUM_1))
                    cvBg.setCardBackgroundColor(getBg(NUM_1))
                    tvContext.paint.isFakeBoldText =true
                }
                MADD ->{
                    tvContext.text = "m+"
                    tvContext.setTextColor(getTextColor(NUM_1))
                    cvBg.setCardBackgroundColor(getBg(NUM_1))
                    tvContext.paint.isFakeBoldText =true
                }
                MRM ->{
                    tvContext.text = "m-"
                    tvContext.setTextColor(getTextColor(NUM_1))
                    cvBg.setCardBackgroundColor(getBg(NUM_1))
                    tvContext.paint.isFakeBoldText =true
                }
                MR ->{
                    tvContext.text = "mr"
                    tvContext.setTextColor(getTextColor(NUM_1))
                    cvBg.setCardBackgroundColor(getBg(NUM_1))
                    tvContext.paint.isFakeBoldText =true
                }
            }
        }
        //获取背景 1备忘录， 2操作符，3数字
        private fun getBg(type: Int):Int{
            // Each stored string must be in a form Color.parseColor accepts, such as #RRGGBB,
            // otherwise it throws IllegalArgumentException. Any group number other than 1–3 falls
            // back to group 1.
            return when(type){
                NUM_1 ->{
                    Color.parseColor(SharedPreferencesUtils.getString(BG_ITEM_1))
                }
                NUM_2 ->{
                    Color.parseColor(SharedPreferencesUtils.getString(BG_ITEM_2))
                }
                NUM_3 ->{
                    Color.parseColor(SharedPreferencesUtils.getString(BG_ITEM_3))
                }
                else ->{
                    Color.parseColor(SharedPreferencesUtils.getString(BG_ITEM_1))
                }
            }
        }
        //1备忘录， 2操作符，3数字,得到当前按键文字的颜色
        private fun getTextColor(type: Int):Int{
            // Works like getBg but reads the TEXT_ITEM keys. The same parseColor format rule and
            // the same fallback to group 1 apply.
            return when(type){
                NUM_1 ->{
                    Color.parseColor(SharedPreferencesUtils.getString(TEXT_ITEM_1))
                }
                NUM_2 ->{
                    Color.parseColor(SharedPreferencesUtils.getString(TEXT_ITEM_2))
                }
                NUM_3 ->{
                    Color.parseColor(SharedPreferencesUtils.getString(TEXT_ITEM_3))
                }
                else ->{
                    Color.parseColor(SharedPreferencesUtils.getString(TEXT_ITEM_1))
                }
            }
        }
    }


    /**
     * The view-type values 97–99 lie outside the key-code range 0–26, so the two kinds of constant
     * never collide.
     */
    companion object{
        const val TYPE_IMG =97
        const val TYPE_WEG_1 =99//数字、符号按键item
        const val TYPE_WEG_2 =98//等号按键item

        /**
         * NUM_0 to NUM_9 equal the digits they stand for, so a digit key's code is its digit
         * value.
         */
        const val NUM_0 =0
        const val NUM_1 =1
        const val NUM_2 =2
        const val NUM_3 =3
        const val NUM_4 =4
        const val NUM_5 =5
        const val NUM_6 =6
        const val NUM_7 =7
        const val NUM_8 =8
        const val NUM_9 =9
        /**
         * Operator and function keys continue after the digits from 10 to 22, and every code is
         * unique.
         */
        const val ADD =10
        const val MINUS =11
        const val MULT =12
        const val DIV =13
        const val EQU =14
        const val POI =15
        const val CPM =16
        const val PER =17
        const val LBK =18
        const val RBK =19
        const val SKI =20
        const val CLE =21
        const val BAC =22
        /**
         * Memory keys take codes 23–26, the only codes drawn in colour group 1 with bold text.
         */
        const val MC =23
        const val MADD =24
        const val MRM =25
        const val MR =26
    }
}
