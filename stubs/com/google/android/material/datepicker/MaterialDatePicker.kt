// Stand-in for Material's MaterialDatePicker (shipped build shrunk): a plain header with only what the app calls.
package com.google.android.material.datepicker

import android.content.Context
import android.widget.Button
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton
import androidx.navigation.b_2

interface DateSelector<S> {
  fun G(): Boolean
}

class CheckableImageButton(context: Context) : AppCompatImageButton(context), Checkable {
  private var checked = false

  override fun isChecked() = checked

  /**
   * Only stores the flag; Material's button also refreshes drawable state.
   */
  override fun setChecked(checked: Boolean) {
    this.checked = checked
  }

  override fun toggle() = setChecked(!checked)
}

class MaterialDatePicker<S>(context: Context, private val selector: DateSelector<S>) {
  val G = Button(context)
  val E = CheckableImageButton(context).apply { setOnClickListener(b_2(this@MaterialDatePicker, 2)) }
  var t = 0 // input mode: 0 calendar, 1 text
  var shownMode = -1

  fun r() = selector

  /**
   * Fixed English text here; Material takes these from string resources.
   */
  fun w(toggle: CheckableImageButton) {
    toggle.contentDescription = if (toggle.isChecked) "Switch to calendar input mode" else "Switch to text input mode"
  }

  fun v() {
    shownMode = t
  }
}
