/*
 * Drives the video detail screen in Robolectric against the in-process ApiServer and the recording
 * AnalyticsSdk, and sets or reads their state directly (history, grant, events). open() has the
 * started app launch the detail page, builds that same intent into a set-up VideoDetailActivity
 * and waits until the view model holds a loaded detail. dialog() then waits for the offer dialog
 * tagged "official". The cases cover a free video (v1), a VIP video (v2), a coin video (v3), a
 * drama (v4), a server outage with retry, and back while fullscreen.
 */
package com.media.blued_app

import android.widget.ListView
import androidx.core.view.isVisible
import apiserver.ApiServer
import com.datapluse.analyticssdk.core.AnalyticsSdk
import com.hc.ymc.yzmssl.R
import com.media.blued_app.dialog.BaseDialog
import com.media.blued_app.ui.play.VideoDetailActivity
import com.media.blued_app.ui.play.VideoDetailFragment
import com.media.blued_app.ui.vip.VipActivity
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class VideoDetailTest : AppTest() {
    /** The detail page of [id], as the app starts it. */
    private fun open(id: String, linkId: String? = null): ActivityController<VideoDetailActivity> {
        val main = startApp()
        VideoDetailActivity.start(main, id, linkId)
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().also { c ->
            waitUntil { c.get().viewModel.videoDetail.value != null }
        }
    }

    private fun dialog(activity: VideoDetailActivity): BaseDialog {
        waitUntil { activity.supportFragmentManager.findFragmentByTag("official")?.isAdded == true }
        return activity.supportFragmentManager.findFragmentByTag("official") as BaseDialog
    }

    @Test
    fun aFreeVideoPlaysItsFirstLineWithTheCdnHeadersAndSwitchesLines() {
        // The server's detail answer reports history[id] as playedDuration, so v1 opens with 30
        // already played; the video_play event below is checked to end with 30,30,"v1".
        ApiServer.history["v1"] = 30
        val activity = open("v1").get()
        val player = activity.binding.playerView
        idleFor(100)
        // No linkId was passed, so the server marks its first line selected (lines.first() when no
        // id matches), and the player starts on line a.
        assertEquals("cdn/v1/a.m3u8", player.url)
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.currentState)
        assertTrue(AnalyticsSdk.events.first { it.first == "video_play" }.second.endsWith("30,30,\"v1\"]}"))
        assertEquals(mapOf("Referer" to "https://cdn.example.com", "X-Cdn-Token" to "t0k3n"), player.mapHeadData?.toMap())
        assertEquals(listOf("详情", "评论"), texts(activity.binding.tabLayout))
        waitUntil { "城市之光" in texts(activity.binding.pager) }
        activity.binding.tvSwitch.performClick()
        // Index 1 is the second entry in the line-switch dialog, so the player should move from
        // line a to line b.
        shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(android.R.id.list)).performItemClick(1)
        idleFor(100)
        assertEquals("cdn/v1/b.m3u8", player.url)
    }

    @Test
    fun aDramaCountsItsAdDownThenPlaysAndReportsPlayPauseSeekAndCompletion() {
        val controller = open("v4")
        val activity = controller.get()
        val player = activity.binding.playerView
        assertTrue(activity.binding.movieAd.isVisible)
        assertEquals("3秒", activity.binding.timeAd.text)
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.currentState)
        // The duration is set by hand so that positions turn into percentages: the seek to 60 000
        // of 120 000 ms is reported as currentTime 60 and completePercentage 50.
        player.duration = 120_000
        // 3 100 ms outlasts the 3-second countdown, after which the ad must be hidden and playback
        // started.
        idleFor(3_100)
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.currentState)
        assertFalse(activity.binding.movieAd.isVisible)
        idleFor(30_500)
        player.seekTo(60_000)
        controller.pause()
        controller.resume()
        // 110 000 ms leaves 10 s of the 120 s video, which the 11 s idle covers, so playback
        // reaches completion.
        player.seekTo(110_000)
        idleFor(11_000)
        val drama = AnalyticsSdk.events.filter { it.first != "video_play" && it.second.contains("v4") }.map { it.second }
        // The regex takes the behavior field from each drama event's JSON; !! fails the test if an
        // event has none.
        val behaviours = drama.map { Regex("\"behavior\":\"(\\w+)\"").find(it)!!.groupValues[1] }
        assertEquals(listOf("EP_VIEW", "EP_PLAY", "EP_FORWARD", "EP_PAUSE", "EP_FORWARD", "EP_PLAY", "EP_COMPLETE", "EP_PLAY"), behaviours)
        // drama[2] is the first EP_FORWARD, from the seek to 60 s; drama[6] is EP_COMPLETE at the
        // full 120 s.
        assertTrue(drama[2].contains("\"currentTime\":60,\"completePercentage\":50"))
        assertTrue(drama[6].contains("\"currentTime\":120,\"completePercentage\":100"))
        // The stub server keeps the last duration posted to movie/history for each id, so this
        // waits until the app has reported 30 for v4.
        waitUntil { ApiServer.history["v4"] == 30L }
    }

    @Test
    fun aVideoForCoinsOffersTheBuyWhichFailsWithoutCoinsAndOnceGivenReloadsPlayable() {
        val activity = open("v3").get()
        assertTrue(activity.binding.tvPayType.isVisible)
        dialog(activity).dialogBinding.btnPositive.performClick()
        // The stub user starts with 0 coins, so movie/doBuy answers code 500 with this message,
        // which the app is expected to show as a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "金币不足，请先充值" }
        // grant adds to the stub's coin balance; a paid buy puts v3 in bought, so the reloaded
        // detail carries real URLs for its lines.
        ApiServer.grant(coins = 10)
        activity.binding.tvPayType.performClick()
        dialog(activity).dialogBinding.btnPositive.performClick()
        waitUntil { activity.viewModel.videoDetail.value!!.playableLines().isNotEmpty() }
        assertFalse(activity.binding.tvPayType.isVisible)
    }

    @Test
    fun aVipVideoOffersVipAndNextOpensTheFollowingEpisode() {
        val activity = open("v2").get()
        dialog(activity).dialogBinding.btnPositive.performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Opened at episode e2, the drama's next button must finish this page and start a new one
        // for e3.
        val drama = open("v4", "e2").get()
        drama.binding.playerView.tvNext.performClick()
        assertTrue(drama.isFinishing)
        assertEquals("e3", shadowOf(drama).nextStartedActivity.getStringExtra("linkId"))
    }

    @Test
    fun theDetailTabRetriesOnceTheServerIsBack() {
        val main = startApp()
        // The server is stopped before the page starts, so the detail request fails and the detail
        // tab shows its retry button.
        ApiServer.stop()
        VideoDetailActivity.start(main, "v1", null)
        val activity = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<VideoDetailFragment>().single()
        // The view is looked up afresh on each call, so the last check sees the tab after the
        // reload.
        val retry = { tab.view!!.findViewById<android.view.View>(R.id.btn_retry) }
        waitUntil { retry() != null }
        // Restarting with the app's own URL and key lets answers be encrypted with the key the app
        // holds; start also resets the stub's state.
        ApiServer.start(activity.getString(R.string.api_url), activity.getString(R.string.api_key))
        retry()!!.performClick()
        waitUntil { activity.binding.playerView.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
        assertNull(retry())
    }

    @Test
    fun backLeavesFullscreenFirst() {
        val activity = open("v1").get()
        activity.binding.playerView.startWindowFullscreen(activity, true, true)
        // The first press must only leave fullscreen: the check requires that the activity is not
        // finishing and is no longer fullscreen.
        activity.binding.ivBack.performClick()
        assertFalse(activity.isFinishing || activity.binding.playerView.isIfCurrentIsFullscreen)
        idleFor(600)
        activity.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }

}
