// Stand-in for media3's analytics classes (shipped build shrunk): only what the app calls.
package androidx.media3.exoplayer.analytics

import android.os.SystemClock
import androidx.camera.core.processing.g
import androidx.media3.common.Player.PositionInfo
import androidx.media3.common.util.ListenerSet

interface AnalyticsListener {
  class EventTime(val realtimeMs: Long)

  fun onPositionDiscontinuity(eventTime: EventTime, oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) {}
}

class DefaultAnalyticsCollector {
  private val listeners = ListenerSet<AnalyticsListener>()

  fun addListener(listener: AnalyticsListener) = listeners.add(listener)

  /**
   * The event time holds only elapsedRealtime; media3 builds it from the player's current timeline
   * and period.
   */
  fun onPositionDiscontinuity(oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) =
    listeners.sendEvent(g(AnalyticsListener.EventTime(SystemClock.elapsedRealtime()), reason, oldPosition, newPosition))

  companion object {
    fun i(eventTime: AnalyticsListener.EventTime, reason: Int, old: PositionInfo, new: PositionInfo, listener: AnalyticsListener) =
      listener.onPositionDiscontinuity(eventTime, old, new, reason)
  }
}
