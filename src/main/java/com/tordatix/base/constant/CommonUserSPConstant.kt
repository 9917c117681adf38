/*
 * Holds the user preference key names for login, profile, VIP and app id, each made by appending a
 * suffix to COMMON_HEAD.
 */
package com.tordatix.base.constant

class CommonUserSPConstant {
    companion object {

        /**
         * Ends with an underscore, so for example KEY_USER_ID becomes com.tordatix.common_user_id.
         */
        private const val COMMON_HEAD = "com.tordatix.common_"

        const val KEY_USER_HEAD = "${COMMON_HEAD}user_head"
        const val KEY_USER_TOKEN = "${COMMON_HEAD}user_token"
        const val KEY_USER_OPENID = "${COMMON_HEAD}user_open_id"
        const val KEY_USER_BALANCE = "${COMMON_HEAD}user_balance"
        const val KEY_USER_POINT_ID = "${COMMON_HEAD}user_point_id"
        const val KEY_USER_IS_LOGIN = "${COMMON_HEAD}user_is_login"
        const val KEY_USER_NICK_NAME = "${COMMON_HEAD}user_nick_name"
        const val KEY_USER_IS_VIP_TYPE = "${COMMON_HEAD}user_is_vip_type"
        const val KEY_USER_IS_VIP = "${COMMON_HEAD}user_is_vip"
        const val KEY_USER_ID = "${COMMON_HEAD}user_id"
        /**
         * Its suffix uses expireTime in camel case, unlike the other snake-case suffixes; the
         * string must match exactly what was stored.
         */
        const val KEY_USER_IS_VIP_EXPIRE_TIME = "${COMMON_HEAD}user_is_vip_expireTime"
        const val KEY_REVIEW_EMAIL_VIP = "${COMMON_HEAD}review_email_vip"
        const val KEY_REVIEW_EMAIL_VIP_EXPIRE = "${COMMON_HEAD}review_email_vip_expire"
        const val KEY_APP_ID = "${COMMON_HEAD}app_id"

    }
}
