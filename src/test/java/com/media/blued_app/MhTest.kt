/*
 * Checks the comics section of the main screen: its four pages and header buttons, the unread
 * badge, the floating ad and its exposure events, a pending page jump, the keyword search, and the
 * topics page's navigation to comics and to the ad preview.
 */
package com.media.blued_app

import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.hc.ymc.yzmssl.R
import com.media.blued_app.databinding.ItemBlockVideoBinding
import com.media.blued_app.entity.MediaItem
import com.media.blued_app.ui.chat.NewsCenterActivity
import com.media.blued_app.ui.common.CommonListFragment
import com.media.blued_app.ui.mh.ComicsFragment
import com.media.blued_app.ui.mh.MhFragment
import com.media.blued_app.ui.mh.PreviewFragment
import com.media.blued_app.ui.mh.TopicsFragment
import com.media.blued_app.ui.search.SearchActivity
import com.media.blued_app.ui.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MhTest : AppTest() {
    private fun mh(): MhFragment {
        // Page 2 of the main activity hosts MhFragment, and settle lets its first requests finish.
        startApp().show(2)
        settle()
        return main.get().supportFragmentManager.fragments.filterIsInstance<MhFragment>().single()
    }

    /**
     * Reading nextStartedActivity first drops any queued intent, so the one returned is the one
     * the click started.
     */
    private fun started(view: View) = shadowOf(main.get()).nextStartedActivity.also { view.performClick() }.let { shadowOf(main.get()).nextStartedActivity }

    @Test
    fun fourPagesAndTheirButtonsTheUnreadBadgeTheFloatAdAndThePendingJump() {
        val mh = mh()
        val b = mh.binding
        assertEquals(listOf("专题", "漫画", "动漫", "小说"), texts(b.homeTab))
        b.vp.currentItem = 2
        // Moving the pager also moves the tab strip to the same index.
        assertEquals(2, b.homeTab.currentTab)
        assertEquals(VipActivity::class.java.name, started(b.btnVip).component!!.className)
        // Search is opened with the current page index, here 2.
        assertEquals(2, started(b.ivSearch).getIntExtra("index", -1))
        assertEquals(NewsCenterActivity::class.java.name, started(b.flMessage).component!!.className)
        waitUntil { b.tvMessageBadge.text == "2" && b.tvMessageBadge.isVisible }
        Robolectric.buildActivity(NewsCenterActivity::class.java).setup()
        // Opening the news center hides the badge that showed 2 unread.
        waitUntil { !b.tvMessageBadge.isVisible }
        val close = mh.requireView().findViewById<View>(R.id.close_float_ad)!!
        main.pause().resume()
        // After one pause and resume, exactly one banner exposure event has been logged in total.
        assertEquals(1, AnalyticsSdk.events.count { "mh_banner_exposure_count" in it.second })
        close.performClick()
        assertEquals(null, mh.requireView().findViewById(R.id.close_float_ad))
        mh.pendingJumpIndex = 7
        main.pause().resume()
        // A pending jump to 7 with four pages lands on the last index, 3, once the fragment
        // resumes.
        assertEquals(3, b.vp.currentItem)
        main.get().supportFragmentManager.run { beginTransaction().detach(mh).commitNow(); beginTransaction().attach(mh).commitNow() }
        // Detaching and reattaching the fragment brings the total of exposure events to two.
        assertEquals(2, AnalyticsSdk.events.count { "mh_banner_exposure_count" in it.second })
    }

    @Test
    fun searchListsWhatTheKeywordFindsOfThePageType() {
        val intent = android.content.Intent(BluedApp.app, SearchActivity::class.java).putExtra("index", 1)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val list = search.supportFragmentManager.fragments.filterIsInstance<CommonListFragment>().single()
        search.binding.etKeyword.setText("星")
        search.binding.btnSearch.performClick()
        // Index 1 sets the page type of the search, and the keyword must find exactly this one
        // item.
        waitUntil { list.adapter.models?.map { (it as MediaItem).name } == listOf("星海漫游") }
    }

    @Test
    fun topicsPageWithHeadersAndAdsAndLeadToTheirComicsAndAdPreview() {
        // The nav host sits in the first child fragment of the comics section, and at first topics
        // is the only fragment it holds.
        val nav = mh().childFragmentManager.fragments[0].childFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val topics = nav.childFragmentManager.fragments.single() as TopicsFragment
        waitUntil { topics.adapter.models?.size == 3 }
        topics.binding.rv.scrollBy(0, 10_000)
        // Scrolling far down asks for the next page, which adds a fourth block.
        waitUntil { topics.adapter.models?.size == 4 }
        topics.binding.rv.scrollToPosition(0)
        settle()
        val first = ItemBlockVideoBinding.bind(topics.binding.rv.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(listOf("科幻专题", "星辰大海"), texts(first.header.root))
        assertEquals(listOf(true, false), listOf(first.imgAd.isVisible, first.btnMore.isVisible))
        first.txtMore.performClick()
        settle()
        // The more text navigates within the same nav host, which now holds only the comics list.
        val comics = nav.childFragmentManager.fragments.single() as ComicsFragment
        waitUntil { comics.adapter.models?.map { (it as MediaItem).name } == listOf("星海漫游") }
        nav.navController.popBackStack()
        settle()
        (nav.childFragmentManager.fragments.single() as TopicsFragment).binding.rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_ad)!!.performClick()
        settle()
        // After popping back, the topics fragment is looked up again, and its first block's ad
        // image opens the preview.
        assertEquals(listOf("专题广告"), texts((nav.childFragmentManager.fragments.single() as PreviewFragment).requireView()))
    }
}
