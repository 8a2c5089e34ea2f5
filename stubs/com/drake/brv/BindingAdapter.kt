// Stand-in for the BRV RecyclerView library (its shipped build was shrunk): only the members this app calls.
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

object BRV {
    var modelBinder: ((BindingAdapter.BindingViewHolder) -> Unit)? = null
}

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    val typePool = LinkedHashMap<Class<*>, Int>()
    private var bindBlock: (BindingViewHolder.() -> Unit)? = null
    private val clicks = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()

    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        bindBlock = block
    }

    fun onClick(vararg ids: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (id in ids) clicks[id] = block
    }

    override fun getItemCount() = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val m = models!![position]
        // Returns the first added type whose class the model is an instance of, in the order the
        // types were added, so a superclass entry also matches. BRV itself looks up the model's
        // exact class and checks instances only for interface types.
        return typePool.entries.firstOrNull { it.key.isInstance(m) }?.value
            ?: error("No item type added for ${m?.javaClass}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        for ((id, block) in clicks) {
            holder.itemView.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        BRV.modelBinder?.invoke(holder)
        bindBlock?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField var d: Any? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = models!![bindingAdapterPosition.takeIf { it >= 0 } ?: layoutPosition] as M
    }
}
