// Stand-in for SmartRefreshLayout's ClassicsFooter (shipped build shrunk): only what the app calls.
package com.scwang.smart.refresh.footer

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * No title text view, unlike the library's footer.
 */
class ClassicsFooter(context: Context) : LinearLayout(context) {
  val e = ImageView(context).also { addView(it, LayoutParams(-2, -2)) } // arrow
  val f = ImageView(context).also { addView(it, LayoutParams(-2, -2)) } // progress
}
