/*
 * Builds the home screen from the cached system info: each top tab becomes a HomeTagFragment page
 * in a ViewPager2 pager. The tab strip is bound to the same tabs' names, in the same order. A
 * floating view is added only when the info lists floating ads.
 */
package com.media.blued_app.ui.home

import androidx.camera.core.processing.g
import com.hc.ymc.yzmssl.R
import com.media.blued_app.GlobalData
import com.media.blued_app.bean.SearchType
import com.media.blued_app.databinding.FragmentHomeBinding
import com.media.blued_app.ui.common.HomeTagFragment
import com.media.common.base.adapter.PagerAdapter
import com.media.common.base.core.BaseFragment
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.helper.FxScopeHelper

/** Home: a tag page per top tab of the system info, and the floating ad. */
class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    override fun initViews() {
        // Without system info the screen stays empty and nothing is set up.
        val info = GlobalData.getSystemInfo() ?: return
        binding.vp.adapter = PagerAdapter(info.tabs.map {
            // A tab's position string picks the search type for its page: "cartoon" and "novel"
            // map to their own types, and any other value falls back to Video.
            HomeTagFragment.newInstance(it, when (it.position) {
                "cartoon" -> SearchType.Cartoon
                "novel" -> SearchType.Novel
                else -> SearchType.Video
            })
        }, this)
        binding.tab.setupWithPager(binding.vp, info.tabs.map { it.name.orEmpty() })
        val ads = info.floatAd.orEmpty()
        // A null floatAd list counts as empty, so nothing floats.
        if (ads.isNotEmpty()) {
            val builder = FxScopeHelper.Builder()
            builder.a = R.layout.banner_ad
            builder.c = FxGravity.RIGHT_OR_BOTTOM
            val control = (builder.a() as FxScopeHelper).c(this)
            control.updateView(g(this, 3, control, ads))
            control.i()
        }
    }
}
