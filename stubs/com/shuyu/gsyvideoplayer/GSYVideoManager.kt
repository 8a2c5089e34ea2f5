// Stand-in for GSYVideoPlayer's manager (a video renderer, not served): the one current player.
package com.shuyu.gsyvideoplayer

import android.content.Context
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

object GSYVideoManager {
  var current: GSYVideoView? = null
  var full: GSYVideoView? = null
  val currentPosition: Long get() = current?.currentPositionWhenPlaying?.toLong() ?: 0
  var duration: Long
    get() = current?.duration?.toLong() ?: 0
    set(value) { current?.duration = value.toInt() }

  fun instance() = this
  fun onPause() { current?.onVideoPause() }
  fun onResume() { current?.onVideoResume() }
  /**
   * The context is ignored here: this returns true whenever a full-screen player is set.
   * GSYVideoPlayer looks for the full-screen view in the context's activity.
   */
  fun backFromWindowFull(context: Context?) = full?.onBackFullscreen() != null
  fun releaseAllVideos() {
    current?.release()
    full?.release()
  }
}
