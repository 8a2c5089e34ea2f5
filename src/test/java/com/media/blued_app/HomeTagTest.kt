/*
 * Checks the home tag page for each layout style: grid span counts and item layouts, tag clicks
 * that open tag details or refilter pages, the switch between grid and list, round ads, and home's
 * floating ad.
 */
package com.media.blued_app

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import apiserver.ApiServer
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.hc.ymc.yzmssl.R
import com.media.blued_app.bean.SearchType
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ui.common.CommonListFragment
import com.media.blued_app.ui.common.HomeTagFragment
import com.media.blued_app.ui.home.HomeFragment
import com.media.common.base.adapter.PagerAdapter
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTagTest : AppTest() {
    /**
     * Starts the app first and then hosts the tag page on its own; the code fills both of the
     * item's first two values, and only anime adds cartoon as the third.
     */
    private fun tagPage(code: String, style: String, type: SearchType = SearchType.Video): HomeTagFragment {
        startApp()
        val page = host(HomeTagFragment.newInstance(TopTabItem(code, code, if (code == "anime") "cartoon" else null, style), type))
        // The pager adapter is set once the tag answer has arrived; settle then lets the pages'
        // own requests finish.
        waitUntil { page.binding.vp.adapter != null }
        settle()
        return page
    }

    private fun pageAt(page: HomeTagFragment, i: Int) = (page.binding.vp.adapter as PagerAdapter).getFragment(i) as CommonListFragment

    @Test
    fun tagGridsFollowTheStyleAndATagOpensTagDetailsWithThePageType() {
        // Each style maps to a span count and an item layout; for example, video_4 gives six spans
        // and item_video4, because the view type equals the layout resource id.
        for ((style, spans, layout) in listOf(Triple("video_3", 4, R.layout.item_video3), Triple("cartoon_4", 4, R.layout.item_video2), Triple("video_4", 6, R.layout.item_video4))) {
            val b = tagPage("rec", style).binding
            assertEquals(spans, (b.tag.layoutManager as GridLayoutManager).spanCount)
            assertEquals(layout, b.tag.adapter!!.getItemViewType(0))
        }
        val page = tagPage("rec", "video_2", SearchType.Cartoon)
        val b = page.binding
        assertEquals(listOf("剧情", "喜剧"), texts(b.tag))
        assertEquals(2, b.banner.realCount)
        // The pager is expected to open on index 1, not 0.
        assertEquals(1, b.vp.currentItem)
        b.tag.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
        // Clicking the first tag passes its filter and the page's search type to the activity it
        // starts.
        assertEquals("tag=t1", intent.getStringExtra("filter"))
        assertEquals(SearchType.Cartoon, intent.getParcelableExtra("type", SearchType::class.java))
    }

    @Test
    fun theSwitchTurnsTheCurrentPageBetweenGridAndList() {
        val page = tagPage("rec", "video_2")
        assertTrue(page.binding.ivSwitch.isVisible)
        // Page 1 is the current page, so its list is the one the switch changes.
        val list = pageAt(page, 1).binding.rv
        page.binding.ivSwitch.performClick()
        assertFalse(list.layoutManager is GridLayoutManager)
        page.binding.ivSwitch.performClick()
        assertTrue(list.layoutManager is GridLayoutManager)
    }

    @Test
    fun roundAdsOfVideo7AreAFiveColumnGridReportedAsShown() {
        val b = tagPage("anime", "video_7").binding
        assertTrue(!b.banner.isVisible && b.ivSwitch.isVisible)
        assertEquals(5, (b.rvAd.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("新番", "完结"), texts(b.rvAd))
        // Each of the two round ads logs one ad_show event naming home_video_7; the events were
        // cleared before the test began.
        assertEquals(2, AnalyticsSdk.events.count { it.first == "ad_show" && "home_video_7" in it.second })
    }

    @Test
    fun aVideo5TagIsHighlightedAndRefiltersTheCreatedPages() {
        val page = tagPage("hot", "video_5")
        val b = page.binding
        // Under video_5 the first page's filter comes from the tag code, here sort=hot, and the
        // first tag starts out selected.
        assertEquals("sort=hot", pageAt(page, 0).requireArguments().getString("filter"))
        assertTrue(b.tag.getChildAt(0).isSelected)
        b.tag.getChildAt(1).performClick()
        idleFor(0)
        assertTrue(b.tag.getChildAt(1).isSelected && !b.tag.getChildAt(0).isSelected)
        // The first page reloads with the second tag's filter and shows these three names.
        waitUntil { pageAt(page, 0).adapter.models?.map { (it as MediaItem).name } == listOf("城市之光", "金币影片", "逆袭人生") }
    }

    @Test
    fun homeShowsItsFloatingAdWhoseCloseButtonClosesIt() {
        val home = startApp().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val close = home.requireView().findViewById<android.view.View>(R.id.close_float_ad)!!
        assertEquals(1, (close.parent as android.view.View).findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)!!.realCount)
        close.performClick()
        // Closing removes the ad view from the layout rather than hiding it, so the lookup returns
        // null.
        assertEquals(null, home.requireView().findViewById(R.id.close_float_ad))
    }
}
