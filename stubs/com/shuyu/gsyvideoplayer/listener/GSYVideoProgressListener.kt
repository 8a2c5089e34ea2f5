// Stand-in for GSYVideoPlayer's progress listener (not served).
package com.shuyu.gsyvideoplayer.listener

fun interface GSYVideoProgressListener {
  fun onProgress(progress: Long, secProgress: Long, currentPosition: Long, duration: Long)
}
