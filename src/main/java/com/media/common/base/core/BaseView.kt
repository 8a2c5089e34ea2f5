/*
 * Every hook except getViewLifecycleScope has a default, so a screen overrides only what it shows.
 * The top-level functions turn a BaseView into an observer or collector for loading state and
 * errors.
 */
package com.media.common.base.core

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.media.common.base.ext.isNetworkError
import com.media.common.base.util.ToastUtil
import kotlinx.coroutines.flow.FlowCollector

/** A screen that loads: what the loading helpers of common.base.ext call on it. */
interface BaseView {
    fun getViewLifecycleScope(): LifecycleCoroutineScope

    fun showLoading(message: String?) {}

    fun hideLoading() {}

    fun showLoadingWithMessage(message: String?) {}

    fun removeNetworkError() {}

    /**
     * By default an error only shows a toast with its message: the network flag is ignored, and an
     * error without a message shows nothing.
     */
    fun onError(networkError: Boolean, throwable: Throwable) {
        throwable.message?.let { ToastUtil.show(it) }
    }

    fun initViews() {}

    fun initEvents() {}

    /** Loads the screen again, as its network-error view's retry does. */
    fun retry() {}
}

/**
 * true shows the loading overlay with no message, and false hides it.
 */
fun loadingStateObserver(view: BaseView): (Boolean) -> Unit = { if (it) view.showLoading(null) else view.hideLoading() }

fun loadingEventObserver(view: BaseView): (Throwable) -> Unit = { view.onError(isNetworkError(it), it) }

/**
 * Each collected Boolean goes through the same mapping as loadingStateObserver.
 */
fun initLoadingCollector(view: BaseView) = FlowCollector<Boolean> { loadingStateObserver(view)(it) }

fun initLoadingObserver(view: BaseView) = loadingEventObserver(view)

/** Without ImmersionBar, keeps the title bar below the status bar that the window draws under. */
fun titleBarLayoutChangeListener(activity: BaseActivity<*>, titleBar: View) = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
    val top = ViewCompat.getRootWindowInsets(activity.window.decorView)
        ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
    // Padding is reset only when it differs from the inset, so a layout pass does not repeat on
    // its own change. Before any insets are available, the top value is 0.
    if (titleBar.paddingTop != top) titleBar.setPadding(titleBar.paddingLeft, top, titleBar.paddingRight, titleBar.paddingBottom)
}
