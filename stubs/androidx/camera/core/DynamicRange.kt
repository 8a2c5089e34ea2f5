// Stand-in for CameraX's DynamicRange: only what the app calls.
package androidx.camera.core

class DynamicRange(val encoding: Int, val bitDepth: Int)
