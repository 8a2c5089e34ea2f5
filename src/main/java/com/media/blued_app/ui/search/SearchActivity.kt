/*
 * Shows a search box above a CommonListFragment whose type is chosen by the start index. Each
 * search replaces the list's filter with the keyword.
 */
package com.media.blued_app.ui.search

import android.content.Context
import android.content.Intent
import com.hc.ymc.yzmssl.R
import com.media.blued_app.databinding.ActivitySearchBinding
import com.media.blued_app.ui.common.CommonListFragment
import com.media.blued_app.ui.mh.mhTypes
import com.media.common.base.core.BaseActivity

/** Searches the content of the manga home's page at the index it was started with. */
class SearchActivity : BaseActivity<ActivitySearchBinding>() {
    override val titleBarText: CharSequence
        get() = getString(R.string.search)

    override fun initView() {
        // An out-of-range index is clamped: 7 becomes 3 (Novel), and -1 becomes 0.
        val type = mhTypes[intent.getIntExtra("index", 0).coerceIn(mhTypes.indices)]
        val list = CommonListFragment.newInstance("", type)
        supportFragmentManager.beginTransaction().add(R.id.container, list).commit()
        // Only surrounding whitespace is trimmed from the keyword, so an empty box gives the
        // filter "keyword=".
        binding.btnSearch.setOnClickListener { list.updateFilter("keyword=${binding.etKeyword.text.trim()}", true) }
    }

    companion object {
        fun start(context: Context, index: Int) =
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra("index", index))
    }
}
