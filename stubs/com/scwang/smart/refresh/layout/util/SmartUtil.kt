// Stand-in for SmartRefreshLayout's SmartUtil (shipped build shrunk): dp to px.
package com.scwang.smart.refresh.layout.util

import android.content.res.Resources

object SmartUtil {
  fun c(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
