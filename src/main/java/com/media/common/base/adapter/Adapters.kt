/*
 * Two pager adapters over a fixed list of fragments. PagerAdapter serves ViewPager2 with the given
 * instances and records which positions it has created. ViewPagerAdapter serves the older
 * ViewPager and gives each page without arguments its index.
 */
package com.media.common.base.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager2.adapter.FragmentStateAdapter

/** ViewPager2 pages of [fragments]. */
class PagerAdapter : FragmentStateAdapter {
    private val fragments: List<Fragment>
    private val created = HashSet<Int>()

    constructor(fragments: List<Fragment>, fragment: Fragment) : super(fragment) {
        this.fragments = fragments
    }

    constructor(fragments: List<Fragment>, activity: FragmentActivity) : super(activity) {
        this.fragments = fragments
    }

    override fun getItemCount() = fragments.size

    /**
     * Returns the instance held in the list rather than a new one, and records the position so
     * that getFragment can find it.
     */
    override fun createFragment(position: Int) = fragments[position].also { created += position }

    /** The page at [position] once the pager has created it, else null. */
    fun getFragment(position: Int) = if (position in created) fragments[position] else null
}

/** ViewPager pages of [fragments]; only the current one is resumed. A page without arguments gets its position. */
class ViewPagerAdapter(manager: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = fragments.size

    /**
     * A page that already has arguments keeps them and does not get a position. MhListFragment
     * reads this key.
     */
    override fun getItem(position: Int) =
        fragments[position].apply { if (arguments == null) arguments = bundleOf("position" to position) }
}
