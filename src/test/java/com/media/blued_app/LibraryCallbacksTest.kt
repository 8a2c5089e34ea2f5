/*
 * Checks library callbacks on their own: bundle creators that rebuild media objects and fill
 * defaults for absent keys, an ID3 frame filter, extractor suppliers, refresh and shape defaults,
 * a text field's counter, a transport scheduler, a surface processor, a transition cancel and a
 * position discontinuity.
 */
package com.media.blued_app

import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import androidx.camera.core.DynamicRange
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.ShaderProvider
import androidx.core.os.CancellationSignal
import androidx.media3.common.Player.PositionInfo
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.transition.FragmentTransitionSupport
import androidx.transition.Transition
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Test

/** The library callbacks of a and g, each run by the library stand-in that creates it. */
class LibraryCallbacksTest : AppTest() {
    @Test
    fun bundleCreatorsRebuildWithTheBundleValuesAndTheirDefaults() {
        // Only four keys are set; the floats under keys 4 and 10 are not expected in e or k, which
        // stay at UNSET_F, and n defaults to false.
        val cue = (Cue.CREATOR.fromBundle(Bundle().apply {
            putCharSequence(Cue.a(0), "hi"); putFloat(Cue.a(4), .5f); putFloat(Cue.a(10), .3f); putInt(Cue.a(13), 7)
        }) as Cue).values
        assertEquals(listOf<Any?>("hi", Cue.UNSET_F, Cue.UNSET_F, 7, false), listOf(cue.a, cue.e, cue.k, cue.o, cue.n))
        val group = Bundle().apply { putLong(AdPlaybackState.AdGroup.a(0), 5) }
        // The ad group bundle sits in a list under b(1); the group's unset count and content type
        // are expected as -1, with no uris.
        val state = AdPlaybackState.CREATOR.fromBundle(Bundle().apply { putParcelableArrayList(AdPlaybackState.b(1), arrayListOf(group)) }) as AdPlaybackState
        val g = state.adGroups.single()
        // -9223372036854775807 is Long.MIN_VALUE + 1, ExoPlayer's C.TIME_UNSET, so the content
        // duration counts as unset.
        assertEquals(listOf<Any>(5L, -1, -1, 0, -9223372036854775807L), listOf(g.timeUs, g.count, g.contentType, g.uris.size, state.contentDurationUs))
        val color = ColorInfo.CREATOR.fromBundle(Bundle().apply { putInt(ColorInfo.a(1), 2) }) as ColorInfo
        // Only key 1 is set, so colorRange is 2 while colorSpace and colorTransfer stay at -1.
        assertEquals(listOf(-1, 2, -1), listOf(color.colorSpace, color.colorRange, color.colorTransfer))
        val size = VideoSize.CREATOR.fromBundle(Bundle().apply { putInt(VideoSize.a(0), 640) }) as VideoSize
        // The height defaults to 0 and the pixel ratio to 1 when only the width is given.
        assertEquals(listOf<Any>(640, 0, 1f), listOf(size.width, size.height, size.pixelWidthHeightRatio))
    }

    @Test
    fun extractorSuppliersAndTheFramePredicate() {
        // For major version 3 only COMM and MLLT pass; version 2 keeps the three-letter COM and
        // MLL and drops TT2.
        assertEquals(listOf("COMM", "MLLT"), Id3Decoder().decodeFrameIds(3, listOf("COMM", "TIT2", "MLLT", "COMX")))
        assertEquals(listOf("COM", "MLL"), Id3Decoder().decodeFrameIds(2, listOf("COM", "MLL", "TT2")))
        assertEquals(null, DefaultExtractorsFactory.FLAC.getExtractor(0))
        // Both suppliers answer null rather than an extractor.
        assertEquals(null, DefaultExtractorsFactory.MIDI.getExtractor())
    }

    @Test
    fun refreshDefaultsCornerSizesAndLengthCounter() {
        val layout = SmartRefreshLayout(BluedApp.app)
        val footer = layout.footer as ClassicsFooter
        // This is 20 dp in pixels, truncated; at a density of 2 it is 40.
        val px = (20 * BluedApp.app.resources.displayMetrics.density).toInt()
        assertEquals(listOf(px, px, px, px), listOf(footer.e.layoutParams.width, footer.e.layoutParams.height, footer.f.layoutParams.width, footer.f.layoutParams.height))
        // A new layout has both refresh and load more switched off.
        assertEquals(listOf(false, false), listOf(layout.refreshEnabled, layout.loadMoreEnabled))
        val mask = MaskableFrameLayout(BluedApp.app).apply { shapeAppearanceModel = ShapeAppearanceModel(listOf(AbsoluteCornerSize(30f))) }
        // The 30-pixel corner is expected as 10, which is half the 20-pixel width of the rect.
        assertEquals(10f, mask.shapeAppearanceModel.corners.single().getCornerSize(RectF(0f, 0f, 20f, 40f)))
        val field = TextInputLayout(BluedApp.app)
        // The count follows the attached edit text's length, and it is 0 when none is attached.
        assertEquals(0, field.counterLength)
        field.editText = android.widget.EditText(BluedApp.app).apply { setText("abc") }
        assertEquals(3, field.counterLength)
    }

    @Test
    fun schedulerSurfaceProcessorTransitionCancelAndPositionDiscontinuity() {
        val scheduler = DefaultScheduler()
        val context = TransportContext("cct")
        scheduler.schedule(context, EventInternal("t", byteArrayOf(1)))
        // One schedule call leaves one attempt recorded for the context and one event stored.
        assertEquals(listOf(context to 1), scheduler.a.attempts)
        assertEquals(1, scheduler.d.events.size)
        val range = DynamicRange(1, 8)
        val processor = DefaultSurfaceProcessor(range, object : ShaderProvider {})
        // Initialisation is complete on construction, and the given range is kept as the same
        // object.
        assertTrue(processor.initFuture.isDone && processor.range === range)
        val ran = mutableListOf<String>()
        val signal = CancellationSignal()
        FragmentTransitionSupport().setListenerForTransitionEnd(Transition(), signal, { ran += "cancel" }, { ran += "complete" })
        signal.cancel()
        // Cancelling the signal runs only the cancel callback; the completion callback is not run.
        assertEquals(listOf("cancel"), ran)
        val old = PositionInfo(0, 1000)
        val seen = mutableListOf<Any>()
        DefaultAnalyticsCollector().apply {
            addListener(object : AnalyticsListener {
                override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) {
                    seen.addAll(listOf(oldPosition, newPosition.positionMs, reason))
                }
            })
        }.onPositionDiscontinuity(old, PositionInfo(0, 5000), 1)
        // Listeners receive the old position unchanged, the new position's 5000 ms and the reason
        // 1.
        assertEquals(listOf(old, 5000L, 1), seen)
    }
}
