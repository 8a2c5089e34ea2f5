// Stand-in for the BRV RecyclerView library (its shipped build was shrunk): the helpers this app calls.
package com.drake.brv.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation

fun RecyclerView.linear(orientation: Int = RecyclerView.VERTICAL) =
    apply { layoutManager = LinearLayoutManager(context, orientation, false) }

fun RecyclerView.grid(spanCount: Int) = apply { layoutManager = GridLayoutManager(context, spanCount) }

/**
 * Takes a gap in pixels and only sets item offsets, so nothing is drawn in the gaps. BRV's divider
 * takes a drawable resource and draws it.
 */
fun RecyclerView.divider(px: Int, orientation: DividerOrientation) = apply {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val p = parent.getChildAdapterPosition(view)
            if (p < 0) return
            when (orientation) {
                DividerOrientation.HORIZONTAL -> if (p > 0) out.left = px
                DividerOrientation.VERTICAL -> if (p > 0) out.top = px
                DividerOrientation.GRID -> {
                    val n = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                    val c = p % n
                    out.set(c * px / n, if (p >= n) px else 0, px - (c + 1) * px / n, 0)
                }
            }
        }
    })
}

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit) =
    BindingAdapter().also { it.block(this); adapter = it }

var RecyclerView.models
    get() = (adapter as BindingAdapter).models
    set(value) {
        (adapter as BindingAdapter).models = value
    }
