// Stand-in for GSYVideoPlayer's manager (a video renderer, not served): the one current player.
package com.shuyu.gsyvideoplayer

import android.content.Context
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

object GSYVideoManager {
  /** The player that last started; starting another releases it. */
  var current: GSYVideoView? = null
  /** The player in window fullscreen. */
  var full: GSYVideoView? = null
  val currentPosition: Long get() = current?.currentPositionWhenPlaying?.toLong() ?: 0
  /** The current media's length (ms), settable (no decoder). */
  var duration: Long
    get() = current?.duration?.toLong() ?: 0
    set(value) { current?.duration = value.toInt() }

  fun instance() = this
  fun onPause() { current?.onVideoPause() }
  fun onResume() { current?.onVideoResume() }
  fun backFromWindowFull(context: Context?) = full?.onBackFullscreen() != null
  fun releaseAllVideos() {
    current?.release()
    full?.release()
  }
}
