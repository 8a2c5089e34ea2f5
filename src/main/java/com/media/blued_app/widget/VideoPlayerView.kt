/*
 * Plays one line of a video at a time and publishes its state through LiveData: currentUrl on each
 * line change, notifyReport on progress and playComplete at the end. setLines must run first to
 * fill lines. switchLine then picks from them by id, and seekTo tells the report listener each
 * seek's direction.
 */
package com.media.blued_app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.media.blued_app.entity.VideoLine
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import java.io.File

/** The detail page's player: lines, next button, completion, url and position reports. */
class VideoPlayerView(context: Context, attrs: AttributeSet?) : GSYVideoView(context, attrs) {
  val playComplete = MutableLiveData<Boolean>()
  val currentUrl = MutableLiveData<String>()
  /** Position (ms) on each progress report. */
  val notifyReport = MutableLiveData<Long>()
  var isTv = false
  var onNextClick: (() -> Unit)? = null
  val tvNext = TextView(context)
  var lines: List<VideoLine> = emptyList()
  var currentLine: VideoLine? = null
  private var reportListener: ((PlayerReportEvent) -> Unit)? = null

  init {
    tvNext.text = "下一集"
    tvNext.isVisible = false
    tvNext.setOnClickListener { onNextClick?.invoke() }
    // Inserted at index 0, so the next-episode button is the first child of the bottom bar.
    // onNextClick is read on every click, so it can be assigned after init.
    bottomContainer.addView(tvNext, 0)
  }

  fun setReportListener(listener: (PlayerReportEvent) -> Unit) { reportListener = listener }

  fun setShowBottom(show: Boolean) { bottomContainer.isVisible = show }

  /** Sets up the selected line, else the first; no cache here. */
  fun setLines(lines: List<VideoLine>, cache: Boolean, cachePath: File?, title: String?, cover: String) {
    this.lines = lines
    setCoverUrl(cover)
    // An empty list returns right after the cover is set, leaving currentLine unchanged.
    useLine(lines.firstOrNull { it.isSelected } ?: lines.firstOrNull() ?: return, title)
  }

  /** For the switch-line dialog: keeps the position. */
  fun switchLine(id: String?) {
    val line = lines.firstOrNull { it.id == id }
    if (line == null || line === currentLine) return
    // Before prepare ends a pending seek stays.
    if (currentState > CURRENT_STATE_PREPAREING) setSeekOnStart(currentPositionWhenPlaying.toLong())
    useLine(line, title)
    // In the normal state nothing has started yet, so the new line is only set up. In other states
    // playback restarts from the kept position; for example, at 90 s the new line resumes at 90 s.
    if (currentState == CURRENT_STATE_NORMAL) return
    setStartAfterPrepared(true)
    startPlayLogic()
  }

  private fun useLine(line: VideoLine, title: String?) {
    currentLine = line
    setUp(line.realUrl, title = title)
    line.realUrl?.let { currentUrl.value = it }
  }

  override fun seekTo(position: Long) {
    // The direction is taken before super.seekTo moves the position, and a seek to the same
    // position counts as FORWARD.
    val dir = if (position >= currentPositionWhenPlaying) SeekDirection.FORWARD else SeekDirection.BACKWARD
    super.seekTo(position)
    reportListener?.invoke(PlayerReportEvent.Seek(dir))
  }

  /**
   * Each report overwrites the last one, so an observer sees only the latest position.
   */
  override fun onProgress(position: Long) { notifyReport.value = position }

  override fun onAutoCompletion() { playComplete.value = true }
}
