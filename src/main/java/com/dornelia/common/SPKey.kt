/*
 * String keys for the preference store. Theme code writes the BG_, TEXT_ and THEME_SELECT keys.
 */
package com.dornelia.common

object SPKey {
    const val BG_ITEM_1 = "BG_ITEM_1"
    const val BG_ITEM_2 = "BG_ITEM_2"
    const val BG_ITEM_3 = "BG_ITEM_3"
    const val TEXT_ITEM_1 = "TEXT_ITEM_1"
    const val TEXT_ITEM_2 = "TEXT_ITEM_2"
    const val TEXT_ITEM_3 = "TEXT_ITEM_3"
    const val BG_HOME = "BG_HOME"
    const val BG_HOME_INPUT = "BG_HOME_INPUT"
    const val AGREE_DEAL = "AGREE_DEAL"
    const val THEME_SELECT = "THEME_SELECT"
    const val INSTALL_TIME = "INSTALL_TIME"
    const val EVAL_TIME = "EVAL_TIME"
    const val EVAL_LAST_TIME = "EVAL_LAST_TIME"
}
