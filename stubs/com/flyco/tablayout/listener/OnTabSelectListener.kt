// Stand-in for FlycoTabLayout: the tab listener as this app calls it.
package com.flyco.tablayout.listener

interface OnTabSelectListener {
    fun a() // another tab clicked
    fun b() // the current tab clicked again
}
