/*
 * A paged media list whose settings live in its arguments: filter, SearchType, list or grid,
 * column count and item layout. Each page request turns the filter into form fields and adds type
 * and page. updateFilter rewrites the filter in the arguments so the next request reads it, and
 * the subclasses differ only in the arguments their factories build.
 */
package com.media.blued_app.ui.common

import android.os.Build
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.hc.ymc.yzmssl.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ext.toQueryParams
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.ui.play.VideoDetailActivity
import com.media.common.base.abs.RemoteListFragment
import com.media.common.base.abs.SwitchAble
import com.media.common.base.abs.SwitchType

/** A page of media of one type that its filter selects; a video opens its detail. */
open class CommonListFragment : RemoteListFragment<MediaItem>() {
    /**
     * Read from the arguments on every call, so a new value from updateFilter applies from the
     * next request. Subclasses may override it.
     */
    protected open val filter: String?
        get() = arguments?.getString("filter")
    /**
     * Read once. API 33 and later use the typed getParcelable, and older versions use the untyped
     * one; the value is null when absent.
     */
    private val type by lazy {
        if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable("type", SearchType::class.java)
        else arguments?.getParcelable<SearchType>("type")
    }

    override fun initViews() {
        super.initViews()
        onSwitch(if (arguments?.getBoolean("vertical") == true) SwitchType.VERTICAL else SwitchType.GRID)
    }

    fun onSwitch(type: SwitchType) {
        // The parameter shadows the type property. A grid uses the columns argument, or 2 when
        // none is set.
        if (type == SwitchType.VERTICAL) binding.rv.linear() else binding.rv.grid(arguments?.getInt("columns", 2) ?: 2)
    }

    /** Lists what [filter] selects, from page 1 when [refresh]. */
    fun updateFilter(filter: String, refresh: Boolean) {
        // requireArguments throws when the fragment has no arguments.
        requireArguments().putString("filter", filter)
        if (refresh) retry()
    }

    /**
     * Every item uses one layout: item_media_long unless layoutId was given.
     */
    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) =
        adapter.addType<MediaItem>(arguments?.getInt("layoutId", R.layout.item_media_long) ?: R.layout.item_media_long)

    /**
     * type and page are put last, so they override same-named keys in the filter. Filter
     * "tag=3&page=9" for Novel, page 2, sends tag="3", type=3 and page=2.
     */
    override fun remoteRequest(page: Int) = RequestRepository.post<List<MediaItem>>(
        "media/list", filter.toQueryParams().apply { put("type", type?.value ?: SearchType.Video.value); put("page", page) })

    override fun onViewClick(adapter: BindingAdapter) = adapter.onClick(R.id.root) {
        // Novel and Comics items open nothing here, and a missing type counts as video.
        if (type == null || type == SearchType.Video || type == SearchType.Cartoon) {
            VideoDetailActivity.start(requireContext(), getModel<MediaItem>().id.orEmpty())
        }
    }

    companion object {
        fun newInstance(filter: String?, type: SearchType, vertical: Boolean = false, columns: Int = 2, layoutId: Int = R.layout.item_media_long) =
            CommonListFragment().apply { arguments = args(filter, type, vertical, columns, layoutId) }

        /**
         * These keys must match the ones the getters read.
         */
        fun args(filter: String?, type: SearchType, vertical: Boolean, columns: Int = 2, layoutId: Int = R.layout.item_media_long) =
            bundleOf("filter" to filter, "type" to type, "vertical" to vertical, "columns" to columns, "layoutId" to layoutId)
    }
}

/** Videos; [vertical] starts as a list, else a grid of two, or of three with [threeColumns]. */
class VideoListFragment : CommonListFragment(), SwitchAble {
    /**
     * threeColumns gives 3 columns, otherwise 2, and type defaults to Video.
     */
    companion object {
        fun newInstance(
            filter: String?, vertical: Boolean = false, threeColumns: Boolean = false,
            type: SearchType = SearchType.Video, layoutId: Int = R.layout.item_media_long,
        ) = VideoListFragment().apply { arguments = args(filter, type, vertical, if (threeColumns) 3 else 2, layoutId) }
    }
}

/** Short dramas. */
class SkitListFragment : CommonListFragment() {
    /**
     * Short dramas are listed as Video, with two columns and the long item layout.
     */
    companion object {
        fun newInstance(filter: String?, vertical: Boolean) =
            SkitListFragment().apply { arguments = args(filter, SearchType.Video, vertical) }
    }
}

/**
 * Novels with two columns and the long layout; their clicks open nothing, because onViewClick
 * skips Novel.
 */
class NovelListFragment : CommonListFragment() {
    companion object {
        fun newInstance(filter: String?, vertical: Boolean) =
            NovelListFragment().apply { arguments = args(filter, SearchType.Novel, vertical) }
    }
}
