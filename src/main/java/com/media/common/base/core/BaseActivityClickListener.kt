package com.media.common.base.core

import android.view.View

/**
 * Click listener that runs the BaseActivity action selected by [action].
 */
class BaseActivityClickListener(
    val activity: BaseActivity<*>,
    val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_BACK = 0
        const val ACTION_FINISH = 1
    }

    override fun onClick(v: View) {
        // Every value except ACTION_BACK finishes the activity, including unknown ones.
        when (action) {
            ACTION_BACK -> activity.onBackClick()
            else -> activity.finish()
        }
    }
}
