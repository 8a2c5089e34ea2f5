/*
 * A GSYVideoView for the short-video feed. The two helpers forward to the base release and setUp,
 * and playTag is held for the caller.
 */
package com.media.blued_app.widget

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

/** The short-video page's player: the item's tag, cover, url and CDN headers. */
class ShortVideoPlayer(context: Context, attrs: AttributeSet?) : GSYVideoView(context, attrs) {
  var playTag: String? = null

  fun resetPlayer() = release()

  fun setUpVideo(url: String?, headers: Map<String, String>?) = setUp(url, headers)
}
