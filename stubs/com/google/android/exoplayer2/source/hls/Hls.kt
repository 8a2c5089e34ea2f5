// Stand-in for ExoPlayer's HLS extractor classes (shipped build shrunk): only what the app calls.
package com.google.android.exoplayer2.source.hls

import android.net.Uri
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.a
import com.google.android.exoplayer2.util.TimestampAdjuster

/**
 * Declares none of ExoPlayer's HlsMediaChunkExtractor methods, such as read, so nothing can be
 * read through it here.
 */
interface HlsMediaChunkExtractor

interface HlsExtractorFactory {
  fun g(
    uri: Uri,
    format: Format,
    formats: List<Format>,
    timestampAdjuster: TimestampAdjuster,
    responseHeaders: Map<String, List<String>>,
    extractorInput: DefaultExtractorInput,
    playerId: PlayerId
  ): HlsMediaChunkExtractor
}

class MediaParserHlsMediaChunkExtractor(
  val format: Format,
  val muxedCaptionFormats: List<Format>,
  val timestampAdjuster: TimestampAdjuster,
  val input: DefaultExtractorInput,
  val playerId: PlayerId
) : HlsMediaChunkExtractor {
  companion object {
    val FACTORY = a(3)
    val c = ::MediaParserHlsMediaChunkExtractor
  }
}
