/*
 * Drives click handlers in the home tab bar, a date picker, the scan screens and the notice and
 * download dialogs, and checks the state each click leaves behind.
 */
package com.media.blued_app

import android.Manifest.permission.INTERNET
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.view.View
import apiserver.ApiServer
import com.arialyy.aria.core.Aria
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.king.camera.scan.BaseCameraScanFragment
import com.media.blued_app.dialog.DownloadProgressDialog
import com.media.blued_app.notice.AppDialog
import com.media.blued_app.Notice
import com.media.blued_app.ui.home.HomeFragment
import com.media.blued_app.ui.mine.ScanActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

/** The click actions of b_2, each reached through the owner that creates it. */
class ClickActionsTest : AppTest() {
    @Test
    fun aTabClickSwitchesThePage() {
        val home = startApp().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.binding.tab.d.getChildAt(2).performClick()
        assertEquals(2, home.binding.vp.currentItem)
    }

    @Test
    fun theDatePickerHeaderToggleSwitchesTheInputMode() {
        val picker = MaterialDatePicker(BluedApp.app, object : DateSelector<Long> { override fun G() = true })
        picker.E.performClick()
        // One click is expected to give true, true, 1 and 1; a second click returns E's checked
        // state and t to false and 0.
        assertEquals(listOf(true, true, 1, 1), listOf(picker.G.isEnabled, picker.E.isChecked, picker.t, picker.shownMode))
        picker.E.performClick()
        assertEquals(listOf(false, 0), listOf(picker.E.isChecked, picker.t))
    }

    @Test
    fun theTorchButtonsSwitchTheTorchAndTheScanCloseButtonFinishes() {
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        scan.c!!.performClick()
        assertTrue(scan.d!!.c() && scan.c!!.isSelected)
        val fragment = host(BaseCameraScanFragment<String>())
        // Each click flips both checks: one click in the activity turns them on, and two clicks in
        // the fragment leave them off.
        fragment.c!!.performClick()
        fragment.c!!.performClick()
        assertFalse(fragment.d!!.c() || fragment.c!!.isSelected)
        ((scan.c!!.parent.parent as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1) }).performClick()
        // The click above reaches the last child of c's grandparent, so that view must stay last
        // in its group for the activity to finish.
        assertTrue(scan.isFinishing)
    }

    @Test
    fun dialogsCloseAndTheNoticeDownloadResumes() {
        // Storage permissions and registered StatFs figures for the external files directory let
        // the download write its file there.
        org.robolectric.Shadows.shadowOf(BluedApp.app).grantPermissions(INTERNET, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val file = java.io.File(BluedApp.app.getExternalFilesDir(null), "app.apk")
        org.robolectric.shadows.ShadowStatFs.registerStats(file.parentFile, 100, 100, 100)
        val main = startApp()
        val notice = main.supportFragmentManager.findFragmentByTag("notice") as AppDialog
        // The block holds ApiServer's monitor while the download starts and is stopped, so any
        // server code that locks the same object waits until the task has stopped.
        val download = synchronized(ApiServer) {
            notice.dialogBinding.btnPositive.performClick()
            idleFor(0)
            (main.supportFragmentManager.findFragmentByTag("download") as DownloadProgressDialog).also { Aria.download(it).load(it.taskId).stop() }
        }
        settle()
        // An empty file shows that nothing was written before the stop.
        assertEquals(0L, file.length())
        download.dialogBinding.content.findViewById<View>(com.hc.ymc.yzmssl.R.id.btn_resume)!!.performClick()
        val bar = download.dialogBinding.content.findViewById<android.widget.ProgressBar>(com.hc.ymc.yzmssl.R.id.progress)!!
        // Each round advances the looper by 500 ms so that progress updates are delivered; 65536
        // bytes is the size expected once progress reaches 100.
        waitUntil { idleFor(500); bar.progress == 100 && file.length() == 65536L }
        download.dialogBinding.ivClose.performClick()
        assertFalse(download.isAdded)
        // A notice dialog shown directly, not through the app's start, must also close from its
        // own close button.
        val dialog = AppDialog(Notice("公告")).also { it.show(main.supportFragmentManager, "d") }
        idleFor(0)
        dialog.dialogBinding.ivClose.performClick()
        assertFalse(dialog.isAdded)
    }
}
