/*
 * Defines the preferences file name and the keys stored in it, each built by prefixing PLEX.
 */
package com.tordatix.base.constant

class CommonSPConstant {
    companion object {
        /**
         * Only a key prefix; the file name is SP_NAME, a different string.
         */
        private const val PLEX = "com.tordatix.common"
        const val SP_NAME = "com.tordatix.basic"

        /**
         * Keys in the form PLEX plus KEY_ have no separator, while the dotted ones below add a
         * period; changing either spelling leaves earlier stored values under the old key.
         */
        const val KEY_OAID = "${PLEX}KEY_OAID"
        const val KEY_EVENT = "${PLEX}KEY_EVENT"
        const val KEY_IS_GOOD = "${PLEX}KEY_IS_GOOD"
        const val KEY_BLACK_APP_LIST = "${PLEX}KEY_BLACK_APP_LIST"
        const val KEY_INSTALL_RED_APP = "${PLEX}KEY_INSTALL_RED_APP"
        /**
         * The v2 suffix is part of the key string itself.
         */
        const val KEY_CONFIG_CACHE = "${PLEX}.config.cache.v2"
        const val KEY_HOT_START_COUNT = "${PLEX}.hot.start.count"
        const val KEY_CONFIG_ONLINE_STATUS = "${PLEX}.config.online.status"
        const val KEY_CONFIG_FREE_GOOD_STATUS = "${PLEX}.config.free.good.status"
        const val KEY_CONFIG_WRITE_LIST_STATUS = "${PLEX}.config.write.list.status"
        const val KEY_IS_AGREE_PRIVACY = "${PLEX}.is.agree.privacy"
        const val KEY_CLICK_USER_AGREEMENT = "${PLEX}KEY_CLICK_USER_AGREEMENT"
        const val KEY_CLICK_PRIVACY_POLICY = "${PLEX}KEY_CLICK_PRIVACY_POLICY"
        const val KEY_COLD_START_COUNT = "${PLEX}.cold.start.count"
    }
}
