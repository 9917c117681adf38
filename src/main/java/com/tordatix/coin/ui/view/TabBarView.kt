/*
 * The tabbed home's bottom bar: a row whose children are the tabs. A tap selects the tapped child;
 * setCurrentItem selects one from code. Each change is reported to the observers with the old and
 * new index, whether the same tab was chosen again, and whether a tap caused it. The selected
 * child is marked selected and fully opaque, the others dimmed.
 */
package com.tordatix.coin.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class TabBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var current = -1
    private val observers = ArrayList<(Int, Int, Boolean, Boolean) -> Unit>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) getChildAt(i).setOnClickListener { select(i, true) }
        select(0, false)
    }

    fun observeIndexChange(action: (fromIndex: Int, toIndex: Int, reselect: Boolean, fromClick: Boolean) -> Unit) {
        observers.add(action)
    }

    fun setCurrentItem(index: Int) = select(index, false)

    private fun select(index: Int, fromClick: Boolean) {
        if (index !in 0 until childCount) return
        val from = current
        current = index
        for (i in 0 until childCount) getChildAt(i).let { it.isSelected = i == index; it.alpha = if (i == index) 1f else 0.5f }
        observers.forEach { it(from, index, from == index, fromClick) }
    }
}
