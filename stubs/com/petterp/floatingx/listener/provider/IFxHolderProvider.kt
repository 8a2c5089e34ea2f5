// Stand-in for the FloatingX library: fills a float view's content.
package com.petterp.floatingx.listener.provider

import com.petterp.floatingx.view.FxViewHolder

fun interface IFxHolderProvider {
    fun a(holder: FxViewHolder)
}
