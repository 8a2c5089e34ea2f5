// Stand-in for the FloatingX library (its shipped build was shrunk): a float view inside a fragment's view.
package com.petterp.floatingx.imp.scope

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.petterp.floatingx.assist.helper.FxHelper
import com.petterp.floatingx.listener.control.IFxScopeControl
import com.petterp.floatingx.listener.provider.IFxHolderProvider
import com.petterp.floatingx.view.FxViewHolder

/**
 * Adds no drag handling or edge snapping, which FloatingX float views have.
 */
class FxScopeControl(private val fragment: Fragment, private val helper: FxHelper) : IFxScopeControl {
    private var view: View? = null
    private var provider: IFxHolderProvider? = null
    private val actions = ArrayList<() -> Unit>()

    override fun i() {
        val root = fragment.view as? ViewGroup ?: return
        val v = view ?: LayoutInflater.from(root.context).inflate(helper.layoutId, FrameLayout(root.context), false).also {
            (it.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = helper.gravity.value
                setMargins(helper.marginH, helper.marginV, helper.marginH, helper.marginV)
            }
            root.addView(it)
            view = it
        }
        v.visibility = View.VISIBLE
        bind()
        val run = actions.toList()
        actions.clear()
        run.forEach { it() }
    }

    override fun a() {
        view?.visibility = View.GONE
    }

    override fun g() = view?.let { it.parent != null && it.visibility == View.VISIBLE } == true

    override fun j(action: () -> Unit) {
        if (g()) action() else actions += action
    }

    override fun cancel() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    override fun updateView(provider: IFxHolderProvider) {
        this.provider = provider
        if (g()) bind()
    }

    private fun bind() {
        view?.let { provider?.a(FxViewHolder(it)) }
    }
}
