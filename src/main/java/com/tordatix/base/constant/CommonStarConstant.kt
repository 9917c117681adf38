/*
 * Holds preference key names, each formed by appending a KEY_ name directly to the PLEX prefix
 * with no separator between them.
 */
package com.tordatix.base.constant

class CommonStarConstant {
    companion object {
        private const val PLEX = "com.tordatix.common.star"
        const val KEY_SIGN_STAR = "${PLEX}KEY_SIGN_STAR"
        const val KEY_SIGN_ECPM_STAR = "${PLEX}KEY_SIGN_ECPM_STAR"
        const val KEY_AD_SIZE = "${PLEX}KEY_AD_SIZE"
        const val KEY_VIP_EXPORT = "${PLEX}KEY_VIP_EXPORT"
        const val KEY_VIP = "${PLEX}KEY_VIP"
        const val KEY_VIP_LONG = "${PLEX}KEY_VIP_LONG"
    }
}
