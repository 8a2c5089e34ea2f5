// Stand-in for PhotoPreview: shows a source in a view through the global image loader.
package com.wgw.photo.preview

import androidx.appcompat.widget.AppCompatImageView
import com.wgw.photo.preview.interfaces.ImageLoader

object PhotoPreview {
  var globalImageLoader: ImageLoader? = null

  fun show(view: AppCompatImageView, source: Any?) = globalImageLoader?.f(source, view)
}
