// Stand-in for ExoPlayer's TimestampAdjuster and ListenerSet: only what the app calls.
package com.google.android.exoplayer2.util

import java.util.concurrent.CopyOnWriteArraySet

class TimestampAdjuster

class ListenerSet<T> {
  interface Event<in T> {
    fun invoke(listener: T)
  }

  private val listeners = CopyOnWriteArraySet<T>()

  fun add(listener: T) = listeners.add(listener)

  /**
   * Runs listeners at once, without ExoPlayer's looper queue.
   */
  fun sendEvent(event: Event<T>) = listeners.forEach { event.invoke(it) }
}
