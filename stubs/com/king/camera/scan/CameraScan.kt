// Stand-in for the king camera-scan library (shipped build shrunk): torch state and a flashlight button, built in code.
package com.king.camera.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.b_2

class CameraScan<T> {
  private var torch = false

  fun c() = torch // is the torch on

  /**
   * Stores the flag only; the library turns the camera torch on.
   */
  fun b(enabled: Boolean) {
    torch = enabled
  }
}

open class BaseCameraScanActivity<T> : AppCompatActivity() {
  val d: CameraScan<T>? = CameraScan()
  var c: View? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Adds no camera preview; the library also starts one.
    c = ImageView(this).apply { setOnClickListener(b_2(this@BaseCameraScanActivity, 3)) }
    setContentView(FrameLayout(this).apply { addView(c) })
  }
}

open class BaseCameraScanFragment<T> : Fragment() {
  val d: CameraScan<T>? = CameraScan()
  var c: View? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    c = ImageView(inflater.context).apply { setOnClickListener(b_2(this@BaseCameraScanFragment, 4)) }
    return FrameLayout(inflater.context).apply { addView(c) }
  }
}
