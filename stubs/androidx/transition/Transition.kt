// Stand-in for androidx.transition's Transition and FragmentTransitionSupport: only what the app calls.
package androidx.transition

import androidx.camera.core.processing.g
import androidx.core.os.CancellationSignal

open class Transition {
  interface TransitionListener {
    fun onTransitionCancel(transition: Transition)
  }

  private val listeners = mutableListOf<TransitionListener>()

  fun addListener(listener: TransitionListener) = apply { listeners += listener }

  open fun cancel() = listeners.toList().forEach { it.onTransitionCancel(this) }
}

class FragmentTransitionSupport {
  /**
   * Only cancellation is hooked; androidx also adds a listener that runs completeRunnable when the
   * transition ends.
   */
  fun setListenerForTransitionEnd(
    transition: Transition,
    signal: CancellationSignal,
    cancelRunnable: Runnable?,
    completeRunnable: Runnable
  ) = signal.setOnCancelListener(g(cancelRunnable, 0, transition, completeRunnable))

  companion object {
    fun a(cancelRunnable: Runnable?, transition: Transition, completeRunnable: Runnable) {
      if (cancelRunnable != null) {
        cancelRunnable.run()
      } else {
        transition.cancel()
        completeRunnable.run()
      }
    }
  }
}
