// Stand-in for the FloatingX library: finds views in a float view.
package com.petterp.floatingx.view

import android.view.View
import androidx.annotation.IdRes

class FxViewHolder(@JvmField val itemView: View) {
    fun getView(@IdRes id: Int): View = itemView.findViewById<View>(id)!!
}
