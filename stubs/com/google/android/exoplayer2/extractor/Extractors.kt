// Stand-in for ExoPlayer's extractor classes (shipped build shrunk): only what the app calls.
package com.google.android.exoplayer2.extractor

import java.lang.reflect.Constructor

interface Extractor

class DefaultExtractorInput

class DefaultExtractorsFactory {
  class ExtensionLoader(private val supplier: ConstructorSupplier) {
    interface ConstructorSupplier {
      fun getConstructor(): Constructor<*>?
    }

    private val constructor by lazy(c) {
      try {
        supplier.getConstructor()
      } catch (e: ClassNotFoundException) {
        null
      }
    }

    /**
     * Errors from newInstance propagate as they are; ExoPlayer wraps them in an
     * IllegalStateException.
     */
    fun getExtractor(vararg args: Any?) = constructor?.newInstance(*args) as Extractor?
  }

  companion object {
    val c = Any()
    val FLAC = ExtensionLoader(a(0))
    val MIDI = ExtensionLoader(a(1))
  }
}
