/*
 * Config flags plus optional info, all defaulting to false or null.
 */
package com.tordatix.base.bean.config

data class Config(
    val status: Boolean = false,
    val onlineStatus: Boolean = false,
    val goodFree: Boolean = false,
    val configInfo: String? = null,
)
