// Stand-in for ExoPlayer's CacheKeyFactory: only what the app calls.
package com.google.android.exoplayer2.upstream.cache

/**
 * Lacks ExoPlayer's buildCacheKey method.
 */
interface CacheKeyFactory
