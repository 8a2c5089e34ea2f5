/*
 * The events VideoPlayerView sends to its report listener; the only one is a seek with its
 * direction.
 */
package com.media.blued_app.widget

/** What the detail player reports to its page. */
sealed class PlayerReportEvent {
  class Seek(val seekDirection: SeekDirection) : PlayerReportEvent()
}

enum class SeekDirection { FORWARD, BACKWARD }
