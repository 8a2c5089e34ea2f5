// Stand-in for GSYVideoPlayer's callbacks (not served); objects are (title, player).
package com.shuyu.gsyvideoplayer.listener;

/**
 * Has default bodies and fewer events than GSYVideoPlayer's, such as no onPlayError.
 */
public interface VideoAllCallBack {
  default void onPrepared(String url, Object... objects) {}
  default void onAutoComplete(String url, Object... objects) {}
  default void onComplete(String url, Object... objects) {}
  default void onClickStop(String url, Object... objects) {}
  default void onClickResume(String url, Object... objects) {}
  default void onClickStopFullscreen(String url, Object... objects) {}
  default void onClickResumeFullscreen(String url, Object... objects) {}
  default void onQuitFullscreen(String url, Object... objects) {}
}
