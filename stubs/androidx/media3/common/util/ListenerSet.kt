// Stand-in for media3's ListenerSet: only what the app calls.
package androidx.media3.common.util

import java.util.concurrent.CopyOnWriteArraySet

class ListenerSet<T> {
  interface Event<in T> {
    fun invoke(listener: T)
  }

  private val listeners = CopyOnWriteArraySet<T>()

  fun add(listener: T) = listeners.add(listener)

  /**
   * Takes no event flag, unlike media3's sendEvent.
   */
  fun sendEvent(event: Event<T>) = listeners.forEach { event.invoke(it) }
}
