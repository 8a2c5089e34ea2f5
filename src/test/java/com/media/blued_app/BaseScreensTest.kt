/*
 * Checks shared screen behaviour against the local API server: the network error view and its
 * retry, an unreadable answer shown as a message, a page that loads only when it is first shown,
 * and the title bar of titled activities.
 */
package com.media.blued_app

import android.widget.TextView
import androidx.core.view.isVisible
import apiserver.ApiServer
import com.hc.ymc.yzmssl.R
import com.media.blued_app.entity.TopTabItem
import com.media.blued_app.ui.MainActivity
import com.media.blued_app.ui.common.HomeTagFragment
import com.media.blued_app.ui.vip.VipActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BaseScreensTest : AppTest() {
    @Test
    fun a404ShowsTheApiErrorAndRetryLoadsAgain() {
        val page = host(HomeTagFragment.newInstance(TopTabItem("x", "missing", null, "video_2")))
        // This looks the view up again on each call, because the error view only exists once the
        // failed answer has arrived.
        val error = { page.view!!.findViewById<TextView>(R.id.txt_network_error) }
        waitUntil { error() != null }
        assertEquals(page.getString(R.string.network_request_error), error()!!.text)
        page.requireView().requireViewById<android.view.View>(R.id.btn_retry).performClick()
        // A count of two means the retry sent the same request again after the first load.
        waitUntil { ApiServer.paths.count { it == "movie/homeTags" } == 2 }
    }

    @Test
    fun anAnswerUnderAnotherKeyIsShownAsAnErrorMessage() {
        // Restarting with a key other than the app's own makes the answers come under a key the
        // app does not hold; the test only waits for a toast to appear.
        ApiServer.start(BluedApp.app.getString(R.string.api_url), "0123456789abcdef")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun aHiddenPageLoadsOnceWhenFirstShown() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { "城市之光" in texts(activity.window.decorView) }
        assertFalse("movie/shortList" in ApiServer.paths)
        activity.binding.tabShort.performClick()
        waitUntil { "movie/shortList" in ApiServer.paths }
        activity.show(0)
        activity.show(1)
        // Switching away and back, then idling, gives any second load time to start; the count
        // must still be one.
        idleFor(100)
        assertEquals(1, ApiServer.paths.count { it == "movie/shortList" })
    }

    @Test
    fun aTitledActivityShowsTheTitleBarWhoseIconFinishesIt() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        assertTrue(activity.titleBarBinding!!.root.isVisible)
        assertEquals("VIP", activity.titleBarBinding!!.tvTitle.text)
        activity.titleBarBinding!!.titleLeftIcon.performClick()
        assertTrue(activity.isFinishing)
        // Only titled activities get a title bar binding, and the main activity has none.
        assertEquals(null, Robolectric.buildActivity(MainActivity::class.java).setup().get().titleBarBinding)
    }
}
