/*
 * Adds a checked state to a text view and mirrors it into the selected state, so selector
 * drawables follow it; each change is reported to one optional listener.
 */
package com.media.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView

/** A text with an icon that is checked or not; the checked state shows as selected. */
class ImageTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs), Checkable {
    interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    private var checked = false
    private var listener: OnCheckedChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun setChecked(checked: Boolean) {
        // Setting the same state again returns here, so the listener hears only real changes.
        if (this.checked == checked) return
        this.checked = checked
        isSelected = checked
        listener?.onCheckedChanged(checked)
    }

    override fun isChecked() = checked

    override fun toggle() = setChecked(!checked)
}
