// Stand-in for Material's MaskableFrameLayout (shipped build shrunk): only what the app calls.
package com.google.android.material.carousel

import android.content.Context
import android.widget.FrameLayout
import com.google.android.exoplayer2.extractor.a
import com.google.android.material.shape.ShapeAppearanceModel

class MaskableFrameLayout(context: Context) : FrameLayout(context) {
  var shapeAppearanceModel = ShapeAppearanceModel(emptyList())
    set(model) {
      field = model.withTransformedCornerSizes(g)
    }

  companion object {
    val g = a(6)
  }
}
