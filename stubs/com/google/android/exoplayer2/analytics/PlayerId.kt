// Stand-in for ExoPlayer's PlayerId: only what the app calls.
package com.google.android.exoplayer2.analytics

class PlayerId
