// Stand-in for CameraX's DefaultSurfaceProcessor (shipped build shrunk): a plain renderer with only what the app calls.
package androidx.camera.core.processing

import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter

interface ShaderProvider

class DefaultSurfaceProcessor(dynamicRange: DynamicRange, shaderProvider: ShaderProvider) {
  var range: DynamicRange? = null
  var provider: ShaderProvider? = null
  val initFuture = CallbackToFutureAdapter.getFuture(g(this, 0, dynamicRange, shaderProvider))

  companion object {
    fun e(
      processor: DefaultSurfaceProcessor,
      dynamicRange: DynamicRange,
      provider: ShaderProvider,
      completer: CallbackToFutureAdapter.Completer<Any?>
    ): Any {
      // Only stores both arguments and completes; CameraX initializes its GL renderer here and
      // fails the future on error.
      processor.range = dynamicRange
      processor.provider = provider
      completer.set(null)
      return "Init GlRenderer"
    }
  }
}
