/*
 * Checks the short-video feed: a page's detail, playback, and its like, collect, follow and
 * comment actions; the play time logged on completion; pausing when the feed is left; the VIP
 * offer; and buying a video with coins.
 */
package com.media.blued_app

import androidx.core.view.isVisible
import apiserver.ApiServer
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.ui.shortvideo.ShortVideoFragment
import com.media.blued_app.ui.shortvideo.TiktokPlayerFragment
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ShortVideoTest : AppTest() {
    /** The feed's page [index], once its detail has loaded. */
    private fun page(index: Int): TiktokPlayerFragment {
        val main = startApp()
        main.show(1)
        val feed = main.supportFragmentManager.fragments.filterIsInstance<ShortVideoFragment>().single()
        // The binding is read only while the feed has a view, and the pager needs its adapter
        // before an item can be set.
        waitUntil { feed.view?.let { feed.binding.vp.adapter } != null }
        feed.binding.vp.setCurrentItem(index, false)
        // A page asks for its detail when its views are made and again when it resumes.
        waitUntil { (feed.childFragmentManager.findFragmentByTag("f$index") as? TiktokPlayerFragment)?.run { isResumed && mediaItem.detailInfo != null } == true }
        settle()
        // The tag is f plus the position, which is the tag FragmentStateAdapter gives its pages
        // under default item ids.
        return feed.childFragmentManager.findFragmentByTag("f$index") as TiktokPlayerFragment
    }

    @Test
    fun aPageShowsItsDetailPlaysAndLikesCollectsFollowsAndComments() {
        val page = page(0)
        val b = page.binding
        assertEquals(listOf("@短剧社", "20", "1", "收藏"), listOf(b.txtName, b.btnLike, b.btnComment, b.btnCollect).map { it.text.toString() })
        assertFalse(b.txtType.isVisible)
        assertEquals(1, b.rv.adapter!!.itemCount)
        // Playback is expected only after 900 ms of looper time have passed.
        idleFor(900)
        assertEquals("cdn/v4/1.m3u8", b.playerView.url)
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, b.playerView.currentState)
        b.btnLike.performClick()
        b.btnCollect.performClick()
        b.ivFollow.performClick()
        waitUntil { b.btnLike.isSelected && b.btnCollect.text == "已收藏" && !b.ivFollow.isVisible }
        b.btnComment.performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("comment")?.view?.let { "观众C: 追更中" in texts(it) } == true }
    }

    @Test
    fun completionLogsThePlayTimeAndLeavingTheFeedPausesIt() {
        val b = page(0).binding
        idleFor(900)
        // A duration of 65 400 ms, then 20 s of looper time, carries playback past its end.
        GSYVideoManager.instance().duration = 65_400
        idleFor(20_000)
        b.imgDetailToggle.performClick()
        // Leaving for the home tab must hold the position still for the next 5 s.
        main.get().binding.tabHome.performClick()
        val position = b.playerView.gsyVideoManager.currentPosition
        idleFor(5_000)
        assertEquals(position, b.playerView.gsyVideoManager.currentPosition)
        main.get().binding.tabShort.performClick()
        idleFor(50_000)
        // The 65 400 ms duration is expected as a play time of 65.
        waitUntil { ApiServer.playTime["v4"] == 65L }
    }

    private fun offer(page: TiktokPlayerFragment): BaseDialog {
        // Running posted work lets the dialog show before it is looked up under its tag.
        idleFor(0)
        return page.childFragmentManager.findFragmentByTag("official") as BaseDialog
    }

    @Test
    fun aVideoNotFreeEndsInTheVipOffer() {
        // Even with VIP granted, the video on page 2 ends in the offer once its 1 s duration has
        // passed.
        ApiServer.grant(vip = true)
        val page = page(2)
        idleFor(900)
        GSYVideoManager.instance().duration = 1_000
        idleFor(2_000)
        assertEquals("开通VIP", offer(page).dialogBinding.btnPositive.text)
    }

    @Test
    fun theBuyOfAVideoForCoinsFailsWithoutCoinsAndOnceGivenReloadsIt() {
        val page = page(1)
        // Page 1 shows its type label, and a click on it opens the offer dialog.
        assertTrue(page.binding.txtType.isVisible)
        page.binding.txtType.performClick()
        offer(page).dialogBinding.btnPositive.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "金币不足，请先充值" }
        // With 5 coins granted, the second buy must leave the detail with playable lines.
        ApiServer.grant(coins = 5)
        page.binding.txtType.performClick()
        offer(page).dialogBinding.btnPositive.performClick()
        waitUntil { page.mediaItem.detailInfo!!.playableLines().isNotEmpty() }
    }
}
