/*
 * Runs the comic home screen: a tab strip linked to a ViewPager of pages, a message badge, and a
 * floating bottom banner ad. initViews wires the buttons, pager and tabs and registers for
 * EventBus. If system info lists bottom ads, it builds the floating control once and logs exposure
 * once per view. onDestroyView undoes the registration and clears the control and the adDisplayed
 * flag, so the next view starts fresh. Other code sets pendingJumpIndex, and onResume applies it
 * once the view and adapter are ready, then refreshes the badge.
 */
package com.media.blued_app.ui.mh

import androidx.camera.core.processing.g
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.hc.ymc.yzmssl.R
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.event.EventMessageUnread
import com.media.blued_app.databinding.FragmentMediaHomeBinding
import com.media.blued_app.ext.setClickListener
import com.media.blued_app.ui.chat.updateMessageReadState
import com.media.blued_app.ui.home.bindMessageBadge
import com.media.blued_app.ui.home.initMessageBadge
import com.media.blued_app.ui.search.SearchActivity
import com.media.blued_app.ui.vip.VipActivity
import com.media.blued_app.utils.EventUtil
import com.media.common.base.adapter.ViewPagerAdapter
import com.media.common.base.core.BaseFragment
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.helper.FxScopeHelper
import com.petterp.floatingx.imp.scope.FxScopeControl
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class MhFragment : BaseFragment<FragmentMediaHomeBinding>() {

    companion object {
        /**
         * 默认选中的Tab索引
         */
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Tab labels handed to homeTab together with the pager; read lazily because resources need the
     * fragment to be attached.
     */
    private val titles: Array<String> by lazy { resources.getStringArray(R.array.erciyuan_tab) }
    /**
     * Page order is tab order, and pendingJumpIndex indexes into it. Pages 1 to 3 are separate
     * MhListFragment instances, so there are four pages.
     */
    private val fragments: ArrayList<Fragment> by lazy {
        ArrayList<Fragment>().apply {
            add(TopicsHostFragment())
            add(MhListFragment())
            add(MhListFragment())
            add(MhListFragment())
        }
    }
    /**
     * Tab to show on the next resume; applyPendingJump clamps it to the page range and clears it
     * only once the jump is made.
     */
    var pendingJumpIndex: Int? = null
  /**
   * Set inside the exposure callback, so a later initViews on the same view does not log exposure
   * again.
   */
  private var adDisplayed = false

  /**
   * Kept across initViews calls so the banner is built only once per view; onDestroyView cancels
   * and nulls it.
   */
  private var floatingControl: FxScopeControl? = null

    override fun initViews() {
        withBodyBinding {
            btnVip.setClickListener { VipActivity.start(requireContext()) }
            ivSearch.setClickListener { SearchActivity.start(requireContext(), vp.currentItem) }
            // 初始化消息红点
            initMessageBadge(flMessage, tvMessageBadge)
            // Paired with the unregister in onDestroyView, so onMessageUnreadChanged receives
            // events only while a view exists.
            EventUtil.register(this@MhFragment)
            vp.offscreenPageLimit = 1
            vp.adapter = ViewPagerAdapter(childFragmentManager, fragments)
            // Keeps the tab highlight in step when the user swipes between pages.
            vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    homeTab.setCurrentTab(position)
                }
            })
            homeTab.setViewPager(vp, titles)

            // 初始化Tab选中位置：使用默认位置
            homeTab.setCurrentTab(DEFAULT_TAB_INDEX)
        }

        var control: FxScopeControl? = null
        // A null system info and a null ad list both become an empty list, which takes the no-ad
        // branch.
        val bottomAd = GlobalData.getSystemInfo()?.bottomAd ?: emptyList()
        // With no bottom ads, no control is built, and only one left from an earlier call is acted
        // on.
        if (bottomAd.isEmpty()) {
            floatingControl?.a()
        } else {
            if (null != bodyBinding) {
                control = floatingControl
                if (control == null) {
                    val builder = FxScopeHelper.Builder()
                    builder.a = R.layout.banner_ad
                    builder.b()
                    // The same 6dp, converted to pixels, is used for both margin fields.
                    val margin = 6f
                    builder.f.c = abs(SizeUtils.dp2px(margin).toFloat())
                    builder.f.d = abs(SizeUtils.dp2px(margin).toFloat())
                    builder.c = FxGravity.RIGHT_OR_BOTTOM
                    // Stored in floatingControl right away so a repeat initViews skips this
                    // builder; updateView runs only when the control is first created.
                    control = (builder.a() as FxScopeHelper).c(this)
                    floatingControl = control
                    control.updateView(g(this, 1, control, bottomAd))
                }
            }
            // onDestroyView resets adDisplayed, so a recreated view shows the banner again.
            if (control != null && !adDisplayed && !control.g()) {
                control.i()
                control.j {
                    // Logs exposure with the bottomAd list, and passes a lambda that logs a click
                    // under the same ad id but with the click counter.
                    onAdEvent("mh_banner_ad", "漫画一级导航栏下方广告", "mh_banner_exposure_count",
                        "漫画一级导航栏下方广告展示", true, null, null, {
                            onAdEvent("mh_banner_ad", "漫画一级导航栏下方广告", "mh_banner_click_count",
                                "漫画一级导航栏下方广告点击", false, null, null, null, it)
                        }, bottomAd, false, true, section = "mh", position = "search_top")
                    adDisplayed = true
                }
            }
        }
    }

    /**
     * Unregisters, cancels the banner and resets its state before super, so nothing refers to the
     * old view afterwards.
     */
    override fun onDestroyView() {
        // 取消注册 EventBus
        EventUtil.unregister(this)

      floatingControl?.cancel()
      floatingControl = null
      adDisplayed = false
        super.onDestroyView()
    }

    // 监听消息已读状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageUnreadChanged(event: EventMessageUnread) {
        // Updates the badge from event.unread on the main thread, as the subscription's
        // ThreadMode.MAIN requests.
        withBodyBinding {
            updateMessageReadState(event.unread, tvMessageBadge)
        }
    }

    /**
     * Each early return leaves pendingJumpIndex set, so the jump is retried on the next onResume.
     * For example, 7 with four pages is clamped by coerceIn(0, 3) to 3, and -1 becomes 0.
     */
    private fun applyPendingJump() {
        val pendingIndex = pendingJumpIndex ?: return
        if (null == bodyBinding) return
        if (!isResumed) return

        withBodyBinding {
            val adapter = vp.adapter
            if (null == adapter) return@withBodyBinding
            val count = adapter.count
            if (count == 0) return@withBodyBinding
            pendingJumpIndex = null
            val index = pendingIndex.coerceIn(0, count - 1)
            // Passing false jumps without scrolling through the pages in between, and the tab
            // strip is set to the same index to match.
            vp.setCurrentItem(index, false)
            homeTab.setCurrentTab(index)
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies a jump that was requested while the fragment was not resumed.
        applyPendingJump()
        // 刷新消息红点
        withBodyBinding {
            // Refreshes the badge on every resume, in case the unread state changed while the
            // fragment was not showing.
            bindMessageBadge(tvMessageBadge)
        }
    }

}
