/*
 * Provides the two tabs of the video detail screen. VideoDetailFragment reloads by asking its
 * hosting activity. VideoCommentFragment pages through the server's comments via
 * RemoteListFragment.
 */
package com.media.blued_app.ui.play

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.hc.ymc.yzmssl.R
import com.media.blued_app.databinding.FragmentVideoDetailBinding
import com.media.blued_app.entity.Comment
import com.media.blued_app.net.RequestRepository
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.core.BaseVmFragment

/** The detail tab: the activity's video, shown by its data-binding layout. */
class VideoDetailFragment : BaseVmFragment<FragmentVideoDetailBinding, VideoViewModel>() {
    override fun retry() {
        // The error view is cleared first, then the host is asked to load again. The host must be
        // a VideoDetailActivity, or the cast throws.
        removeNetworkError()
        (requireActivity() as VideoDetailActivity).loadData()
    }
}

/** The comments of a video ([type] "1") or of a short video ("2"). */
class VideoCommentFragment : RemoteListFragment<Comment>() {
    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) = adapter.addType<Comment>(R.layout.item_text)

    /**
     * Both id and type are required arguments, set by newInstance; a missing one throws on the !!
     * operator. page comes from RemoteListFragment and starts at 1.
     */
    override fun remoteRequest(page: Int) = RequestRepository.post<List<Comment>>(
        "movie/comments", mapOf("id" to requireArguments().getString("id")!!, "type" to requireArguments().getString("type")!!, "page" to page))

    companion object {
        fun newInstance(id: String, type: String) = VideoCommentFragment().apply { arguments = bundleOf("id" to id, "type" to type) }
    }
}
