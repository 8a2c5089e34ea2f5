// Stand-in for GSYVideoPlayer (a video renderer, not served): state, position, duration and callbacks only.
package com.shuyu.gsyvideoplayer.video.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

open class GSYVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  companion object {
    const val CURRENT_STATE_NORMAL = 0
    const val CURRENT_STATE_PREPAREING = 1
    const val CURRENT_STATE_PLAYING = 2
    /**
     * Pause is 3 and auto-complete 4 here; GSYVideoPlayer uses 5 and 6, keeping 3 for buffering
     * and 7 for error.
     */
    const val CURRENT_STATE_PAUSE = 3
    const val CURRENT_STATE_AUTO_COMPLETE = 4
  }

  var currentState = CURRENT_STATE_NORMAL
    private set
  var url: String? = null
  var title = ""
  var mapHeadData: Map<String, String>? = null
  var duration = 0
  var isIfCurrentIsFullscreen = false
    private set
  /**
   * Fixed at 1 here; GSYVideoPlayer lets setSpeed change it.
   */
  val speed = 1f
  val fullscreenButton = ImageView(context)
  val bottomContainer = LinearLayout(context)
  var cover: String? = null
  val currentPlayer: GSYVideoView get() = this
  val gsyVideoManager get() = GSYVideoManager.instance()

  private var callBack: VideoAllCallBack? = null
  private var progressListener: GSYVideoProgressListener? = null
  private var autoStart = true
  private var seekPos = 0L
  private var base = 0L // position at [since]
  private var since = -1L // uptime when playing began, -1 when stopped
  private val looper = Handler(Looper.getMainLooper())
  /**
   * Position advances with the uptime clock and no media is decoded; GSYVideoPlayer reads the
   * position from its engine.
   */
  private val tick = object : Runnable {
    override fun run() {
      val p = currentPositionWhenPlaying
      if (duration in 1..p) return complete()
      progressListener?.onProgress(if (duration > 0) p * 100L / duration else 0, 0, p.toLong(), duration.toLong())
      onProgress(p.toLong())
      looper.postDelayed(this, if (duration > 0) (duration - p).toLong().coerceAtMost(1000) else 1000)
    }
  }

  val currentPositionWhenPlaying: Int
    get() {
      val p = base + if (since < 0) 0 else SystemClock.uptimeMillis() - since
      return (if (duration > 0) p.coerceAtMost(duration.toLong()) else p).toInt()
    }

  init {
    val start = ImageView(context)
    start.setImageResource(android.R.drawable.ic_media_play)
    start.setOnClickListener { clickStartIcon() }
    bottomContainer.addView(fullscreenButton)
    addView(ImageView(context), LayoutParams(-1, -1)) // cover
    addView(start, LayoutParams(-2, -2, Gravity.CENTER))
    addView(bottomContainer, LayoutParams(-1, -2, Gravity.BOTTOM))
  }

  private fun mark(position: Long, running: Boolean) {
    base = position
    since = if (running) SystemClock.uptimeMillis() else -1
  }

  fun setVideoAllCallBack(callBack: VideoAllCallBack?) { this.callBack = callBack }
  fun setGSYVideoProgressListener(listener: GSYVideoProgressListener?) { progressListener = listener }
  fun setStartAfterPrepared(start: Boolean) { autoStart = start }
  fun setSeekOnStart(position: Long) { seekPos = position }
  fun setCoverUrl(url: String?) { cover = url }

  fun setUp(url: String?, headers: Map<String, String>? = null, title: String? = null) {
    this.url = url
    this.title = title.orEmpty()
    if (headers != null) mapHeadData = headers
  }

  fun startPlayLogic() {
    if (url.isNullOrEmpty()) return
    val m = gsyVideoManager
    if (m.current !== this) m.current?.release()
    m.current = this
    looper.removeCallbacksAndMessages(null)
    mark(0, false)
    currentState = CURRENT_STATE_PREPAREING
    // Prepared fires on the next main-loop turn without loading url; GSYVideoPlayer calls
    // onPrepared only after its engine prepares the source.
    looper.post {
      if (seekPos > 0) mark(seekPos, since >= 0)
      seekPos = 0
      callBack?.onPrepared(url, title, this)
      if (currentState == CURRENT_STATE_PREPAREING) if (autoStart) play() else currentState = CURRENT_STATE_PAUSE
    }
  }

  private fun play() {
    currentState = CURRENT_STATE_PLAYING
    mark(base, true)
    looper.removeCallbacks(tick)
    looper.post(tick)
  }

  private fun complete() {
    mark(duration.toLong(), false)
    currentState = CURRENT_STATE_AUTO_COMPLETE
    callBack?.onAutoComplete(url, title, this)
    onAutoCompletion()
  }

  protected open fun onProgress(position: Long) {}
  protected open fun onAutoCompletion() {}

  fun onVideoPause() {
    if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PREPAREING) return
    looper.removeCallbacks(tick)
    mark(currentPositionWhenPlaying.toLong(), false)
    currentState = CURRENT_STATE_PAUSE
  }

  fun onVideoResume() {
    if (currentState == CURRENT_STATE_PAUSE) play()
  }

  open fun seekTo(position: Long) {
    mark(position.coerceAtLeast(0), since >= 0)
    if (currentState == CURRENT_STATE_PLAYING) play()
  }

  fun clickStartIcon() {
    val full = isIfCurrentIsFullscreen
    when (currentState) {
      CURRENT_STATE_PLAYING -> {
        onVideoPause()
        if (full) callBack?.onClickStopFullscreen(url, title, this) else callBack?.onClickStop(url, title, this)
      }
      CURRENT_STATE_PAUSE -> {
        onVideoResume()
        if (full) callBack?.onClickResumeFullscreen(url, title, this) else callBack?.onClickResume(url, title, this)
      }
      CURRENT_STATE_NORMAL, CURRENT_STATE_AUTO_COMPLETE -> startPlayLogic()
    }
  }

  /**
   * Returns this same view and ignores its arguments; GSYVideoPlayer builds a new player in the
   * window's decor view and returns that.
   */
  fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): GSYVideoView {
    isIfCurrentIsFullscreen = true
    gsyVideoManager.full = this
    return this
  }

  fun onBackFullscreen() {
    if (!isIfCurrentIsFullscreen) return
    isIfCurrentIsFullscreen = false
    gsyVideoManager.full = null
    callBack?.onQuitFullscreen(url, title, this)
  }

  fun release() {
    looper.removeCallbacksAndMessages(null)
    val m = gsyVideoManager
    if (m.current === this) m.current = null
    if (m.full === this) m.full = null
    isIfCurrentIsFullscreen = false
    mark(0, false)
    if (currentState == CURRENT_STATE_NORMAL) return
    currentState = CURRENT_STATE_NORMAL
    callBack?.onComplete(url, title, this)
  }
}
