/*
 * Custom page colours (strings for Color.parseColor) for the account and about pages.
 */
package com.tordatix.base.config

data class CustomBgConfig(
    var customBgColor: String? = null,
    var customSubColor: String = "#FFFFFF",
)
