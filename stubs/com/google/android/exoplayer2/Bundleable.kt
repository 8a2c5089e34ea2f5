// Stand-in for ExoPlayer's Bundleable and Format (shipped build shrunk): only what the app calls.
package com.google.android.exoplayer2

import android.os.Bundle

interface Bundleable {
  interface Creator<T : Bundleable> {
    fun fromBundle(bundle: Bundle): T
  }
}

class Format
