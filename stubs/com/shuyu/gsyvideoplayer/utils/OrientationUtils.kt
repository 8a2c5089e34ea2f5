// Stand-in for GSYVideoPlayer's orientation helper (not served): landscape flag and requested orientation.
package com.shuyu.gsyvideoplayer.utils

import android.app.Activity
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

/**
 * No rotation sensor here; GSYVideoPlayer's helper follows device turns.
 */
class OrientationUtils(private val activity: Activity, player: GSYVideoView?) {
  var isEnable = true
  var land = 0
    private set

  fun setIsLand(isLand: Int) { land = isLand }

  fun resolveByClick() {
    land = if (land == 0) 1 else 0
    activity.requestedOrientation = 1 - land // LANDSCAPE is 0, PORTRAIT 1
  }

  fun backToProtVideo() { if (land == 1) resolveByClick() }

  fun releaseListener() { isEnable = false }
}
