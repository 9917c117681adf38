/*
 * Feeds a ViewPager2 with fragments added through addFragment, so the page count and the page
 * order follow the order of insertion.
 */
package com.tordatix.coin.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A null activity throws at construction because of the non-null assertion.
 */
class MyPagerAdapter(act: FragmentActivity?) :
    FragmentStateAdapter(act!!) {  // 继承于 FragmentStateAdapter
    private val fragmentList = ArrayList<Fragment>()  // Fragment数组

    override fun getItemCount(): Int = fragmentList.size  // 数量

    /**
     * Returns the stored instance, so the position must be below the number of fragments added.
     */
    override fun createFragment(position: Int): Fragment {  // 获取
        return fragmentList[position]
    }

    fun addFragment(fragment: Fragment) {  // 增加
        fragmentList.add(fragment)
    }
}
