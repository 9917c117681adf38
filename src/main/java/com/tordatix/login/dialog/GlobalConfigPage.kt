/*
 * Holds a nullable list of config entries returned as one page.
 */
package com.tordatix.login.dialog

data class GlobalConfigPage(val records: List<GlobalConfigItem>? = null)
