/*
 * Defines the key names under which the statistics code keeps its ad counters, the last show time
 * and its LTV progress in a persistent key-value store. The per-ad-type counters are stored under
 * these keys with a "-" and the ad type appended.
 */
package com.tordatix.statistics.constant

class StatisticsConstant {
    /**
     * The keys are compile-time constants in a companion object, so callers use them as
     * StatisticsConstant.NAME without creating an instance.
     */
    companion object {
        /** 保存时间 */
        const val STORE_TIME = "STORE_TIME"

        /** 广告展现次数key */
        const val SHOW_SIZE_TYPE = "SHOW_SIZE_TYPE"

        /** 广告点击次数key */
        const val AD_CLICK_SIZE = "AD_CLICK_SIZE"

        /** 总计ECPM */
        const val ECPM_SUM = "ECPM_SUM"

        /** 平均ECPM */
        const val ECPM_AVERAGE = "ECPM_AVERAGE"

        /** 总展现次数 */
        const val ALL_SHOW_SIZE = "ALL_SHOW_SIZE"

        /** 累计LTV(原元) */
        const val LTV_AD = "LTV_AD"

        /**
         * LTV里程碑上报进度：已上报到里程碑列表中的第几档（下标）。
         *  - 初始 -1（无里程碑已上报）
         *  - 上报第 index 档后置为 index
         *  - 下一个可上报的里程碑下标 = LTV_REPORTED_INDEX + 1
         *    某次累计值 LTV ≥ 该下标的阈值即触发上报（可跨档，循环消化）
         *  - 全部档位上报完后 LTV_REPORTED_INDEX + 1 >= 档数 → 永久停止
         */
        const val LTV_REPORTED_INDEX = "LTV_REPORTED_INDEX"

        /** 观看广告LTV是否已上报(布尔) */
        const val LTV_WATCH_AD_REPORTED = "LTV_WATCH_AD_REPORTED"
    }
}
