/*
 * AutoSize design settings read by BasicApp: adaptation on or off, the design size in dp and
 * whether the width is the base.
 */
package com.tordatix.base.config

data class AutoConfig(
    var enableAdapt: Boolean = true,
    var width: Int = 375,
    var height: Int = 667,
    var isBaseWidth: Boolean = true,
)
