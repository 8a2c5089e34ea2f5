// Stand-in for SmartRefreshLayout: keeps its settings and adds the default header and footer.
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer

class SmartRefreshLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), RefreshLayout {
  var refreshEnabled = true
  var loadMoreEnabled = true
  var primaryColorIds = IntArray(0)
  val header: View?
  val footer: View?

  init {
    initializer?.e(context, this)
    // Always added here; the library adds it only when the layout has no header.
    header = headerCreator?.b(context, this)?.also { addView(it) }
    footer = footerCreator?.d(context, this)?.also { addView(it) }
  }

  override fun a(enabled: Boolean) {
    refreshEnabled = enabled
  }

  /**
   * Stores the ids only; the library colours header and footer.
   */
  override fun b(primaryColorId: Int, accentColorId: Int) {
    primaryColorIds = intArrayOf(primaryColorId, accentColorId)
  }

  override fun c(enabled: Boolean) {
    loadMoreEnabled = enabled
  }

  companion object {
    var headerCreator: DefaultRefreshHeaderCreator? = null
    var footerCreator: DefaultRefreshFooterCreator? = null
    var initializer: DefaultRefreshInitializer? = null
  }
}
