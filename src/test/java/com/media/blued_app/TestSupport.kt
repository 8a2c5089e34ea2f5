/*
 * Gives every Robolectric test a fresh API server and cleared analytics events, plus helpers that
 * start or host screens, pump the main looper until network answers arrive, and read texts or
 * pixels from views.
 */
package com.media.blued_app

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import apiserver.ApiServer
import com.hc.ymc.yzmssl.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Each test starts with the API server stand-in back at its data file. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    @Before
    fun startServer() {
        ApiServer.start(BluedApp.app.getString(R.string.api_url), BluedApp.app.getString(R.string.api_key))
        com.datapluse.analyticssdk.core.AnalyticsSdk.events.clear()
    }

    @After
    fun releasePlayers() = GSYVideoManager.releaseAllVideos()

    /** The app from its start, once home shows its first videos. */
    fun startApp(): com.media.blued_app.ui.MainActivity {
        // main is set only here, so tests that read main must call startApp first.
        main = Robolectric.buildActivity(com.media.blued_app.ui.MainActivity::class.java).setup()
        waitUntil { "城市之光" in texts(main.get().window.decorView) }
        return main.get()
    }

    lateinit var main: org.robolectric.android.controller.ActivityController<com.media.blued_app.ui.MainActivity>

    /** Shows [fragment] in an activity of its own. */
    fun <F : androidx.fragment.app.Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // commitNow makes the fragment's view exist by the time host returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Runs the main looper until [done], as network answers arrive from other threads. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // After 20 s the wait fails with an IllegalStateException saying timed out.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives server threads time to post their answers.
            Thread.sleep(10)
        }
    }

    /** Lets answers under way arrive. */
    fun settle() {
        // Waits until every requested path has an answer, then idles 30 more rounds so that work
        // those answers post can run.
        waitUntil { ApiServer.answered == ApiServer.paths.size }
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /** Lets time pass on the main looper. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The texts of the visible text views under [view]. */
    fun texts(view: View): List<String> = when {
        // A hidden view, gone or invisible, drops its whole subtree, and blank texts are left out.
        !view.isVisible -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(view: View, file: File) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
