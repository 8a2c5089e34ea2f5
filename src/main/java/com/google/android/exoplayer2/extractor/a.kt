/*
 * Implements many media, UI and library callback interfaces in one class, with mode as its only
 * state. Where one method serves several cases, mode picks the branch: fromBundle rebuilds one of
 * several Bundleable types, evaluate filters ID3 frames, and getConstructor loads an extractor
 * constructor by reflection. The other methods ignore mode and work only on their arguments.
 * Because no other state exists, one instance can serve several of these roles at once.
 */
package com.google.android.exoplayer2.extractor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Layout

import androidx.appcompat.widget.AppCompatImageView

import coil.Coil
import coil.request.ImageRequest

import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.hc.ymc.yzmssl.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.wgw.photo.preview.interfaces.ImageLoader

import java.lang.reflect.Constructor

// Shared implementation of several factory interfaces; mode selects the behaviour where one method serves more than one case.
class a(val mode: Int) :
  DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
  Id3Decoder.FramePredicate,
  Bundleable.Creator<Bundleable>,
  ChunkExtractor.Factory,
  HlsExtractorFactory,
  HlsPlaylistTracker.Factory,
  CacheKeyFactory,
  ShapeAppearanceModel.CornerSizeUnaryOperator,
  TextInputLayout.LengthCounter,
  ImageLoader,
  DefaultRefreshInitializer,
  DefaultRefreshHeaderCreator,
  DefaultRefreshFooterCreator,
  AnalyticsSdk.OnEventTrackedListener {

  /**
   * Gets the frame's major version and its four id bytes; returning true keeps the frame.
   */
  override fun evaluate(version: Int, buf0: Int, buf1: Int, buf2: Int, buf3: Int): Boolean {
    // Every mode other than 2 rejects all frames.
    if (mode != 2) {
      return false
    }
    // Accepts COMM and MLLT frames
    return if (buf0 != 67 || buf1 != 79 || buf2 != 77 || buf3 != 77 && version != 2) {
      // The second id also accepts any fourth byte in version 2; otherwise only 84 is accepted.
      buf0 == 77 && buf1 == 76 && buf2 == 76 && (buf3 == 84 || version == 2)
    } else {
      true
    }
  }

  override fun fromBundle(bundle: Bundle): Bundleable {
    // Only 4, 5, 10 and 13 have their own branch. Every other mode rebuilds a VideoSize.
    when (mode) {
      5 -> {
        // Each value is read under AdGroup.a(n) for a fixed n; a missing long reads as 0, and the
        // count and content type default to -1.
        val position = bundle.getLong(AdPlaybackState.AdGroup.a(0))
        val count = bundle.getInt(AdPlaybackState.AdGroup.a(1), -1)
        val contentType = bundle.getInt(AdPlaybackState.AdGroup.a(7), -1)
        val uriArrayList = bundle.getParcelableArrayList<Uri>(AdPlaybackState.AdGroup.a(2))
        // Missing arrays become empty arrays, so the constructor never receives null for them.
        val uriList = uriArrayList?.toTypedArray() ?: arrayOf()
        val states = bundle.getIntArray(AdPlaybackState.AdGroup.a(3)) ?: IntArray(0)
        val durations = bundle.getLongArray(AdPlaybackState.AdGroup.a(4)) ?: LongArray(0)
        // The constructor takes states before the uri array, which is not the order in which they
        // were read.
        return AdPlaybackState.AdGroup(
          position,
          count,
          contentType,
          states,
          uriList,
          durations,
          bundle.getLong(AdPlaybackState.AdGroup.a(5)),
          bundle.getBoolean(AdPlaybackState.AdGroup.a(6))
        )
      }
      4 -> {
        // A missing list gives an empty ad group array; otherwise each nested bundle goes through
        // AdGroup.o's fromBundle and is cast.
        val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(AdPlaybackState.b(1))
        val adGroupArray =
          if (parcelableArrayList == null) arrayOf<AdPlaybackState.AdGroup>()
          else
            Array(size = parcelableArrayList.size) {
              AdPlaybackState.AdGroup.o.fromBundle(parcelableArrayList[it]) as AdPlaybackState.AdGroup
            }
        // A missing key 2 gives 0, a missing key 3 gives the fixed default shown, and a missing
        // int key 4 gives 0.
        return AdPlaybackState(
          null,
          adGroupArray,
          bundle.getLong(AdPlaybackState.b(2), 0L),
          bundle.getLong(AdPlaybackState.b(3), -9223372036854775807L),
          bundle.getInt(AdPlaybackState.b(4))
        )
      }
      10 -> {
        val builder = Cue.Builder()
        val text = bundle.getCharSequence(Cue.a(0))
        // Each field is set only when its key is present, so an empty bundle yields a cue with the
        // builder's defaults.
        if (text != null) {
          builder.a = text
        }
        val textAlignment = bundle.getSerializable(Cue.a(1)) as Layout.Alignment?
        if (textAlignment != null) {
          builder.c = textAlignment
        }
        val multiRowAlignment = bundle.getSerializable(Cue.a(2)) as Layout.Alignment?
        if (multiRowAlignment != null) {
          builder.d = multiRowAlignment
        }
        val bitmap = bundle.getParcelable<Bitmap>(Cue.a(3))
        if (bitmap != null) {
          builder.b = bitmap
        }
        // line and lineType are set only as a pair; if either key is missing, both keep their
        // defaults.
        if (bundle.containsKey(Cue.a(4)) && bundle.containsKey(Cue.a(5))) {
          val line = bundle.getFloat(Cue.a(4))
          val lineType = bundle.getInt(Cue.a(5))
          builder.e = line
          builder.f = lineType
        }
        if (bundle.containsKey(Cue.a(6))) {
          builder.g = bundle.getInt(Cue.a(6))
        }
        if (bundle.containsKey(Cue.a(7))) {
          builder.h = bundle.getFloat(Cue.a(7))
        }
        if (bundle.containsKey(Cue.a(8))) {
          builder.i = bundle.getInt(Cue.a(8))
        }
        // size and sizeType likewise need both keys 10 and 9.
        if (bundle.containsKey(Cue.a(10)) && bundle.containsKey(Cue.a(9))) {
          val size = bundle.getFloat(Cue.a(10))
          val sizeType = bundle.getInt(Cue.a(9))
          builder.k = size
          builder.j = sizeType
        }
        if (bundle.containsKey(Cue.a(11))) {
          builder.l = bundle.getFloat(Cue.a(11))
        }
        if (bundle.containsKey(Cue.a(12))) {
          builder.m = bundle.getFloat(Cue.a(12))
        }
        // n is set to true here, but the next check clears it unless key 14 holds true; with key
        // 13 present and key 14 missing, o keeps its value while n ends up false.
        if (bundle.containsKey(Cue.a(13))) {
          builder.o = bundle.getInt(Cue.a(13))
          builder.n = true
        }
        if (!bundle.getBoolean(Cue.a(14), false)) {
          builder.n = false
        }
        if (bundle.containsKey(Cue.a(15))) {
          builder.p = bundle.getInt(Cue.a(15))
        }
        if (bundle.containsKey(Cue.a(16))) {
          builder.q = bundle.getFloat(Cue.a(16))
        }
        return builder.a()
      }
      13 -> {
        // Missing int keys read as -1, and a missing byte array is passed as null.
        return ColorInfo(
          bundle.getInt(ColorInfo.a(0), -1),
          bundle.getInt(ColorInfo.a(1), -1),
          bundle.getInt(ColorInfo.a(2), -1),
          bundle.getByteArray(ColorInfo.a(3))
        )
      }
      else -> {
        // Missing dimensions read as 0, and the last float defaults to 1.0.
        return VideoSize(
          bundle.getInt(VideoSize.a(0), 0),
          bundle.getInt(VideoSize.a(1), 0),
          bundle.getInt(VideoSize.a(2), 0),
          bundle.getFloat(VideoSize.a(3), 1.0f)
        )
      }
    }
  }

  override fun getConstructor(): Constructor<*>? {
    // Mode 0 returns the int constructor only when isAvailable() returns true; a null or false
    // result gives null. Any other mode loads the no-argument constructor with no availability check.
    // A missing class throws ClassNotFoundException in both cases.
    when (mode) {
      0 -> {
        if (true == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
            .getMethod("isAvailable")
            .invoke(null)
        ) {
          return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
            .asSubclass(Extractor::class.java)
            .getConstructor(Int::class.java)
        }
      }
      else -> {
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor")
          .asSubclass(Extractor::class.java)
          .getConstructor()
      }
    }
    // Reached only when mode 0's availability check fails.
    return null
  }

  override fun g(
    uri: Uri,
    format: Format,
    formats: List<Format>,
    timestampAdjuster: TimestampAdjuster,
    responseHeaders: Map<String, List<String>>,
    extractorInput: DefaultExtractorInput,
    playerId: PlayerId
  ): HlsMediaChunkExtractor {
    // uri and responseHeaders are not used; only the remaining arguments are passed to
    // MediaParserHlsMediaChunkExtractor.c.
    return MediaParserHlsMediaChunkExtractor.c(
      format,
      formats,
      timestampAdjuster,
      extractorInput,
      playerId,
    )
  }

  override fun b(context: Context, layout: RefreshLayout): ClassicsHeader {
    // Applies the same colour resource pair that e() also sets, before the header view is built.
    layout.b(R.color.windowBackground, android.R.color.black)
    return ClassicsHeader(context)
  }

  override fun a(size: CornerSize): CornerSize {
    if (size is AbsoluteCornerSize) {
      // Only absolute sizes are wrapped, using their value a; every other CornerSize passes
      // through unchanged.
      return ClampedCornerSize(size.a)
    }
    return size
  }

  override fun d(context: Context, layout: RefreshLayout): ClassicsFooter {
    val footer = ClassicsFooter(context)
    val arrowParams = footer.e.getLayoutParams()
    val progressParams = footer.f.getLayoutParams()
    // Both views end up with the same width and height, SmartUtil.c(20.0f), set on progressParams
    // and copied to arrowParams.
    progressParams.width = SmartUtil.c(20.0f)
    arrowParams.width = progressParams.width
    progressParams.height = SmartUtil.c(20.0f)
    arrowParams.height = progressParams.height
    // Setting the params back is what applies the new sizes to the views.
    footer.e.setLayoutParams(arrowParams)
    footer.f.setLayoutParams(progressParams)
    return footer
  }

  override fun c(editable: Editable?): Int {
    if (editable != null) {
      // Null text counts as length 0.
      return editable.length
    }
    return 0
  }

  override fun f(source: Any?, view: AppCompatImageView) {
    val imageLoader = Coil.imageLoader(view.getContext())
    val request = ImageRequest.Builder(view.getContext())
      .data(source as String)
      .target(view)
      .build()
    imageLoader.enqueue(request)
  }

  override fun e(context: Context, layout: RefreshLayout) {
    // Turns off two layout options with a(false) and c(false), then sets the same colour pair as
    // the header creator.
    layout.a(false)
    layout.c(false)
    layout.b(R.color.windowBackground, android.R.color.black)
  }

  /**
   * Tracked events are ignored.
   */
  override fun onEventTracked(eventName: String, eventData: String) {
  }
}
