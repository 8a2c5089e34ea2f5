/*
 * Shows the view model's video name, and its category and tags, in two text views. setVariable
 * takes the view model and invalidates. executeBindings then observes its videoDetail LiveData as
 * local field 0, so each new value marks the binding dirty and it runs again.
 */
package com.media.blued_app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.hc.ymc.yzmssl.R
import com.media.blued_app.ui.play.VideoViewModel
import com.media.common.base.Configs

/** The data binding of fragment_video_detail, as the data-binding compiler writes it: the view model's video. */
class FragmentVideoDetailBinding(root: View) : ViewDataBinding(null as Any?, root, 1) {
    /**
     * The !! makes inflation fail at once if the layout lacks either view.
     */
    val tvName: TextView = root.findViewById(R.id.tv_name)!!
    val tvInfo: TextView = root.findViewById(R.id.tv_info)!!
    private var viewModel: VideoViewModel? = null
    private var dirty = true

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Returning false tells the caller that this binding has no such variable.
        if (variableId != Configs.viewModelId) return false
        viewModel = value as VideoViewModel?
        invalidateAll()
        return true
    }

    override fun executeBindings() {
        dirty = false
        updateLiveDataRegistration(0, viewModel?.videoDetail)
        val detail = viewModel?.videoDetail?.value
        tvName.text = detail?.name
        // For category "Drama" and tags A and B this gives "Drama  #A #B". With no category and a
        // null tag list it gives "".
        tvInfo.text = listOfNotNull(detail?.categoryName, detail?.tags?.joinToString(" ") { "#${it.name}" }).joinToString("  ")
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Returning true makes the base class schedule a rebind.
        dirty = true
        return true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = dirty

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FragmentVideoDetailBinding(inflater.inflate(R.layout.fragment_video_detail, null, false))
    }
}
