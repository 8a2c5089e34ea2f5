// Stand-in for SmartRefreshLayout's default creators (shipped build shrunk): only what the app calls.
package com.scwang.smart.refresh.layout.listener

import android.content.Context
import android.view.View
import com.scwang.smart.refresh.layout.api.RefreshLayout

interface DefaultRefreshHeaderCreator {
  fun b(context: Context, layout: RefreshLayout): View
}

interface DefaultRefreshFooterCreator {
  fun d(context: Context, layout: RefreshLayout): View
}

interface DefaultRefreshInitializer {
  fun e(context: Context, layout: RefreshLayout)
}
