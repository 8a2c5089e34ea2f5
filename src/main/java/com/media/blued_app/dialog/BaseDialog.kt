/*
 * A DialogFragment whose content comes from setters called before it is shown. onCreateView reads
 * them once into DialogBaseBinding, so later setter calls do not change a dialog already on
 * screen. Subclasses either pass a content layout, which is inflated into the content container,
 * or override onViewCreated, where dialogBinding is already set.
 */
package com.media.blued_app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.b_2
import com.media.blued_app.databinding.DialogBaseBinding

/** A dialog with a title, a message, a content layout and up to two buttons; a button closes it after its action. */
open class BaseDialog(private val contentLayout: Int? = null) : DialogFragment() {
    var title: CharSequence? = null
    var onDismiss: (() -> Unit)? = null
    private var message: CharSequence? = null
    private var center = false
    private var negative: Pair<String, () -> Unit>? = null
    private var positive: Pair<String, () -> Unit>? = null
    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var dialogBinding: DialogBaseBinding

    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * Every call also sets cancelability, so calling it without cancelAble makes the dialog
     * cancelable again.
     */
    fun setMessage(message: CharSequence?, cancelAble: Boolean = true, isCenter: Boolean = false) {
        this.message = message
        isCancelable = cancelAble
        center = isCenter
    }

    fun setNegativeButton(text: String, action: () -> Unit) {
        negative = text to action
    }

    fun cancelButton(text: String, action: () -> Unit) = setNegativeButton(text, action)

    fun setPositiveButton(text: String, action: () -> Unit) {
        positive = text to action
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialogBinding = DialogBaseBinding.inflate(inflater, container, false)
        dialogBinding.apply {
            tvTitle.text = title
            tvMessage.text = message
            tvMessage.isVisible = message != null
            tvMessage.gravity = if (center) Gravity.CENTER else Gravity.START
            contentLayout?.let { inflater.inflate(it, content, true) }
            // Both buttons share one path. A missing pair hides its button, and a click runs the
            // action first and then dismisses.
            for ((button, action) in listOf(btnNegative to negative, btnPositive to positive)) {
                button.isVisible = action != null
                button.text = action?.first
                button.setOnClickListener { action?.second?.invoke(); dismissNow() }
            }
            // Subclasses may replace this listener in onViewCreated, which runs after this method.
            ivClose.setOnClickListener(b_2(this@BaseDialog, 5))
        }
        return dialogBinding.root
    }

    fun dismissNow() {
        // Does nothing when the dialog is not attached, for example on a second call.
        if (!isAdded) return
        dismissAllowingStateLoss()
        // Runs the dismissal at once rather than later, so the dialog is gone when this returns.
        parentFragmentManager.executePendingTransactions()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}
