/*
 * Keeps the one look that UI code reads when rendering.
 */
package com.rainy.check.reward.ui

/**
 * 福利页外观的全局单例。默认取 [WelfareLook]，可在运行期替换。
 */
object WelfareLooks {
    var current: WelfareLook = WelfareLook()
}
