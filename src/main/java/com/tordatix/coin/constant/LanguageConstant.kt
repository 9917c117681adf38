/*
 * Keeps an ordered list of translation languages, each with a code, a Chinese display name and a
 * flag emoji, and resolves a code to its flag. getIcon walks that list from the top and returns
 * the icon of the first entry whose code equals the argument, or an empty string, so the list is
 * the only state and no setup is needed before a lookup.
 */
package com.tordatix.coin.constant

class LanguageConstant {
    companion object {
        /**
         * Despite the name this is a List of 61 entries, so lookups are linear; codes are unique,
         * but flags repeat (hi, pa, ta, te, gu and mr all use the Indian flag, es and ca the
         * Spanish one), so an icon cannot be mapped back to one language.
         */
        val TRANSLATE_LANGUAGE_MAP = listOf(
            TranslateInfo("zh", "中文","🇨🇳"),
            TranslateInfo("en", "英语","🇬🇧"),
            TranslateInfo("ja", "日语","🇯🇵"),
            TranslateInfo("ko", "韩语","🇰🇷"),
            TranslateInfo("es", "西班牙语","🇪🇸"),
            TranslateInfo("fr", "法语","🇫🇷"),
            TranslateInfo("de", "德语","🇩🇪"),
            TranslateInfo("ru", "俄语","🇷🇺"),
            TranslateInfo("pt", "葡萄牙语","🇵🇹"),
            TranslateInfo("ar", "阿拉伯语","🇸🇦"),
            TranslateInfo("th", "泰语","🇹🇭"),
            TranslateInfo("vi", "越南语","🇻🇳"),
            TranslateInfo("id", "印度尼西亚语","🇮🇩"),
            TranslateInfo("hi", "印地语","🇮🇳"),
            TranslateInfo("it", "意大利语","🇮🇹"),
            TranslateInfo("tr", "土耳其语","🇹🇷"),
            TranslateInfo("ms", "马来语","🇲🇾"),
            TranslateInfo("nl", "荷兰语","🇳🇱"),
            TranslateInfo("sv", "瑞典语","🇸🇪"),
            TranslateInfo("pl", "波兰语","🇵🇱"),
            TranslateInfo("uk", "乌克兰语","🇺🇦"),
            TranslateInfo("cs", "捷克语","🇨🇿"),
            TranslateInfo("hu", "匈牙利语","🇭🇺"),
            TranslateInfo("ro", "罗马尼亚语","🇷🇴"),
            TranslateInfo("el", "希腊语","🇬🇷"),
            TranslateInfo("da", "丹麦语","🇩🇰"),
            TranslateInfo("no", "挪威语","🇳🇴"),
            TranslateInfo("fi", "芬兰语","🇫🇮"),
            TranslateInfo("tl", "塔加洛语","🇵🇭"),
            TranslateInfo("km", "高棉语","🇰🇭"),
            TranslateInfo("my", "缅甸语","🇲🇲"),
            TranslateInfo("pa", "旁遮普语","🇮🇳"),
            TranslateInfo("ta", "泰米尔语","🇮🇳"),
            TranslateInfo("te", "泰卢固语","🇮🇳"),
            TranslateInfo("gu", "古吉拉特语","🇮🇳"),
            TranslateInfo("mr", "马拉地语","🇮🇳"),
            TranslateInfo("bn", "孟加拉语","🇧🇩"),
            TranslateInfo("ur", "乌尔都语","🇵🇰"),
            TranslateInfo("he", "希伯来语","🇮🇱"),
            TranslateInfo("fa", "波斯语","🇮🇷"),
            TranslateInfo("sk", "斯洛伐克语","🇸🇰"),
            TranslateInfo("sl", "斯洛文尼亚语","🇸🇮"),
            TranslateInfo("hr", "克罗地亚语","🇭🇷"),
            TranslateInfo("sr", "塞尔维亚语","🇷🇸"),
            TranslateInfo("bg", "保加利亚语","🇧🇬"),
            TranslateInfo("mk", "马其顿语","🇲🇰"),
            TranslateInfo("lt", "立陶宛语","🇱🇹"),
            TranslateInfo("lv", "拉脱维亚语","🇱🇻"),
            TranslateInfo("et", "爱沙尼亚语","🇪🇪"),
            TranslateInfo("is", "冰岛语","🇮🇸"),
            TranslateInfo("ga", "爱尔兰语","🇮🇪"),
            TranslateInfo("cy", "威尔士语","🏴"),
            TranslateInfo("sq", "阿尔巴尼亚语","🇦🇱"),
            TranslateInfo("bs", "波斯尼亚语","🇧🇦"),
            TranslateInfo("ca", "加泰罗尼亚语","🇪🇸"),
            TranslateInfo("sw", "斯瓦希里语","🇰🇪"),
            TranslateInfo("af", "南非荷兰语","🇿🇦"),
            TranslateInfo("ka", "格鲁吉亚语","🇬🇪"),
            TranslateInfo("mg", "马尔加什语","🇲🇬"),
            TranslateInfo("mt", "马耳他语","🇲🇹"),
            TranslateInfo("ht", "海地克里奥尔语","🇭🇹"),
        )

        /**
         * Matching uses ==, so it is exact and case-sensitive: "ja" yields the Japanese flag,
         * while "JA" or "ja-JP" falls through to the empty string.
         */
        fun getIcon(target: String): String {
            for(item: TranslateInfo in TRANSLATE_LANGUAGE_MAP){
                if (target == item.target)
                    return item.icon
            }
            // An unknown code gives an empty string rather than null, so callers need no null
            // check.
            return ""
        }
    }

    /**
     * Fields are var, so an entry in the shared companion list can be changed in place, and every
     * later getIcon call sees that change.
     */
    data class TranslateInfo(
        var target: String,
        var name: String,
        var icon: String
    )
}
