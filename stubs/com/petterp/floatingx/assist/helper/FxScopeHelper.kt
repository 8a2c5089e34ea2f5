// Stand-in for the FloatingX library (its shipped build was shrunk): float view settings, as this app calls them.
package com.petterp.floatingx.assist.helper

import androidx.fragment.app.Fragment
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.imp.scope.FxScopeControl

open class FxHelper(b: FxScopeHelper.Builder) {
    val layoutId = b.a
    val gravity = b.c
    val marginV = b.f.c.toInt()
    val marginH = b.f.d.toInt()
}

class FxScopeHelper(b: Builder) : FxHelper(b) {

    fun c(fragment: Fragment) = FxScopeControl(fragment, this)

    class Builder {
        @JvmField var a = 0 // layout id
        @JvmField var c = FxGravity.LEFT_OR_TOP
        @JvmField val f = Margins()

        fun b() = this

        fun a(): FxHelper = FxScopeHelper(this)
    }

    class Margins {
        @JvmField var c = 0f // top and bottom
        @JvmField var d = 0f // left and right
    }
}
