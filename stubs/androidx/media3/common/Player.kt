// Stand-in for media3's Player.PositionInfo: only what the app calls.
package androidx.media3.common

interface Player {
  class PositionInfo(val mediaItemIndex: Int, val positionMs: Long)
}
