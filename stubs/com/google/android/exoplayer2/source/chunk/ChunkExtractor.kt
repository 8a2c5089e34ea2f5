// Stand-in for ExoPlayer's ChunkExtractor: only what the app calls.
package com.google.android.exoplayer2.source.chunk

/**
 * Has none of ExoPlayer's ChunkExtractor methods, such as read and release.
 */
interface ChunkExtractor {
  interface Factory
}
