/*
 * The two list layouts, and the callback a list page implements to switch between them.
 */
package com.media.common.base.abs

enum class SwitchType { GRID, VERTICAL }

/** A list page that can switch between a grid and a vertical list. */
interface SwitchAble {
    fun onSwitch(type: SwitchType)
}
