/*
 * dp to px with the app's display density: the Int forms round to the nearest pixel, the Float
 * forms keep the fraction. The receiver forms share JVM names with the plain ones, hence @JvmName.
 */
package com.tordatix.utils

import com.tordatix.utils.top.resources

fun dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun dp2px(dp: Float): Float = dp * resources.displayMetrics.density

@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)

@JvmName("floatDp2px")
fun Float.dp2px(): Float = dp2px(this)
