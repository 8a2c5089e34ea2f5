/*
 * Starts the main screen and checks that home shows its tabs and content, and can optionally print
 * its texts and save a PNG of it.
 */
package com.media.blued_app

import com.media.blued_app.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class StartTest : AppTest() {
    /** The README's start too: with -Dscreenshot=FILE it prints the screen's texts and saves it as a PNG. */
    @Test
    fun startShowsHomeWithItsTabsAndContent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        waitUntil { "城市之光" in texts(root) }
        assertTrue(texts(root).containsAll(listOf("推荐", "短剧", "动漫", "小说", "剧情", "最热", "首页")))
        // A blank value, or the literal ${screenshot} left as an unfilled placeholder, counts as
        // no file.
        System.getProperty("screenshot")?.takeIf { it.isNotBlank() && it != "\${screenshot}" }?.let {
            println(texts(root).joinToString("\n"))
            screenshot(root, File(it))
        }
    }
}
