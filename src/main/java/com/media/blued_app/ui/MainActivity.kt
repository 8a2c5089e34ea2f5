/*
 * Loads the system info first and stores it in GlobalData. It then adds the three pages at once,
 * hidden, and shows the first. Tab clicks switch pages through show, which keeps only the visible
 * page resumed, and the notice dialog appears last when the info has one.
 */
package com.media.blued_app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle.State.RESUMED
import androidx.lifecycle.Lifecycle.State.STARTED
import com.hc.ymc.yzmssl.R
import com.media.blued_app.GlobalData
import com.media.blued_app.SystemInfo
import com.media.blued_app.databinding.ActivityMainBinding
import com.media.blued_app.ext.safeShow
import com.media.blued_app.net.RequestRepository
import com.media.blued_app.notice.AppDialog
import com.media.blued_app.ui.home.HomeFragment
import com.media.blued_app.ui.mh.MhFragment
import com.media.blued_app.ui.shortvideo.ShortVideoFragment
import com.media.common.base.core.BaseActivity
import com.media.common.base.ext.lifecycleLoadingView

/** The launcher: reads the system info, then shows home, the short videos or the manga home, as the user picks. */
class MainActivity : BaseActivity<ActivityMainBinding>() {
    /**
     * Created with the activity but added only after system/info answers, so no page runs before
     * the info is in GlobalData.
     */
    private val pages = listOf<Fragment>(HomeFragment(), ShortVideoFragment(), MhFragment())
    private val tabs by lazy { listOf(binding.tabHome, binding.tabShort, binding.tabMh) }

    override fun initView() = loadData()

    override fun loadData() {
        // Inside the block, this is the SystemInfo answer, so notice refers to its field.
        RequestRepository.post<SystemInfo>("system/info").lifecycleLoadingView(this) {
            GlobalData.info = this
            supportFragmentManager.beginTransaction().apply {
                // The pages are added hidden and committed at once, so show below finds every page
                // in the manager.
                pages.forEach { add(R.id.container, it).hide(it) }
            }.commitNow()
            show(0)
            // this@MainActivity is needed because the SystemInfo receiver also has a tabs
            // property, a list of TopTabItem.
            this@MainActivity.tabs.forEachIndexed { index, tab -> tab.setOnClickListener { show(index) } }
            notice?.let { AppDialog(it).safeShow(supportFragmentManager, "notice") }
        }
    }

    fun show(index: Int) {
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        supportFragmentManager.beginTransaction().apply {
            // Inside apply, show and hide are the transaction's. Hidden pages are held at STARTED,
            // so only the shown page is resumed; for index 1 the short videos resume while home
            // and manga pause.
            pages.forEachIndexed { i, page -> if (i == index) show(page).setMaxLifecycle(page, RESUMED) else hide(page).setMaxLifecycle(page, STARTED) }
        }.commit()
    }
}
