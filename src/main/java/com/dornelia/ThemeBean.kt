/*
 * One theme row: title, banner drawable, theme, mutable selected flag, lock flag.
 */
package com.dornelia

import androidx.annotation.DrawableRes
import com.dornelia.common.ThemeSelect

data class ThemeBean(
    val title: String,
    @DrawableRes val img: Int,
    val theme: ThemeSelect,
    var isSelect: Boolean,
    val isLock: Boolean
)
