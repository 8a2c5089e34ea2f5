// Stand-in for PhotoPreview's ImageLoader (shipped build shrunk): only what the app calls.
package com.wgw.photo.preview.interfaces

import androidx.appcompat.widget.AppCompatImageView

interface ImageLoader {
  fun f(source: Any?, view: AppCompatImageView)
}
