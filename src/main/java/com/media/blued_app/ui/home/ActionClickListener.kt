package com.media.blued_app.ui.home

import android.view.View
import com.petterp.floatingx.listener.control.IFxScopeControl

/** The close button of a floating ad: [a] is 0 for home's and 1 for the manga home's, [b] that fragment. */
class ActionClickListener(val a: Int, val b: Any?, val c: Any?) : View.OnClickListener {
    override fun onClick(v: View) = (c as IFxScopeControl).cancel()
}
