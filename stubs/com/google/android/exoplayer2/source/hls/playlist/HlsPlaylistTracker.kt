// Stand-in for ExoPlayer's HlsPlaylistTracker: only what the app calls.
package com.google.android.exoplayer2.source.hls.playlist

/**
 * Declares none of ExoPlayer's tracker methods, such as start and stop.
 */
interface HlsPlaylistTracker {
  interface Factory
}
