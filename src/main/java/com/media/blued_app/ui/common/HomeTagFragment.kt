/*
 * Shows one home tab page driven by a TopTabItem and a SearchType from the fragment arguments.
 * retry posts a request whose endpoint and parameters depend on those two values. Each
 * ResponseBody is converted into a BlockList through BlockListCollector. Inside
 * lifecycleLoadingView, the page then binds a banner or a round-ad grid, a tag list whose layout
 * depends on the tab style, and a tab bar over a pager of list fragments. The fields fragments and
 * selectedPosition are filled while binding and read later by click handlers. The switch toggle
 * forwards a vertical or grid layout to the current page.
 */
package com.media.blued_app.ui.common

import android.os.Build
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.datapluse.analyticssdk.enums.AdTypeEnum
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.hc.ymc.yzmssl.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.binding.bindBanner
import com.media.blued_app.databinding.FragmentHomeTagBinding
import com.media.blued_app.entity.AdBean
import com.media.blued_app.entity.BlockList
import com.media.blued_app.entity.MediaList
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ext.clicks
import com.media.blued_app.ext.handleAdClick
import com.media.blued_app.ext.joinFilters
import com.media.blued_app.ext.normalizeFilter
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.utils.AnalyticsHelper
import com.media.common.base.abs.SwitchAble
import com.media.common.base.abs.SwitchType
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment
import com.media.common.base.ext.lifecycleLoadingView
import com.media.common.widget.ImageTextView
import kotlinx.coroutines.flow.flow

class HomeTagFragment : BaseFragment<FragmentHomeTagBinding>() {

    /**
     * Read lazily from the "bean" argument. API 33 and later use the typed getParcelable. Older
     * versions cast, so a missing or wrong-typed value gives null, and every style check then
     * fails.
     */
    private val tabBean by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("bean", TopTabItem::class.java)
            } else {
                it.getParcelable<Parcelable>("bean") as? TopTabItem
            }
        }
    }
    /**
     * Falls back to SearchType.Video when there are no arguments or no "type" entry.
     */
    private val type by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("type", SearchType::class.java)
            } else {
                it.getParcelable<Parcelable>("type") as? SearchType
            }
        } ?: SearchType.Video
    }
    /**
     * Replaced in retry whenever menus is non-empty. The video_5 tag click uses its indices to
     * reach each pager page.
     */
    private var fragments = emptyList<Fragment>()

    /**
     * Index of the highlighted video_5 tag. It starts at 0, so the first tag is highlighted,
     * matching the first block filter baked into the initial pages.
     */
    private var selectedPosition = 0

    override fun initViews() {
        // A null tabBean yields a null style, which is not in the list, so the switch stays
        // hidden.
        binding.ivSwitch.isVisible = tabBean?.style in listOf(
            "video_2",
            "video_3",
            "video_4",
            "video_7",
            "video_11"
        )
        // A click only toggles the checked state. The listener below does the forwarding.
        binding.ivSwitch.clicks {
            binding.ivSwitch.toggle()
        }
        binding.ivSwitch.setOnCheckedChangeListener(object : ImageTextView.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                // Only an added page that implements SwitchAble is told to switch. Checked maps to
                // VERTICAL and unchecked maps to GRID.
                val pagerAdapter = binding.vp.adapter as? PagerAdapter
                val cur = pagerAdapter?.getFragment(binding.vp.currentItem)
                if (cur?.isAdded == true && cur is SwitchAble) {
                    cur.onSwitch(
                        if (isChecked) {
                            SwitchType.VERTICAL
                        } else {
                            SwitchType.GRID
                        }
                    )
                }
            }
        })
        retry()
    }

    /**
     * Example: for a tab with code "a", a null position and style "video_7", params becomes
     * {code=a, banner_style=ico}. banner_style is never null, so it is always sent.
     */
    override fun retry() {
        // Only non-null values are sent as request parameters
        val params = HashMap<String, Any>()
        for ((key, value) in arrayOf(
            "code" to tabBean?.code,
            "position" to tabBean?.position,
            "banner_style" to if (tabBean?.style == "video_7") "ico" else "normal"
        )) {
            if (value != null) {
                params[key] = value
            }
        }
        // The Video type posts to movie/homeTags. Every other type posts to novel/blockHome.
        val responses = RequestRepository.post<okhttp3.ResponseBody>(
            if (type == SearchType.Video) "movie/homeTags" else "novel/blockHome",
            params
        )
        // Each response body is decoded to a BlockList before the loading view sees it. Inside the
        // block, banners, block, menus and comicsItems come from that BlockList.
        flow<BlockList> { responses.collect(BlockListCollector(this)) }.lifecycleLoadingView(this) {
            bodyBinding {
                // In video_7 the normal banner is hidden and banners are shown as a 5-column grid
                // of round ads. An ad show is tracked on every bind, so a rebound item is reported
                // again.
                if (tabBean?.style == "video_7") {
                    banner.isVisible = false
                    rvAd.grid(5).setup {
                        addType<AdBean>(R.layout.item_round_ad)
                        onBind {
                            val model = getModel<AdBean>()
                            AnalyticsHelper.trackAdShow(
                                "home_video_7",
                                "首页圆形广告",
                                "home_video_7_ad",
                                "首页圆形广告位",
                                model.id ?: "unknown",
                                AdTypeEnum.BANNER
                            )
                        }
                        // Clicking the whole item hands its AdBean to handleAdClick.
                        onClick(R.id.root) {
                            requireContext().handleAdClick(getModel<AdBean>())
                        }
                    }.models = banners
                } else {
                    // For every other style, the banner shows only when banners is non-empty. The
                    // tag list is built only for non-Novel types with a non-empty block. A null
                    // style defaults to video_10, which falls into the empty else branch, so the
                    // tag list is made visible without an adapter.
                    banner.isVisible = banners.isNotEmpty()
                    if (type != SearchType.Novel && block.isNotEmpty()) {
                        val style = tabBean?.style ?: "video_10"
                        tag.isVisible = true
                        when (style) {
                            "video_2", "video_3", "cartoon_4" -> {
                                // Four columns. video_3 uses item_video3, while video_2 and
                                // cartoon_4 both use item_video2.
                                tag.grid(4)
                                tag.divider(
                                    SizeUtils.dp2px(8f),
                                    DividerOrientation.GRID
                                )
                                // In every grid style, tapping a tag opens its details screen.
                                tag.setup {
                                    addType<MediaList>(
                                        if (tabBean?.style == "video_3") R.layout.item_video3 else R.layout.item_video2
                                    )
                                    onClick(R.id.root) {
                                        val mediaList = getModel<MediaList>()
                                        openTagDetails(mediaList)
                                    }
                                }.models = block
                            }

                            "video_4" -> {
                                // Six columns with an 8dp grid divider.
                                tag.grid(6)
                                tag.divider(
                                    SizeUtils.dp2px(8f),
                                    DividerOrientation.GRID
                                )
                                tag.setup {
                                    addType<MediaList>(R.layout.item_video4)
                                    onClick(R.id.root) {
                                        val mediaList = getModel<MediaList>()
                                        openTagDetails(mediaList)
                                    }
                                }.models = block
                            }

                            "video_5" -> {
                                // A single horizontal row whose picked tag acts as a filter for
                                // all pager pages instead of opening details.
                                tag.linear(RecyclerView.HORIZONTAL)
                                tag.divider(
                                    SizeUtils.dp2px(8f),
                                    DividerOrientation.HORIZONTAL
                                )
                                tag.setup {
                                    addType<MediaList>(
                                        R.layout.item_video5
                                    )
                                    // Highlights the tag that was picked last
                                    onBind {
                                        itemView.isSelected = absoluteAdapterPosition == selectedPosition
                                    }
                                    onClick(R.id.root) {
                                        // The position is stored first and the whole list is
                                        // redrawn, so onBind moves the highlight. The tag's filter
                                        // (empty if null) is then pushed to every page that is a
                                        // CommonListFragment. Example: with 3 fragments, indices
                                        // 0..2 are looked up, and non-CommonListFragment pages are
                                        // dropped by mapNotNull.
                                        selectedPosition = absoluteAdapterPosition
                                        this@setup.notifyDataSetChanged()
                                        val data = getModel<MediaList>()
                                        val filter = data.filter ?: ""
                                        val pagerAdapter =
                                            binding.vp.adapter as? PagerAdapter
                                        val listFragments = if (pagerAdapter != null) {
                                            fragments.indices.mapNotNull {
                                                pagerAdapter.getFragment(it) as? CommonListFragment
                                            }
                                        } else {
                                            emptyList()
                                        }
                                        listFragments.forEach {
                                            it.updateFilter(filter, true)
                                        }
                                    }
                                }.models = block
                            }

                            else -> {}
                        }
                    }
                    // Runs for all non-video_7 styles, even with an empty list, in which case the
                    // banner was already hidden above.
                    banner.bindBanner(banners)
                }
                // Novel pages take their tabs from comicsItems and all others from menus.
                val menus = if (type == SearchType.Novel) {
                    this@lifecycleLoadingView.comicsItems
                } else {
                    this@lifecycleLoadingView.menus
                }
                if (menus.isNotEmpty()) {
                    tab.isVisible = true
                    // This local is the index of the menu flagged select, or -1 if none is
                    // flagged. It is separate from the selectedPosition field.
                    val selectedPosition = menus.indexOfFirst { it.select }
                    // The page kind follows the tab position. "cartoon" gives VideoListFragment
                    // with the Cartoon type, "short" gives SkitListFragment, "novel" gives
                    // NovelListFragment, and anything else gives VideoListFragment.
                    if (tabBean?.position == "cartoon") {
                        fragments = menus.map {
                            VideoListFragment.newInstance(
                                it.filter,
                                tabBean?.style == "cartoon_3",
                                type = SearchType.Cartoon
                            )
                        }
                    } else if (tabBean?.position == "short") {
                        fragments = menus.map {
                            SkitListFragment.newInstance(it.filter, true)
                        }
                    } else if (tabBean?.position == "novel") {
                        fragments = menus.map {
                            NovelListFragment.newInstance(it.filter, true)
                        }
                    } else {
                        // For video_5, each menu filter is normalized and joined with the
                        // normalized filter of the first block tag. This makes the initial pages
                        // agree with the tag highlighted at position 0.
                        fragments = menus.map {
                            VideoListFragment.newInstance(
                                if (tabBean?.style == "video_5") {
                                    it.filter.normalizeFilter()
                                        .joinFilters((block.firstOrNull()?.filter ?: "").normalizeFilter())
                                } else {
                                    it.filter
                                },
                                tabBean?.style == "video_10",
                                tabBean?.style == "video_5",
                                layoutId = if (tabBean?.style == "video_5") {
                                    R.layout.item_media_video_9
                                } else {
                                    R.layout.item_media_long
                                }
                            )
                        }
                    }
                    // The offscreen limit is set to the page count, so the pages can stay alive
                    // off screen.
                    vp.offscreenPageLimit = menus.size
                    vp.adapter = PagerAdapter(fragments, this@HomeTagFragment)
                    // Tab titles come from the menu names, in the same order as fragments.
                    tab.setupWithPager(vp, menus.map { it.name })
                    tab.setCurrentTab(selectedPosition)
                }
            }
        }
    }

    /**
     * Opens the details screen with the tag's filter, name and style, plus this fragment's type.
     */
    private fun openTagDetails(mediaList: MediaList) {
        TagDetailsActivity.start(
            requireContext(),
            mediaList.filter,
            mediaList.name,
            type,
            mediaList.style
        )
    }

    companion object {
        /**
         * Stores the arguments under the keys "bean" and "type", which the lazy properties read
         * back. type defaults to Video.
         */
        fun newInstance(tagBean: TopTabItem, type: SearchType = SearchType.Video): HomeTagFragment {
            return HomeTagFragment().apply {
                arguments = bundleOf(
                    "bean" to tagBean,
                    "type" to type
                )
            }
        }
    }
}
