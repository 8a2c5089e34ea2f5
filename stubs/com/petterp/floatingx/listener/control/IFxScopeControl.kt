// Stand-in for the FloatingX library: the float view control as this app calls it.
package com.petterp.floatingx.listener.control

import com.petterp.floatingx.listener.provider.IFxHolderProvider

interface IFxScopeControl {
    fun a() // hide
    fun g(): Boolean // shown?
    fun i() // show
    fun j(action: () -> Unit) // run when shown
    fun cancel() // remove
    fun updateView(provider: IFxHolderProvider) // sets what fills the content
}
