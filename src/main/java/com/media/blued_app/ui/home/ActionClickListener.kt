/*
 * Cancels the floating view's scope control when its close button is clicked.
 */
package com.media.blued_app.ui.home

import android.view.View
import com.petterp.floatingx.listener.control.IFxScopeControl

/** The close button of a floating ad: [action] is 0 for home's and 1 for the manga home's, [fragment] that fragment. */
class ActionClickListener(val action: Int, val fragment: Any?, val control: IFxScopeControl) : View.OnClickListener {
    /**
     * Every click cancels through control, whatever action holds.
     */
    override fun onClick(v: View) = control.cancel()
}
