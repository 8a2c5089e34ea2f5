// Stand-in for ExoPlayer's AdPlaybackState (shipped build shrunk): only what the app calls.
package com.google.android.exoplayer2.source.ads

import android.net.Uri
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.extractor.a as A

/**
 * Every field is set through this public constructor here, while ExoPlayer keeps this full
 * constructor private.
 */
class AdPlaybackState(
  val adsId: Any?,
  val adGroups: Array<AdGroup>,
  val adResumePositionUs: Long,
  val contentDurationUs: Long,
  val removedAdGroupCount: Int
) : Bundleable {
  class AdGroup(
    val timeUs: Long,
    val count: Int,
    val contentType: Int,
    val states: IntArray?,
    val uris: Array<Uri>,
    val durationsUs: LongArray?,
    val contentResumeOffsetUs: Long,
    val isServerSideInserted: Boolean
  ) : Bundleable {
    companion object {
      val o = A(5)
      fun a(field: Int) = field.toString(36)
    }
  }

  companion object {
    val CREATOR = A(4)
    fun b(field: Int) = field.toString(36)
  }
}
