/*
 * Adds an extension that marks a welfare fragment's arguments to show it as a standalone page.
 */
@file:JvmName("WelfareFgKt")

package com.rainy.check.reward.ui

import android.os.Bundle

/**
 * 在 arguments 中标记为独立页面 Fragment，保留已有参数。
 */
fun <T : BaseWelfareFg> T.asPage(): T {
    // Existing arguments are reused so earlier keys survive, and a new Bundle is made only when
    // none exist.
    val args = arguments ?: Bundle()
    args.putBoolean("welfare_as_page", true)
    arguments = args
    return this
}
