/*
 * Runs a calculator screen whose keypad is a horizontal RecyclerView grid of key codes. Each key
 * press edits an expression string in an EditText, and the result line is recomputed from that
 * string after every press. Evaluation goes through getResult, which adds implicit multiplication
 * signs, then verify, then calculateByStack, which replaces the innermost bracket with its value
 * until no brackets remain. getEqList splits each flat piece into operand and operator tokens, and
 * calculate with calculateList folds them with BigDecimal, multiplication and division first.
 * Around this core sit a memory register, a native ad loaded on demand, a one-time agreement
 * dialog and a delayed rating prompt, the last two gated by SharedPreferences values.
 */
package com.dornelia

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.jaeger.library.StatusBarUtil
import com.dornelia.CalculatorAdapter.Companion.ADD
import com.dornelia.CalculatorAdapter.Companion.BAC
import com.dornelia.CalculatorAdapter.Companion.CLE
import com.dornelia.CalculatorAdapter.Companion.CPM
import com.dornelia.CalculatorAdapter.Companion.DIV
import com.dornelia.CalculatorAdapter.Companion.EQU
import com.dornelia.CalculatorAdapter.Companion.LBK
import com.dornelia.CalculatorAdapter.Companion.MADD
import com.dornelia.CalculatorAdapter.Companion.MC
import com.dornelia.CalculatorAdapter.Companion.MINUS
import com.dornelia.CalculatorAdapter.Companion.MR
import com.dornelia.CalculatorAdapter.Companion.MRM
import com.dornelia.CalculatorAdapter.Companion.MULT
import com.dornelia.CalculatorAdapter.Companion.NUM_0
import com.dornelia.CalculatorAdapter.Companion.NUM_1
import com.dornelia.CalculatorAdapter.Companion.NUM_2
import com.dornelia.CalculatorAdapter.Companion.NUM_3
import com.dornelia.CalculatorAdapter.Companion.NUM_4
import com.dornelia.CalculatorAdapter.Companion.NUM_5
import com.dornelia.CalculatorAdapter.Companion.NUM_6
import com.dornelia.CalculatorAdapter.Companion.NUM_7
import com.dornelia.CalculatorAdapter.Companion.NUM_8
import com.dornelia.CalculatorAdapter.Companion.NUM_9
import com.dornelia.CalculatorAdapter.Companion.PER
import com.dornelia.CalculatorAdapter.Companion.POI
import com.dornelia.CalculatorAdapter.Companion.RBK
import com.dornelia.CalculatorAdapter.Companion.SKI
import com.dornelia.common.LogUtil
import com.dornelia.common.SPKey.AGREE_DEAL
import com.dornelia.common.SPKey.BG_HOME
import com.dornelia.common.SPKey.BG_HOME_INPUT
import com.dornelia.common.SPKey.EVAL_LAST_TIME
import com.dornelia.common.SPKey.EVAL_TIME
import com.dornelia.common.SPKey.INSTALL_TIME
import com.dornelia.common.SharedPreferencesUtils
import com.dornelia.common.initTheme
import com.dornelia.common.onClick
import com.dornelia.common.startActivity
import com.dornelia.common.toast
import com.xdream.baselib.LoadingDialog

import kotlinx.android.synthetic.main.activity_main.*

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The text of etHint is the only expression state: every key edits it, and the live result, the
 * EQU result and the memory operations all evaluate that text again rather than keeping a parsed
 * form.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Tag passed to LogUtil.d for the ad-opened and result log lines.
     */
    val TAG = "MainActivity"

    /**
     * Key codes in grid order. The adapter and the span lookup both read this list, which stays
     * empty until the end of onCreate.
     */
    private val mList = ArrayList<Int>()

    /**
     * Memory register for keys MC to MR. isOpenBfm controls whether the M line is shown and whether
     * RM recalls the value.
     */
    private var bfm = BigDecimal(0)
    private var isOpenBfm = false
    /**
     * Shown while a native ad loads and dismissed both when it arrives and when loading fails.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Posts the delayed rating prompt; onDestroy drops a prompt still pending.
     */
    private val handler = Handler()

    /**
     * The adapter is attached to the still empty mList and notified once the list is filled. After
     * that, the rating check and the agreement dialog run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // From API 23 the status bar gets dark icons; on API 21 and 22 only the flag for drawing
        // the bar background is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setLightMode(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        loadingDialog = LoadingDialog(this)

        // With HORIZONTAL orientation the 7 spans are rows, so mList fills the grid top to bottom,
        // one column at a time. The 27 keys take 28 span units because EQU is two rows tall,
        // which fills exactly four columns of seven.
        rvCalculator.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.HORIZONTAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The lookup reads mList at layout time, so filling the list after the layout
                // manager is set still gives EQU its two spans.
                override fun getSpanSize(position: Int) = getItemSpanSize(mList, position)
            }
        }
        // Called before any text is set, so the field starts with a hidden cursor in append-at-end
        // mode.
        hiddenSoftInputFromWindow(this, etHint)

        // Both the expression and the result start as "0". insert strips this leading zero once a
        // digit is typed.
        etHint.setText("0")
        tvResult.text = "0"
        // The memory line scrolls sideways instead of wrapping when the stored value is long.
        tvBfm.run {
            movementMethod = ScrollingMovementMethod.getInstance()
            setHorizontallyScrolling(true)
        }
        initTheme()

        /**
         * ad
         */
        ivAd.onClick {
            // Every tap builds a new loader and request. The dialog covers the wait until one of
            // the two callbacks below dismisses it.
            loadingDialog?.show()
            // On success, the loaded unified native ad is handed to AdDialog for display.
            val adLoader = AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                    .forUnifiedNativeAd { unifiedNativeAd ->
                        loadingDialog?.dismiss()
                        //show the ad
                        AdDialog(this, unifiedNativeAd).show()
                    }
                    .withAdListener(object : AdListener() {
                        override fun onAdOpened() {
                            LogUtil.d(TAG, "点击了广告")
                        }

                        // A failed load only dismisses the wait dialog and shows a toast; nothing
                        // is retried.
                        override fun onAdFailedToLoad(errorCode: Int) {
                            loadingDialog?.dismiss()
                            toast(resources.getString(R.string.ad_load_err))
                        }
                    })
                    .withNativeAdOptions(NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                            .build())
                    .build()
            // The load runs asynchronously, so this returns at once and the dialog stays up.
            adLoader.loadAd(AdRequest.Builder().build())
        }

        rvCalculator.adapter = CalculatorAdapter(this, mList).apply {
            // The item argument is the key code from mList. Every branch falls through to
            // setResult and the memory line refresh below, except the early return in CPM.
            setOnItemClickListener { _, _, item, _ ->
                when (item) {
                    NUM_0 -> insert("0")
                    NUM_1 -> insert("1")
                    NUM_2 -> insert("2")
                    NUM_3 -> insert("3")
                    NUM_4 -> insert("4")
                    NUM_5 -> insert("5")
                    NUM_6 -> insert("6")
                    NUM_7 -> insert("7")
                    NUM_8 -> insert("8")
                    NUM_9 -> insert("9")
                    ADD -> insert("+")
                    MINUS -> insert("-")
                    // Multiplication is the letter 'x' and division is '÷'; getOpList, getEqList
                    // and calculateList match exactly these characters.
                    MULT -> insert("x")
                    DIV -> insert("÷")
                    EQU -> {
                        // The result replaces the whole expression. It comes from toPlainString,
                        // so it parses again on the next press. A null result writes "Error",
                        // which verify rejects until CLE or BAC resets the field.
                        val result = getResult(etHint.text.toString())
                        if (result == null) {
                            etHint.setText("Error")
                        } else {
                            etHint.setText(result)
                        }
                    }
                    POI -> {
                        insert(".")
                    }
                    CPM -> {
                        /**
                         * 正负符号
                         */
                        val text = etHint.text
                        // Leaving here skips setResult and the memory line update for this press.
                        if (text.isEmpty()) return@setOnItemClickListener
                        // The sign toggles only when the expression ends in an operand. On "5+"
                        // nothing changes. On a lone "0" the result is "-0", and insert later
                        // turns "-05" into "-5".
                        if (text.last() in getNumList() || text.last() == '%') {

                            // Walks back over the last operand. A '-' is kept only when it is a
                            // sign, either at the start or after +, x, ÷ or (, and any other
                            // character ends the walk. The sign is then dropped or added: "12+3"
                            // becomes "12+-3", "12+-3" becomes "12+3", and "-5" becomes "5".
                            // After a binary minus, that minus turns to a plus: "5-3" becomes "5+3".
                            val num = StringBuilder()
                            // i counts from the end: i = 1 is the last character.
                            for (i in 1..(text.length)) {
                                val ch = text[text.length - i]
                                // 处理负号
                                // 当负号在操作符后面的时候处理
                                if (ch == '-') {
                                    // A check for a character before this '-'; without one, the
                                    // minus stands at the very start and is a sign.
                                    if (i <= text.length - 1) {
                                        when (text[text.length - i - 1]) {
                                            '+', 'x', '÷', '(' -> num.append(ch)
                                        }
                                    } else {
                                        num.append(ch)
                                    }
                                }
                                if (ch in getNumList() || ch == '.' || ch == '%') {
                                    num.append(ch)
                                } else break
                            }
                            // Characters were collected right to left, so reversing gives the
                            // operand in text order, with its sign if one was kept.
                            val result = num.reverse().toString()
                            // Start of the operand, sign included. For "12+-3" the result is "-3"
                            // and the index is 3.
                            val index = text.length - result.length
                            when {
                                result.startsWith('-') -> {
                                    // A kept sign is always preceded by one of the characters
                                    // below or stands at index 0, so one of the two deletions
                                    // always runs.
                                    if (index - 1 >= 0) {
                                        when (text[index - 1]) {
                                            '+', 'x', '÷', '(' -> {
                                                text.delete(index, text.length)
                                                text.append(result.substring(1, result.length))
                                            }
                                        }
                                    } else {
                                        text.delete(index, text.length)
                                        text.append(result.substring(1, result.length))
                                    }
                                }
                                else -> {
                                    text.delete(index, text.length)
                                    // After the delete the text has length index, so index - 1 is
                                    // the character just before the operand.
                                    if (index >= 1 && text[index - 1] == '-') text.replace(index - 1, index, "+")
                                    else text.append('-')
                                    text.append(result)
                                }
                            }
                        }
                    }
                    // '%' and the brackets go in unchecked. verify decides later whether the
                    // expression is valid, and the result shows "Error" otherwise.
                    PER -> {
                        insert("%")
                    }
                    LBK -> {
                        insert("(")
                    }
                    RBK -> {
                        insert(")")
                    }
                    // The theme screen writes new background ids; onResume applies them when this
                    // screen returns.
                    SKI -> {
                        //theme
                        startActivity(ThemeActivity::class.java)
                    }
                    CLE -> {
                        //ac
                        etHint.setText("0")
                        // Puts the caret after the new "0", because in cursor mode insert and
                        // delete act at the selection.
                        etHint.setSelection(etHint.text.length)
                    }
                    BAC -> {
                        //delete
                        delete()
                    }
                    MC -> {
                        //清除记忆
                        isOpenBfm = false
                        // Clearing also hides the memory line, and MR is ignored until +M or -M
                        // sets isOpenBfm again.
                        bfm = BigDecimal(0)
                    }
                    MADD -> {
                        //+M
                        isOpenBfm = true
                        // An expression that does not evaluate adds 0. With memory 0 and "2+3"
                        // showing, memory becomes 5 and the line reads "M 5".
                        val result = getResult(etHint.text.toString())
                        bfm = bfm.add(BigDecimal(result ?: "0"))
                    }
                    MRM -> {
                        //-M
                        isOpenBfm = true
                        val result = getResult(etHint.text.toString())
                        // Same as +M but subtracts: with memory 5 and "8" showing, memory becomes
                        // -3.
                        bfm = bfm.subtract(BigDecimal(result ?: "0"))
                    }
                    MR -> {
                        //RM
                        if (isOpenBfm) {
                            // Recall replaces the whole expression rather than inserting at the
                            // cursor.
                            etHint.setText(bfm.toPlainString())
                        }
                    }
                }
                // Runs after every key, so tvResult always shows the live value of the current
                // expression.
                setResult()
                if (isOpenBfm) {
                    tvBfm.visibility = View.VISIBLE
                    // This uses BigDecimal.toString, while MR writes toPlainString into the
                    // expression.
                    tvBfm.text = "M $bfm"
                } else {
                    // INVISIBLE keeps the line's space, so the layout does not shift when memory
                    // is cleared.
                    tvBfm.visibility = View.INVISIBLE
                }
            }
        }
        // In grid order the columns come out as MC,SKI,PER,7,4,1,CPM / MADD,CLE,LBK,8,5,2,0 /
        // MRM,BAC,RBK,9,6,3,POI / MR,DIV,MULT,MINUS,ADD,EQU, so the blank lines below do not mark
        // column breaks.
        mList.run {
            /**
             * 按钮编号，按列排列
             */
            add(MC)
            add(SKI)
            add(PER)
            add(NUM_7)
            add(NUM_4)
            add(NUM_1)
            add(CPM)
            add(MADD)

            add(CLE)
            add(LBK)
            add(NUM_8)
            add(NUM_5)
            add(NUM_2)
            add(NUM_0)
            add(MRM)

            add(BAC)
            add(RBK)
            add(NUM_9)
            add(NUM_6)
            add(NUM_3)
            add(POI)
            add(MR)

            add(DIV)
            add(MULT)
            add(MINUS)
            add(ADD)
            // EQU is the only key with span 2, so it ends the fourth column.
            add(EQU)
        }

        // The adapter was attached while mList was empty, so it must be told that the keys now
        // exist.
        rvCalculator.adapter?.notifyDataSetChanged()

        /**
         * 评估
         */
        evaluate()

        /**
         * 服务协议
         */
        deal()
    }

    /**
     * 协议
     */
    private fun deal() {
        // The dialog comes back on every launch until the accept callback stores true. Its first
        // lambda opens the privacy page, the second accepts.
        if (!SharedPreferencesUtils.getBoolean(AGREE_DEAL)) {
            val dialog = DealDialog(this, { //查看隐私政策
                val intent = Intent(this, WebViewActivity::class.java)
                // WebViewActivity reads the page address from the "url" extra.
                intent.putExtra("url", "https://privacy-policy.example/")
                startActivity(intent)
            }) {//接受
                SharedPreferencesUtils.putBoolean(AGREE_DEAL, true)
            }
            // Consuming the back key keeps the dialog from being dismissed with back; all other
            // keys pass through.
            dialog.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
            dialog.show()
        }
    }

    /**
     * 评估
     */
    private fun evaluate() {
        // -1 is treated as never stored. The first launch only records the install time. The
        // rating prompt comes at most twice: 3 days after install, then 10 days after the first
        // prompt or the market link's last use.
        if (SharedPreferencesUtils.getLong(INSTALL_TIME) == -1L) {
            //首次进入
            SharedPreferencesUtils.putLong(INSTALL_TIME, System.currentTimeMillis())
        } else if (SharedPreferencesUtils.getInt(EVAL_TIME) == -1) {
            //第一次应展示评估的弹窗
            val installTime = SharedPreferencesUtils.getLong(INSTALL_TIME)
            // Three days is 259,200,000 ms. It fits in Int, so the Int product here does not
            // overflow.
            if (System.currentTimeMillis() - installTime >= 1000 * 60 * 60 * 24 * 3) {
                //过了三天即展示评估
                SharedPreferencesUtils.putInt(EVAL_TIME, 1)
                SharedPreferencesUtils.putLong(EVAL_LAST_TIME, System.currentTimeMillis())
                // 1000 * 60 is 60,000 ms, so the dialog appears one minute after this launch.
                handler.postDelayed({
                    EvaluateDialog(this, {
                        goToMarket(this, this.packageName)
                        // EVAL_LAST_TIME, stored with the first prompt, moves on when the market
                        // link is used, and the second prompt measures its 10 days from it.
                        SharedPreferencesUtils.putLong(EVAL_LAST_TIME, System.currentTimeMillis())
                    }).show()
                }, 1000 * 60)
            }
        } else if (SharedPreferencesUtils.getInt(EVAL_TIME) == 1) {
            //第2次展示评估
            val time = SharedPreferencesUtils.getLong(EVAL_LAST_TIME)
            // Ten days is 864,000,000 ms, still below Int.MAX_VALUE.
            if (System.currentTimeMillis() - time >= 1000 * 60 * 60 * 24 * 10) {
                //过10天展示评估
                SharedPreferencesUtils.putInt(EVAL_TIME, 2)
                handler.postDelayed({
                    EvaluateDialog(this, {
                        goToMarket(this, this.packageName)
                        SharedPreferencesUtils.putLong(EVAL_LAST_TIME, System.currentTimeMillis())
                    }).show()
                }, 1000 * 60)
            }
        }
    }

    /**
     * 跳转市场
     */
    fun goToMarket(context: Context, packageName: String) {
        // Opens the store page through the market: scheme, where any installed app that handles it
        // can respond.
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                // NEW_TASK allows the start even when the given context is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            toast("您的手机未安装应用市场")
        }
    }

    override fun onDestroy() {
        // A null token removes every pending post, including a rating dialog still waiting out its
        // minute.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        // Reapplies the stored backgrounds and rebinds the keys, so a theme picked on
        // ThemeActivity shows on return.
        initSkin()
        rvCalculator.adapter?.notifyDataSetChanged()
        super.onResume()
    }

    /**
     * 设置结果
     */
    private fun setResult() {
        // "Error" has five characters and takes the 80f branch, so the exponent formatting below
        // only sees numeric strings.
        val result = getResult(etHint.text.toString()) ?: "Error"
        // Length counts sign and decimal point: "-1234567" has eight characters and gets 72f.
        when (result.length) {
            in 0..7 -> tvResult.textSize = 80f
            8 -> tvResult.textSize = 72f
            9 -> tvResult.textSize = 64f
            10 -> tvResult.textSize = 56f
            else -> {
                tvResult.textSize = 48f
                // Long results are cut to five significant digits. "12345678901" becomes
                // 1.2346E+10, shown as "1.2346E10". 1÷3 gives "0.3333333333333333", shown as
                // "3.3333E-01".
                val bigDecimal = BigDecimal(result, MathContext(5, RoundingMode.HALF_UP))
                val decimalFormat = DecimalFormat()
                decimalFormat.applyPattern("0.#####E00")
                tvResult.text = decimalFormat.format(bigDecimal)
                return
            }
        }
        tvResult.text = result
    }

    /**
     * 初始化主题
     */
    private fun initSkin() {
        // The stored values are drawable resource ids, and -1 means no theme was chosen, so the
        // first theme's images are used.
        val homeId = SharedPreferencesUtils.getInt(BG_HOME)
        val homeInputId = SharedPreferencesUtils.getInt(BG_HOME_INPUT)
        llRoot.setBackgroundResource(if (homeId == -1) R.mipmap.theme_01_bottom else homeId)
        ivHint.setImageResource(if (homeInputId == -1) R.mipmap.theme_01_top else homeInputId)
    }

    /**
     * 插入值
     */
    private fun insert(c: String) {
        // A visible cursor means the user tapped the field, so the character goes at the
        // selection; otherwise it goes at the end.
        if (etHint.isCursorVisible) {
            etHint.text.insert(etHint.selectionStart, c)
        } else {
            etHint.text.append(c)
        }
        val str = etHint.text.toString()
        // The check uses the text after the insertion: "0" then "5" gives "05", trimmed to "5",
        // while "0." and "0%" stay.
        if (str.startsWith("0") && !str.startsWith("0.") && !str.startsWith("0%")) {
            etHint.text.delete(0, 1)
        }

        // A zero right after a leading '-' is dropped as well: "-05" becomes "-5", but "-0." stays.
        if (str.startsWith("-0") && !str.startsWith("-0.")) {
            etHint.text.delete(1, 2)
        }

        // Keeps the field from ever being empty, so the CPM and delete paths always have text to
        // read.
        if (etHint.text.isEmpty()) {
            etHint.setText("0")
        }

        // A '%' that lands at the front gets a zero before it: with the cursor before "5", '%'
        // gives "%5", which becomes "0%5".
        if (etHint.text.startsWith("%")) {
            etHint.text.insert(0, "0")
        }
    }

    /**
     * 删除
     */
    private fun delete() {
        val isCursorVisible = etHint.isCursorVisible
        // An "Error" left by EQU is cleared whole instead of letter by letter.
        if (etHint.text.isEmpty()) {
            etHint.setText("0")
            return
        } else if (etHint.text.contains("Error")) {
            etHint.setText("0")
            return
        }
        if (isCursorVisible) {
            // At position 0 there is nothing before the cursor, so nothing is deleted.
            if (etHint.selectionStart > 0) {
                etHint.text.delete(etHint.selectionStart - 1, etHint.selectionStart)
            }
        } else {
            // The field is known to be non-empty here, so dropping the last character is in range.
            etHint.text.delete(etHint.text.length - 1, etHint.text.length)
        }
        val str = etHint.text.toString()
        // After a backspace, "0.5" becomes "0." and stays; "05" from a deleted point becomes "5".
        if (str.startsWith("0") && !str.startsWith("0.")) {
            etHint.text.delete(0, 1)
        }
        if (etHint.text.isEmpty()) {
            etHint.setText("0")
        }
    }

    /**
     * 禁止弹出软键盘，点击时显示光标
     * @param activity 可用的Activity
     * @param editText 对应的EditText
     */
    private fun hiddenSoftInputFromWindow(activity: Activity, editText: EditText) {
        // Up to API 10 the field takes no input type at all. Later versions keep the field
        // editable but hide the soft keyboard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            editText.inputType = InputType.TYPE_NULL
        else {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
            try {
                // setShowSoftInputOnFocus is looked up by reflection and called with false, so
                // focusing the field does not raise the keyboard. A failed lookup is only printed.
                val method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
                method.isAccessible = true
                method.invoke(editText, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // isCursorVisible is also the mode flag read by insert and delete: false means edit at the
        // end, true (after a tap) means edit at the selection.
        editText.isCursorVisible = false
        // Nothing in this activity sets the flag back to false, so once tapped the field stays in
        // cursor mode.
        editText.setOnClickListener {
            editText.isCursorVisible = true
        }
    }

    /**
     * 计算
     */
    private fun getResult(equation: String): String? {
        // A copy is taken so insertions do not disturb the original, which the ')' check below
        // still reads by index.
        val newEq = StringBuilder(equation)
        if (equation.contains("(") || equation.contains(")")) {
            // Inserts an implicit multiplication before a '(' that follows a digit, '%' or ')', and
            // after a ')' followed by a digit or '%', so "2(3+1)" becomes "2x(3+1)" and evaluates
            // to 8, and "(2)(3)" becomes "(2)x(3)".
            // Scanning from the end means an insertion only shifts characters already visited.
            for (i in newEq.length - 1 downTo 0) {
                // Positions below i never shift, so newEq[i] still equals equation[i] when it is
                // tested here.
                if (newEq[i] == '(' && i >= 1) {
                    if (newEq[i - 1] in getNumList() || newEq[i - 1] == '%' || newEq[i - 1] == ')') {
                        newEq.insert(i, 'x')
                    }
                }
                if (newEq[i] == ')' && i < equation.length - 1) {
                    if (equation[i + 1] in getNumList() || equation[i + 1] == '%') {
                        newEq.insert(i + 1, 'x')
                    }
                }
            }
        }
        // Validation runs on the expanded text, so the implicit 'x' signs are already in place
        // when the bracket rules are checked.
        if (!verify(newEq.toString())) {
            return null
        }
        // A null here means evaluation threw, for example on a token BigDecimal cannot parse or on
        // division by zero.
        val result = calculateByStack(newEq.toString())
        LogUtil.d(TAG, "result = $result")
        return result
    }

    /**
     *@param equation 表达式
     * 根据括号分割
     */
    private fun calculateByStack(equation: String): String? {
        try {
            var startIndex = 0
            // startIndex holds the most recent '(' seen, so the first ')' closes the innermost
            // pair: "(2+(3x4))" becomes "(2+12)", then "14".
            equation.indices.forEach {
                when {
                    equation[it] == '(' -> startIndex = it//最内层的(
                    equation[it] == ')' -> {
                        val key = equation.substring(startIndex + 1, it)//括号内部的表达式
                        val value = calculate(getEqList(key))//计算出括号内表达式的结果
                        // replace swaps every identical "(key)" at once, which is sound because
                        // they all have the same value. An empty "()" evaluates to "0".
                        return calculateByStack(equation.replace("($key)", value))//将表达式的计算结果替换原来的(key)后，继续进行后续计算
                    }
                }
            }
            return calculate(getEqList(equation))//最后没有括号了，最后计算结果
        } catch (e: Exception) {
            // Any exception from parsing or arithmetic turns into null, which callers show as
            // "Error".
            return null
        }

    }

    /**
     *验证表达式
     * 1、括号验证
     * 2、表达式验证
     * 3、小数点验证
     */
    private fun verify(equation: String): Boolean {
        // Rejects a previous "Error" even when the user has typed more after it.
        if (equation.contains("Error")) {
            return false
        }

        /**
         * 括号验证
         */
        if (equation.contains("(") || equation.contains(")")) {
            // The net count must be zero and never drop below it: "((1)" and "1)+(2" are rejected.
            var stack = 0
            equation.indices.forEach {
                if (equation[it] == '(') {
                    // getResult has already put 'x' before such brackets, so this mainly guards a
                    // call that skipped that step.
                    if (it > 1 && (equation[it - 1] in getNumList() || equation[it - 1] == '%')) {
                        return false
                    }
                    stack++
                }
                if (equation[it] == ')') {
                    stack--
                    if (stack < 0) return false
                    if (it < equation.length - 1 && (equation[it + 1] in getNumList() || equation[it + 1] == '%')) {
                        return false
                    }
                }
            }
            if (stack != 0) {
                return false
            }
        }
        /**
         * 表达式验证
         */
        equation.indices.forEach {
            // x, + and ÷ may not follow another operator or be followed by x, + or ÷: "5x+3"
            // fails, "5+-3" passes.
            if (equation[it] in getOpListNoMin()) {
                //只有 - 号可能为负数，其他控制
                if (it > 1 && equation[it - 1] in getOpList()) {
                    return false
                }
                if (it < equation.length - 1 && equation[it + 1] in getOpListNoMin()) {
                    return false
                }
            } else if (equation[it] == '-') {
                //负号后面不能是运算操作符
                if (it < equation.length - 1 && equation[it + 1] in getOpList()) {
                    return false
                }
            }
        }
        /**
         * 小数点验证
         */
        var isPointInsert = false
        // The flag resets only at an operator, so each operand may hold one point: "1.2+3.4"
        // passes, "1.2.3" fails.
        equation.indices.forEach {
            when (equation[it]) {
                '.' -> {
                    //当前数已经插入小数点，再次识别到小数点
                    if (isPointInsert) {
                        return false
                    }
                    isPointInsert = true
                }
            }
            if (equation[it] in getOpList()) {
                //插入运算操作符 情况小数点插入标记
                isPointInsert = false
            }
        }

        // '%' may not start the expression and must end it or be followed by an operator: "50%+1"
        // passes, "5%3" fails.
        equation.indices.forEach {
            if (equation[it] == '%') {
                if (it < 1) {
                    return false
                } else {
                    if (it < equation.length - 1 && equation[it + 1] !in getOpList()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * 依次执行运算，表达式中有乘除时先算乘除，否则计算加减
     */
    private fun calculateList(list: ArrayList<String>): ArrayList<String> {
        // Each call reduces one operator and recurses. When x or ÷ is present, + and - are
        // skipped, so ["2","+","3","x","4"] gives ["2","+","12"], then ["14"].
        list.indices.forEach { i ->
            if ((list[i] == "x" || list[i] == "÷" || list[i] == "+" || list[i] == "-") && i in 1..(list.size - 1)) {
                val leftNum = getBigDecimal(list[i - 1])
                val rightNum = getBigDecimal(list[i + 1])
                val result = if (!list.contains("x") && !list.contains("÷")) {
                    when (list[i]) {
                        "+" -> leftNum + rightNum
                        "-" -> leftNum - rightNum
                        else -> return@forEach
                    }
                } else {
                    //当表达式中存在乘除时，先计算乘除
                    when (list[i]) {
                        "x" -> when {
                            // An empty operand, as in "5x" while typing, counts as 1, so the live
                            // result shows 5 instead of 0.
                            list[i + 1].isEmpty() -> leftNum * BigDecimal(1)
                            list[i - 1].isEmpty() -> rightNum * BigDecimal(1)
                            else -> leftNum * rightNum
                        }
                        "÷" -> {
                            if (rightNum.compareTo(BigDecimal.ZERO) == 0) {
                                //div 0: a zero divisor is an error; one not typed yet ("5÷") leaves the dividend
                                if (list[i + 1].isNotEmpty()) throw ArithmeticException("Division by zero")
                                leftNum.divide(BigDecimal(1), MathContext.DECIMAL64)
                            } else {
                                leftNum.divide(rightNum, MathContext.DECIMAL64)
                            }
                        }
                        else -> return@forEach
                    }
                }
                val newList: ArrayList<String> = ArrayList()
                if (list.size >= 3) {
                    // The three tokens left operand, operator and right operand collapse into one
                    // result token, and the rest of the list stays in order.
                    newList.addAll(list.subList(0, i - 1))
                    newList.add(result.toString())
                    newList.addAll(list.subList(i + 2, list.size))
                    return calculateList(newList)
                }
            }
        }
        // A copy of the list comes back unchanged when no operator could be reduced.
        return ArrayList<String>().apply { addAll(list) }
    }

    private fun getBigDecimal(str: String): BigDecimal {
        // Empty operands, left by a trailing operator, and a bare sign both read as zero, so "5+"
        // shows 5.
        if (str.isEmpty()) return BigDecimal(0)
        if (str == "-") return BigDecimal(0)
        return if (str.last() == '%') {
            // "50%" gives 0.5 and "-50%" gives -0.5. Any other text BigDecimal cannot parse
            // throws.
            BigDecimal(str.substring(0, str.length - 1)).divide(BigDecimal(100), MathContext.DECIMAL64)
        } else {
            BigDecimal(str)
        }
    }

    private fun calculate(list: ArrayList<String>): String {
        // An empty list is 0. A single token is the result, read as getBigDecimal reads it (a
        // trailing '%' divided by 100, "-" as 0), so a token such as "." throws. Results are plain
        // strings: "1E-8" in the display would not parse again.
        if (list.isEmpty()) {
            return "0"
        } else if (list.size == 1) {
            return getBigDecimal(list[0]).toPlainString()
        }
        // Repeats until a single token is left, and then that token's value is returned.
        return calculate(calculateList(list))
    }

    /**
     * Splits the expression into alternating operand and operator tokens. A '-' at the start or
     * right after x, + or ÷ is a sign and stays in the number; otherwise it is an operator.
     * "3x-2-1" gives ["3","x","-2","-","1"]. Each operator first flushes the pending number, even
     * when it is empty. A '-' after a '-' is a sign too, and a second sign cancels the first, so
     * "2--2" and "3x--2", left by a negative bracket value, give ["2","-","-2"] and ["3","x","2"].
     */
    private fun getEqList(equation: String): ArrayList<String> {
        val num = StringBuilder()
        val eqList = ArrayList<String>()
        equation.indices.forEach {
            val c = equation[it]
            when {
                c in getNumList() || c == '.' || c == '%' -> num.append(c)
                c == '-' -> {
                    if (it >= 1) {
                        if (equation[it - 1] in getOpList()) {
                            // When the preceding character is an operator: an empty num starts a
                            // signed number, and a num already holding a sign is cleared so the
                            // two signs cancel.
                            if (num.isEmpty()) num.append(c) else num.clear()
                        } else {
                            // A '-' after a digit or '%' is binary: the pending operand is flushed
                            // and the minus becomes its own token.
                            eqList.add(num.toString())
                            num.clear()
                            eqList.add(c.toString())
                        }
                    } else {
                        num.append('-')
                    }
                }
                else -> {
                    // x, + and ÷ always flush the pending operand, even an empty one.
                    // calculateList relies on such empty operands.
                    eqList.add(num.toString())
                    num.clear()
                    eqList.add(c.toString())
                }
            }
        }
        // The last operand is always added, so the list ends with an operand and alternates
        // operand, operator.
        eqList.add(num.toString())
        return eqList
    }

    /**
     * 宽度
     */
    private fun getItemSpanSize(list: List<Int>, position: Int): Int {
        // An empty list gives width 1.
        if (list.isEmpty()) return 1
        if (list.size < position) return 1
        return when (list[position]) {
            // EQU (=) is two rows tall in this horizontal grid.
            EQU -> 2
            else -> 1
        }
    }

    /**
     * 返回数字list
     */
    private fun getNumList(): List<Char> {
        // A new list is built on each call and used only for membership tests with `in`.
        return ArrayList<Char>().apply {
            add('0')
            add('1')
            add('2')
            add('3')
            add('4')
            add('5')
            add('6')
            add('7')
            add('8')
            add('9')
        }
    }

    /**
     * 返回运算符号list
     */
    private fun getOpList(): List<Char> {
        // All four operator characters, '-' included, so a minus counts as an operator next to
        // others.
        return ArrayList<Char>().apply {
            add('x')
            add('+')
            add('-')
            add('÷')
        }
    }

    private fun getOpListNoMin(): List<Char> {
        // Without '-', since a minus may be a sign rather than an operator.
        return ArrayList<Char>().apply {
            add('x')
            add('+')
            add('÷')
        }
    }

}
