// Stand-in for ExoPlayer's ColorInfo and VideoSize (shipped build shrunk): only what the app calls.
package com.google.android.exoplayer2.video

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.extractor.a as A

/**
 * Equality here is identity, while ExoPlayer's ColorInfo and VideoSize compare their fields.
 */
class ColorInfo(val colorSpace: Int, val colorRange: Int, val colorTransfer: Int, val hdrStaticInfo: ByteArray?) :
  Bundleable {
  companion object {
    val CREATOR = A(13)
    fun a(field: Int) = field.toString(36)
  }
}

class VideoSize(val width: Int, val height: Int, val unappliedRotationDegrees: Int, val pixelWidthHeightRatio: Float) :
  Bundleable {
  companion object {
    val CREATOR = A(14)
    fun a(field: Int) = field.toString(36)
  }
}
