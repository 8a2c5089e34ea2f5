/*
 * Sets up the title bar once its ViewStub is inflated. It binds the inflated view, wires the left
 * icon to finish the activity and sets the title text. It then stores the binding on the activity
 * and handles the bar either through ImmersionBar or with a layout change listener.
 */
package com.media.common.base.core

import android.view.View
import android.view.ViewStub
import com.gyf.immersionbar.ImmersionBar
import com.media.common.base.databinding.TitleBarLayoutBinding

/**
 * Initialize the titleBar in BaseActivity
 */
class TitleBarInflateListener(val activity: BaseActivity<*>, private val title: CharSequence) :
    ViewStub.OnInflateListener {

    override fun onInflate(stub: ViewStub, inflated: View) {
        val binding = TitleBarLayoutBinding.bind(inflated)

        // ACTION_FINISH makes the left icon call activity.finish() rather than onBackClick.
        binding.titleLeftIcon.setOnClickListener(
            BaseActivityClickListener(activity, BaseActivityClickListener.ACTION_FINISH)
        )
        binding.tvTitle.text = title

        // Stored on the activity so the title bar views can be reached after inflation.
        activity.titleBarBinding = binding

        // When the immersion bar is enabled, the inflated view goes to ImmersionBar.setTitleBar;
        // otherwise a layout change listener is attached to it.
        if (activity.isImmersionBarEnabled()) {
            ImmersionBar.setTitleBar(activity, inflated)
        } else {
            inflated.addOnLayoutChangeListener(titleBarLayoutChangeListener(activity, inflated))
        }
    }
}
