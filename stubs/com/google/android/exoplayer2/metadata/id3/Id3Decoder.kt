// Stand-in for ExoPlayer's Id3Decoder: keeps the frame ids its predicate accepts.
package com.google.android.exoplayer2.metadata.id3

import com.google.android.exoplayer2.extractor.a

class Id3Decoder(private val predicate: FramePredicate = a(2)) {
  interface FramePredicate {
    fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean
  }

  fun decodeFrameIds(majorVersion: Int, ids: List<String>) =
    ids.filter { predicate.evaluate(majorVersion, it[0].code, it[1].code, it[2].code, it.getOrNull(3)?.code ?: 0) }
}
