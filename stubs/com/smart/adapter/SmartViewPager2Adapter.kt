// Stand-in for the SmartViewPager2Adapter library (its shipped build was shrunk): only the members this app calls.
package com.smart.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.smart.adapter.interf.SmartFragmentImpl
import com.smart.adapter.interf.SmartFragmentTypeExEntity

class SmartViewPager2Adapter : FragmentStateAdapter {
    private val pageClass: Class<out Fragment>
    private val items = ArrayList<SmartFragmentTypeExEntity>()

    constructor(fragment: Fragment, pageClass: Class<out Fragment>) : super(fragment) {
        this.pageClass = pageClass
    }

    constructor(activity: FragmentActivity, pageClass: Class<out Fragment>) : super(activity) {
        this.pageClass = pageClass
    }

    fun addData(list: List<SmartFragmentTypeExEntity>) = apply {
        items += list
        notifyItemRangeInserted(items.size - list.size, list.size)
    }

    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment =
        pageClass.getDeclaredConstructor().newInstance().also { (it as? SmartFragmentImpl)?.d(items[position]) }
}
