/*
 * Shows a paged list of comic topic blocks loaded from the server, each with a header, an optional
 * ad image and a nested block of items. initViews turns the filter argument into queryParams, and
 * remoteRequest adds the page number to that same map before each post. bindItem fills each row
 * and logs an analytics event. Click handlers log an event and then navigate, passing the model or
 * its ad as JSON.
 */
package com.media.blued_app.ui.mh

import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.hc.ymc.yzmssl.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.ItemBlockVideoBinding
import com.media.blued_app.entity.MediaList
import com.media.blued_app.ext.loadImage
import com.media.blued_app.ext.toJsonString
import com.media.blued_app.ext.toQueryParams
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.abs.RemoteListFragment
import kotlinx.coroutines.flow.Flow
import java.util.HashMap

/**
 * The same key is read in initViews and used again as the bundle key when opening the comics
 * destination.
 */
private const val ARG_FILTER = "filter"

class TopicsFragment : RemoteListFragment<MediaList>() {

    companion object

    /**
     * One map reused for every request: each call overwrites page, and the keys parsed from the
     * filter stay in place.
     */
    private var queryParams: HashMap<String, Any> = HashMap()

    override fun initViews() {
        super.initViews()
        queryParams = arguments?.getString(ARG_FILTER).toQueryParams()
    }

    override fun addItemListType(adapter: BindingAdapter, rv: RecyclerView) {
        adapter.addType<MediaList>(R.layout.item_block_video)
    }

    override fun remoteRequest(page: Int): Flow<List<MediaList>> {
        // Loading page 3 replaces the "page" value from the previous call in place, so the other
        // query keys are sent unchanged.
        queryParams["page"] = page
        return RequestRepository.post("comics/blockList", queryParams)
    }

    /* ============================ 数据绑定 ============================ */
    override fun bindItem(vh: BindingAdapter.BindingViewHolder, item: Any?) {
        super.bindItem(vh, item)
        val mediaList = item as MediaList
        // Reuses the binding already stored in vh.d, or binds itemView and stores the result
        // there, so binding happens once per holder.
        val itemBinding = vh.d as ItemBlockVideoBinding? ?: ItemBlockVideoBinding.bind(vh.itemView).also { vh.d = it }
        itemBinding.header.tvTitle.text = mediaList.name
        itemBinding.header.tvSub.text = mediaList.subName
        //插子专题广告
        itemBinding.imgAd.visibility = if (!mediaList.ad?.content.isNullOrEmpty()) View.VISIBLE else View.GONE
        itemBinding.imgAd.loadImage(mediaList.ad?.content)
        // Runs on every bind, so scrolling a row back into view logs it again, even when the row
        // has no ad.
        AnalyticsHelper.trackEvent(
            AnalyticsHelper.pageWatch,
            "topics_block",
            "专题模块",
            "topics_block_ad",
            "专题模块广告",
            mediaList.ad
        )
        itemBinding.block.bindBlock(mediaList, SearchType.Comics.value)
        // Both buttons are hidden for every row in this list.
        itemBinding.btnMore.isGone = true
        itemBinding.btnRefresh.isGone = true
    }

    override fun onViewClick(adapter: BindingAdapter) {
        // Either id logs the click and opens the comics destination, passing the whole MediaList
        // as JSON under ARG_FILTER.
        adapter.onClick(R.id.txtMore, R.id.btn_more) {
            val model = getModel<MediaList>()
            AnalyticsHelper.trackEvent(
                AnalyticsHelper.pageWatch,
                "topics_block",
                "专题模块",
                "topics_block_more",
                "查看更多专题",
                model
            )
            itemView.findNavController().navigate(
                R.id.action_topics_to_comics, bundleOf(
                    ARG_FILTER to model.toJsonString()
                )
            )
        }
        // The click is logged as pageDetail with the ad, and the ad's JSON goes under "bean"; that
        // value is null when the row has no ad.
        adapter.onClick(R.id.img_ad) {
            val model = getModel<MediaList>()
            AnalyticsHelper.trackEvent(
                AnalyticsHelper.pageDetail,
                "topics_block",
                "专题模块",
                "topics_block_ad",
                "专题广告点击",
                model.ad
            )
            itemView.findNavController().navigate(
                R.id.action_topics_to_preview, bundleOf(
                    "bean" to model.ad?.toJsonString()
                )
            )
        }
    }

}
