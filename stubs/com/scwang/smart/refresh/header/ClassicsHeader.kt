// Stand-in for SmartRefreshLayout's ClassicsHeader: only what the app calls.
package com.scwang.smart.refresh.header

import android.content.Context
import android.widget.LinearLayout

/**
 * Empty here; the library's header shows arrow, progress and title.
 */
class ClassicsHeader(context: Context) : LinearLayout(context)
