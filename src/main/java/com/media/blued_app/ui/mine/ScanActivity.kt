/*
 * Extends the camera-scan screen by overlaying a close button after the base onCreate has built
 * its content.
 */
package com.media.blued_app.ui.mine

import android.os.Bundle
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import androidx.navigation.b_2
import com.king.camera.scan.BaseCameraScanActivity

// The scan screen: the library's camera screen plus a close button.
class ScanActivity : BaseCameraScanActivity<String>() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val close = ImageView(this).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }
    close.setOnClickListener(b_2(this, 9))
    // Added at wrap-content size (-2 in both directions) on top of the existing content, so the
    // base layout itself is left untouched.
    addContentView(close, LayoutParams(-2, -2))
  }
}
