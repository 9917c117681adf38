/*
 * Holds string keys naming the common, app and shield configuration entries.
 */
package com.tordatix.base.constant

class CommonKeyConstant {
    companion object {
        const val COMMON_CONFIG = "common_config"
        const val APP_CONFIG = "app_config"
        const val SHIELD_CONFIG = "shield_config"
    }
}
