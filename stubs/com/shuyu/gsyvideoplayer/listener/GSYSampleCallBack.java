// Stand-in for GSYVideoPlayer's no-op callback base (not served).
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {}
