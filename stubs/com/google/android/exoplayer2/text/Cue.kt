// Stand-in for ExoPlayer's Cue (shipped build shrunk): only what the app calls.
package com.google.android.exoplayer2.text

import android.graphics.Bitmap
import android.text.Layout
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.extractor.a as A

/**
 * Its values sit in a Builder copy, not in public fields as in ExoPlayer's Cue.
 */
class Cue(val values: Builder) : Bundleable {
  data class Builder(
    var a: CharSequence? = null,
    var b: Bitmap? = null,
    var c: Layout.Alignment? = null,
    var d: Layout.Alignment? = null,
    var e: Float = UNSET_F,
    var f: Int = UNSET,
    var g: Int = UNSET,
    var h: Float = UNSET_F,
    var i: Int = UNSET,
    var j: Int = UNSET,
    var k: Float = UNSET_F,
    var l: Float = UNSET_F,
    var m: Float = UNSET_F,
    var n: Boolean = false,
    var o: Int = 0,
    var p: Int = UNSET,
    var q: Float = 0f
  ) {
    fun a() = Cue(copy())
  }

  companion object {
    const val UNSET = Int.MIN_VALUE
    const val UNSET_F = -Float.MAX_VALUE
    val CREATOR = A(10)
    fun a(field: Int) = field.toString(36)
  }
}
