/*
 * Plain holder for one config entry, a nullable key paired with a nullable value.
 */
package com.tordatix.login.dialog

data class GlobalConfigItem(val configKey: String? = null, val configValue: String? = null)
