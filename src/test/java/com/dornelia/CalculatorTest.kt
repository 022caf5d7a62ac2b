/*
 * Drives a freshly launched MainActivity through its keypad and checks the display (etHint) and
 * the preview (tvResult). Typed characters map to key codes through KEY_CHARS in Launch.kt, while
 * press() sends the memory keys 23 to 26 by code. Most steps begin with C so that each case starts
 * from "0".
 */
package com.dornelia

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** Jobs 2 to 6, then the rules of evaluation and editing that they rest on. */
class CalculatorTest : AppTest() {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = launch().get()
    }

    @Test
    fun keysEditTheDisplayAndEachPressRecomputesThePreview() {
        // The open bracket makes the preview Error. Once closed, it is 2×4×0.5 = 4.0, then 5.5,
        // and two operators in a row give Error again.
        main.type("2(3+1")
        assertEquals("2(3+1", main.displayText)
        assertEquals("Error", main.previewText)
        main.type(")x50%")
        assertEquals("2(3+1)x50%", main.displayText)
        assertEquals("4.0", main.previewText)
        main.type("+1.5")
        assertEquals("5.5", main.previewText)
        main.type("x+")
        assertEquals("Error", main.previewText)
    }

    @Test
    fun equalsPutsTheResultOrErrorInTheDisplay() {
        // = moves the result, or Error, into the display.
        main.type("1÷4=")
        assertEquals("0.25", main.displayText)
        main.type("C5+x3=")
        assertEquals("Error", main.displayText)
    }

    @Test
    fun signKeyAddsOrDropsTheSignOfTheLastOperand() {
        // ± signs only the last operand: 12 + (−3) previews 9, and a second press drops the sign.
        main.type("12+3±")
        assertEquals("12+-3", main.displayText)
        assertEquals("9", main.previewText)
        main.type("±")
        assertEquals("12+3", main.displayText)
        // The sign goes before a percent number, is ignored after an operator, turns a minus
        // operator into plus and goes inside an open bracket.
        main.type("C5%±")
        assertEquals("-5%", main.displayText)
        main.type("±")
        assertEquals("5%", main.displayText)
        main.type("x±")
        assertEquals("5%x", main.displayText)
        main.type("C5-3±")
        assertEquals("5+3", main.displayText)
        main.type("C(3±")
        assertEquals("(-3", main.displayText)
        main.type("±")
        assertEquals("(3", main.displayText)
    }

    @Test
    fun clearAndDeleteEditTheDisplay() {
        main.type("123D")
        assertEquals("12", main.displayText)
        main.type("C")
        assertEquals("0", main.displayText)
        main.type("5+x3=D")
        assertEquals("0", main.displayText)
        main.type("7D")
        assertEquals("0", main.displayText)

        main.type("123")
        // D removes the character before the cursor, so when nothing comes before it the display
        // is unchanged.
        val display = main.findViewById<EditText>(R.id.etHint)
        display.performClick()
        display.setSelection(1)
        main.type("D")
        assertEquals("23", main.displayText)
        main.type("D")
        assertEquals("23", main.displayText)
    }

    @Test
    fun memoryKeysAddSubtractRecallAndClear() {
        val line = main.findViewById<TextView>(R.id.tvBfm)
        // 24 adds the evaluated display to memory (2×3 = 6) and 25 subtracts (6 − 4 = 2), while an
        // invalid expression leaves memory alone.
        main.type("2x3")
        main.press(24)
        assertEquals(View.VISIBLE, line.visibility)
        assertEquals("M 6", line.text.toString())
        main.type("C4")
        main.press(25)
        assertEquals("M 2", line.text.toString())
        main.type("C5+x")
        main.press(24)
        assertEquals("M 2", line.text.toString())
        // 26 recalls memory; 23 clears it and hides the line, so recall then gives 0.
        main.type("C")
        main.press(26)
        assertEquals("2", main.displayText)
        main.press(23)
        assertEquals(View.INVISIBLE, line.visibility)
        main.type("C")
        main.press(26)
        assertEquals("0", main.displayText)
        main.type("±D")
        main.press(24)
        assertEquals("M 0", line.text.toString())
        main.type("C1÷100000000")
        main.press(24, 26)
        assertEquals("0.00000001", main.displayText)
    }

    @Test
    fun evaluationRules() {
        // Covers precedence, left-to-right order, percent as division by 100 and implicit
        // multiplication beside brackets; a single trailing operator is ignored.
        assertEquals("14", main.previewOf("2+3x4"))
        assertEquals("3", main.previewOf("10-4-3"))
        assertEquals("1", main.previewOf("8÷4÷2"))
        assertEquals("0.5", main.previewOf("50%"))
        assertEquals("1.5", main.previewOf("50%+1"))
        assertEquals("9", main.previewOf("(1+2)3"))
        assertEquals("14", main.previewOf("2(1+(2x3))"))
        assertEquals("-10", main.previewOf("-5x2"))
        assertEquals("-15", main.previewOf("5x-3"))
        assertEquals("Error", main.previewOf("5÷0"))
        assertEquals("5", main.previewOf("5÷"))
        assertEquals("4", main.previewOf("2-(1-3)"))
        assertEquals("6", main.previewOf("(2)(3)"))
        main.type("C2÷3=")
        assertEquals("0.6666666666666667", main.displayText)
        main.type("C1÷100000000=")
        assertEquals("0.00000001", main.displayText)
        main.type("C0.00001%=")
        assertEquals("0.0000001", main.displayText)
    }

    @Test
    fun longResultsShowInScientificFormWithSmallerText() {
        val preview = main.findViewById<TextView>(R.id.tvResult)
        // 123456×100000 = 12345600000 has eleven digits, so it becomes 1.2346E10, while ten digits
        // still show plainly.
        assertEquals("1234567890", main.previewOf("1234567890"))
        assertEquals(56f, preview.textSize)
        assertEquals("1.2346E10", main.previewOf("123456x100000"))
        assertEquals("3.3333E-01", main.previewOf("1÷3"))
        assertEquals(48f, preview.textSize)
        assertEquals("12", main.previewOf("12"))
        assertEquals(80f, preview.textSize)
    }

    @Test
    fun invalidExpressionsPreviewError() {
        // Unclosed or misordered brackets, an operator after minus, two points in one number and a
        // digit right after % are all Errors.
        assertEquals("Error", main.previewOf("(1+2"))
        assertEquals("Error", main.previewOf("5-x3"))
        assertEquals("Error", main.previewOf("1.2.3"))
        assertEquals("4.6", main.previewOf("1.2+3.4"))
        assertEquals("Error", main.previewOf("5%3"))
        assertEquals("Error", main.previewOf("5)+(3"))
    }

    @Test
    fun leadingZeroRules() {
        // A second leading 0 is dropped, % alone gives 0%, and a 0 after a lone minus gives way to
        // the next digit.
        main.type("C00")
        assertEquals("0", main.displayText)
        main.type("C0.5")
        assertEquals("0.5", main.displayText)
        main.type("C%")
        assertEquals("0%", main.displayText)
        main.type("C-05")
        assertEquals("-5", main.displayText)
        main.type("C0.5D")
        assertEquals("0.", main.displayText)

        // Deleting the point of 0.5 leaves 05, which is trimmed to 5; a digit typed at the start
        // goes in front.
        main.type("C0.5")
        val display = main.findViewById<EditText>(R.id.etHint)
        display.performClick()
        display.setSelection(2)
        main.type("D")
        assertEquals("5", main.displayText)
        display.setSelection(0)
        main.type("9")
        assertEquals("95", main.displayText)
    }
}
