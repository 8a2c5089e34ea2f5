// Stand-in for Material's TextInputLayout (shipped build shrunk): only what the app calls.
package com.google.android.material.textfield

import android.content.Context
import android.text.Editable
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.exoplayer2.extractor.a

class TextInputLayout(context: Context) : LinearLayout(context) {
  interface LengthCounter {
    fun c(editable: Editable?): Int
  }

  /**
   * Set directly here; Material takes it from an added EditText child.
   */
  var editText: EditText? = null
  var lengthCounter: LengthCounter = I0
  val counterLength get() = lengthCounter.c(editText?.text)

  companion object {
    val I0 = a(7)
  }
}
