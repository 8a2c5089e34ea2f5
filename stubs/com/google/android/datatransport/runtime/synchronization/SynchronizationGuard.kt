// Stand-in for datatransport's SynchronizationGuard: runs each critical section under one lock.
package com.google.android.datatransport.runtime.synchronization

class SynchronizationGuard {
  interface CriticalSection<T> {
    fun execute(): T
  }

  fun <T> runCriticalSection(section: CriticalSection<T>): T = synchronized(this) { section.execute() }
}
