/*
 * Maps membership kinds to integer codes. The companion functions take enum constant names as
 * strings, not enum values.
 */
package com.tordatix.base.config

/**
 * vip配置
 */
enum class VipConfig(var type: Int, info: String) {

    /**
     * 普通用户
     */
    NONE(0, "无会员"),

    /**
     * 终身会员
     */
    LIFE_TIME(1, "终身会员"),

    /**
     * 年会员
     */
    YEAR(2, "年会员"),

    /**
     * 月会员
     */
    MONTH(3, "月会员"),

    /**
     * 时限会员
     */
    DAY(4, "天会员"),

    /**
     * 会员过期
     */
    EXPIRE(6, "会员过期")
    /**
     * The codes skip 5, so they are not the ordinals.
     */
    ;

    /**
     * All lookups are case-sensitive exact matches on the constant names.
     */
    companion object {

        /**
         * 根据会员类型名称 获取 会员类型
         */
        fun getTypeInfo(info: String?): Int {
            // Null or unknown names fall back to 0, the NONE code. For example, "YEAR" gives 2,
            // while "year" gives 0.
            return when (info) {
                "LIFE_TIME" -> 1
                "YEAR" -> 2
                "MONTH" -> 3
                "DAY" -> 4
                "EXPIRE" -> 6
                "NONE" -> 0
                else -> 0
            }
        }

        /**
         * 根据会员类型 获取 会员类型名称
         */
        fun getMemberTypeName(memberType: String?): String {
            // Null or unknown names return "未知会员", whereas getTypeInfo maps them to NONE.
            return when (memberType) {
                "LIFE_TIME" -> "终身会员"
                "YEAR" -> "年会员"
                "MONTH" -> "月会员"
                "DAY" -> "天会员"
                "EXPIRE" -> "过期会员"
                "NONE" -> "普通用户"
                else -> "未知会员"
            }
        }

        /**
         * 根据 会员类型名称 获取是否是会员的 boolean
         */
        fun isVip(info: String?): Boolean {
            // Only the four paid kinds count, so EXPIRE, NONE, null and unknown names return
            // false.
            return when (info) {
                "LIFE_TIME",
                "YEAR",
                "MONTH",
                "DAY" -> true
                else -> false
            }
        }
    }
}
