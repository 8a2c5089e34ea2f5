// Stand-in for GSYVideoPlayer's option builder (a video renderer, not served).
package com.shuyu.gsyvideoplayer.builder

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

class GSYVideoOptionBuilder {
  private var autoStart = true
  private var headers: Map<String, String>? = null
  private var callBack: VideoAllCallBack? = null

  /**
   * These three ignore their argument; GSYVideoPlayer's builder passes each to the player.
   */
  fun setShowFullAnimation(show: Boolean) = this
  fun setNeedLockFull(need: Boolean) = this
  fun setAutoFullWithSize(auto: Boolean) = this
  fun setStartAfterPrepared(start: Boolean) = apply { autoStart = start }
  fun setMapHeadData(map: Map<String, String>?) = apply { headers = map }
  fun setVideoAllCallBack(callBack: VideoAllCallBack?) = apply { this.callBack = callBack }

  fun build(player: GSYVideoView) {
    player.setStartAfterPrepared(autoStart)
    player.mapHeadData = headers
    player.setVideoAllCallBack(callBack)
  }
}
