// Stand-in for Material's corner sizes and ShapeAppearanceModel (shipped build shrunk): only what the app calls.
package com.google.android.material.shape

import android.graphics.RectF

interface CornerSize {
  fun getCornerSize(bounds: RectF): Float
}

class AbsoluteCornerSize(val a: Float) : CornerSize {
  override fun getCornerSize(bounds: RectF) = a
}

class ClampedCornerSize(val target: Float) : CornerSize {
  override fun getCornerSize(bounds: RectF) = minOf(target, minOf(bounds.width(), bounds.height()) / 2)
}

/**
 * Holds a list of corners, not Material's fixed four with treatments.
 */
class ShapeAppearanceModel(val corners: List<CornerSize>) {
  interface CornerSizeUnaryOperator {
    fun a(size: CornerSize): CornerSize
  }

  fun withTransformedCornerSizes(op: CornerSizeUnaryOperator) = ShapeAppearanceModel(corners.map(op::a))
}
