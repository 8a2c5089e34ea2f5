// Stand-in for datatransport's EventInternal and TransportContext: only what the app calls.
package com.google.android.datatransport.runtime

data class TransportContext(val backendName: String)

class EventInternal(val transportName: String, val payload: ByteArray)
