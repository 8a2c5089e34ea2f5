/*
 * Lays a spinner with an optional caption over a screen's body and takes it off again. The overlay
 * is built once and reused: show attaches it when it is detached, hide detaches it, and a null
 * message hides the caption.
 */
package com.media.common.base.loading

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.hc.ymc.yzmssl.R
import com.media.common.base.databinding.ViewRootBinding

/** The loading overlay over a screen's body; it takes the touches while shown. */
class LoadingController(private val context: Context, private val root: ViewRootBinding) {
    private val text = TextView(context)
    private val view = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        addView(ProgressBar(context))
        addView(text)
    }

    fun show(message: String?) {
        text.text = message
        text.isVisible = message != null
        // The parent check makes repeated show calls update the caption instead of adding the view
        // a second time.
        if (view.parent == null) root.layoutBody.addView(view, MATCH_PARENT, MATCH_PARENT)
    }

    fun showWithMessage(message: String?) = show(message ?: context.getString(R.string.loading))

    fun hide() = root.layoutBody.removeView(view)
}
