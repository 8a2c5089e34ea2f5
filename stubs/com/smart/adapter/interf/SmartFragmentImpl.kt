// Stand-in for the SmartViewPager2Adapter library: page data types.
package com.smart.adapter.interf

abstract class SmartFragmentTypeExEntity

interface SmartFragmentImpl {
    fun d(entity: SmartFragmentTypeExEntity)
}
