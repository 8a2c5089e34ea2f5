// Stand-in for SmartRefreshLayout's RefreshLayout (shipped build shrunk): only what the app calls.
package com.scwang.smart.refresh.layout.api

interface RefreshLayout {
  fun a(enabled: Boolean) // enable refresh

  fun b(primaryColorId: Int, accentColorId: Int) // primary colour resource ids

  fun c(enabled: Boolean) // enable load more
}
