/*
 * Welfare page fragment: page() builds one through asPage, and RESULT_HIDE is a constant key.
 */
package com.rainy.check.reward.ui

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class WelfareFg : BaseWelfareFg() {
    companion object {
        /** 会员态下隐藏福利页的标记。 */
        const val RESULT_HIDE = "welfare_hide_for_member"
        fun page(): WelfareFg = WelfareFg().asPage()
    }
}
