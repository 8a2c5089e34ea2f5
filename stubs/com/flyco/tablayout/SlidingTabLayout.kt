// Stand-in for FlycoTabLayout's SlidingTabLayout (its shipped build was shrunk): only the members this app calls.
package com.flyco.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.b_2
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.listener.OnTabSelectListener

class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    @JvmField val d = LinearLayout(context)
    @JvmField var b: View? = null
    @JvmField var c0 = false
    @JvmField var f0: OnTabSelectListener? = null
    var currentTab = 0
        private set

    private val follow = object : ViewPager2.OnPageChangeCallback(), ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) = select(position)
    }

    init {
        isFillViewport = true
        addView(d)
    }

    /**
     * No checks here; FlycoTabLayout throws IllegalStateException for a null pager or adapter, for
     * empty titles, or for a title count that differs from the page count.
     */
    fun setViewPager(vp: ViewPager, titles: Array<String>) {
        b = vp
        vp.removeOnPageChangeListener(follow)
        vp.addOnPageChangeListener(follow)
        setTabs(titles.asList(), vp.currentItem)
    }

    fun setupWithPager(pager: ViewPager2, titles: List<String>) {
        b = pager
        pager.unregisterOnPageChangeCallback(follow)
        pager.registerOnPageChangeCallback(follow)
        setTabs(titles, pager.currentItem)
    }

    fun setupWithPager(pager: ViewPager2, titles: Array<String>) = setupWithPager(pager, titles.asList())

    fun setCurrentTab(i: Int) {
        if (i !in 0 until d.childCount) return
        select(i)
        when (val p = b) {
            is ViewPager -> p.setCurrentItem(i, false)
            is ViewPager2 -> p.setCurrentItem(i, false)
        }
    }

    private fun setTabs(titles: List<String>, current: Int) {
        d.removeAllViews()
        val pad = (12 * resources.displayMetrics.density).toInt()
        for (t in titles) {
            d.addView(TextView(context).apply {
                text = t
                gravity = Gravity.CENTER
                setPadding(pad, 0, pad, 0)
                setOnClickListener(b_2(this@SlidingTabLayout, 1))
            }, LinearLayout.LayoutParams(-2, -1))
        }
        select(current)
    }

    private fun select(i: Int) {
        if (i !in 0 until d.childCount) return
        currentTab = i
        for (k in 0 until d.childCount) d.getChildAt(k).apply {
            isSelected = k == i
            alpha = if (k == i) 1f else 0.6f
        }
        val tab = d.getChildAt(i)
        scrollTo(tab.left - (width - tab.width) / 2, 0)
    }
}
