// Stand-in for datatransport's DefaultScheduler (shipped build shrunk): only what the app calls.
package com.google.android.datatransport.runtime.scheduling

import androidx.camera.core.processing.g
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

class DefaultScheduler(val guard: SynchronizationGuard = SynchronizationGuard()) {
  class EventStore {
    val events = mutableListOf<Pair<TransportContext, EventInternal>>()

    fun I(context: TransportContext, event: EventInternal) {
      events += context to event
    }
  }

  class WorkScheduler {
    val attempts = mutableListOf<Pair<TransportContext, Int>>()

    fun a(context: TransportContext, attempt: Int) {
      attempts += context to attempt
    }
  }

  val d = EventStore()
  val a = WorkScheduler()

  /**
   * Runs inline, without a backend lookup or a callback; datatransport's schedule does this on an
   * executor.
   */
  fun schedule(context: TransportContext, event: EventInternal) {
    guard.runCriticalSection(g(this, 0, context, event))
  }
}
