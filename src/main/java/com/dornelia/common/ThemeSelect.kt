/*
 * Five themes, each holding the int code that themeSelect stores.
 */
package com.dornelia.common

enum class ThemeSelect(val type: Int) {
    TYPE_PINK(1),
    TYPE_GREEN(2),
    TYPE_PURPLE(3),
    TYPE_ORANGE(4),
    TYPE_BLUE(5)

}
