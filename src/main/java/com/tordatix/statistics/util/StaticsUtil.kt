/*
 * Counts ad shows and clicks, both per ad type and in total, and adds up a running LTV value from
 * each show's ecpm. A callback fires whenever that total crosses a configured threshold.
 * adStatistics is the entry point: a show runs checkStoreTime, countAllShow, countShowSize and
 * accumulateLtv in that order, and a click runs countAdClick. Counters and LTV progress live in
 * the persistent store and survive restarts, while the two requestId sets exist only in memory.
 * checkStoreTime wipes both kinds of state when two shows are too far apart, so counting then
 * starts again from zero.
 */
package com.tordatix.statistics.util

import com.tordatix.log.KLog
import com.tordatix.statistics.constant.StatisticsConstant
import com.tordatix.topon.bean.AdUploadInfo
import com.tordatix.topon.utils.AdUtils
import com.tordatix.utils.sp.spGetBoolean
import com.tordatix.utils.sp.spGetFloat
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spGetLong
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.sp.spPutFloat
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.sp.spPutLong
import com.tordatix.utils.sp.spRemove
import com.tordatix.utils.time.time2Format
import java.util.concurrent.ConcurrentHashMap

class StaticsUtil {
    companion object {
        // 广告点击 requestId 防重复，重复的点击回调不二次计数
        @JvmField
        val adClickRequestIds: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()
        // LTV 专用 showId 防重：同一 showId 只累计一次
        @JvmField
        val ltvShowIds: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()

        /**
         * 清理某个前缀下各广告类型的计数 SP key
         *
         * key 格式形如 "AD_CLICK_SIZE-Splash" / "SHOW_SIZE_TYPE-rewardVideo"。
         *
         * @param sdkPrefix key 前缀
         */
        fun removeAdSpKeys(sdkPrefix: String) {
            // Removes the key for each of six ad-type suffixes, in both capitalisations. Counters
            // stored under any other ad-type string are kept.
            spRemove("${sdkPrefix}-Splash")
            spRemove("${sdkPrefix}-Interstitial")
            spRemove("${sdkPrefix}-RewardedVideo")
            spRemove("${sdkPrefix}-splash")
            spRemove("${sdkPrefix}-interstitial")
            spRemove("${sdkPrefix}-rewardVideo")
        }

        // adEvent 回调可能并发，加锁保证计数原子
        @Synchronized
        fun adStatistics(
            info: AdUploadInfo,
            ltvMilestones: List<Pair<Float, String>>,
            watchAdTrackTypeId: String,
            onLtvMilestone: (String) -> Unit
        ) {
            KLog.i("触发广告事件:${info.adTypeDetail} type:${info.ritType}")
            // @Synchronized locks on the companion object, so each read-increment-write of a
            // stored counter finishes before the next event is handled.
            when (info.adTypeDetail) {
                // 展示
                AdUtils.TYPE_SHOW -> {
                    // A show is counted only when its type is exactly "splash" or "rewardVideo",
                    // or contains "interstitial". Clicks in the branch below have no such type
                    // filter.
                    if (info.ritType == "splash" ||
                        info.ritType.contains("interstitial") ||
                        info.ritType == "rewardVideo"
                    ) {
                        // The window check runs before any counting, so an expired period is wiped
                        // before this show is added to it.
                        checkStoreTime()        // 检测是否是新的打开
                        countAllShow()              // 总展示+1
                        countShowSize(info)         // 按类型展示+1
                        // LTV 累计，命中里程碑即上报
                        accumulateLtv(info, ltvMilestones, watchAdTrackTypeId, onLtvMilestone)
                    } else {
                        KLog.e("广告不匹配 不记录")
                    }
                }
                // 点击
                AdUtils.TYPE_CLICK -> {
                    countAdClick(info)          // 广告点击数+1
                }
                else -> {}
            }
        }

        /**
         * 时间检测
         * 每次打开取存储时间算差值
         * 超过48小时 清空数据
         */
        fun checkStoreTime() {
            val nowTime = System.currentTimeMillis()
            // Defaulting to nowTime gives a difference of zero on the very first call, so nothing
            // is reset before a time has ever been stored.
            val storeTime = spGetLong(StatisticsConstant.STORE_TIME, nowTime)
            // 48 小时
            if (nowTime - storeTime > 172800000L) {
                KLog.i("上次打开时间超过 48小时")
                spRemove(StatisticsConstant.ALL_SHOW_SIZE)
                // 重置 LTV 累计、上报进度与观看广告上报标记
                spRemove(StatisticsConstant.LTV_AD)
                spRemove(StatisticsConstant.LTV_REPORTED_INDEX)
                spRemove(StatisticsConstant.LTV_WATCH_AD_REPORTED)
                // 内存防重集合一并清空
                ltvShowIds.clear()
                adClickRequestIds.clear()
                removeAdSpKeys(StatisticsConstant.SHOW_SIZE_TYPE)
                removeAdSpKeys(StatisticsConstant.ECPM_SUM)
                removeAdSpKeys(StatisticsConstant.ECPM_AVERAGE)
                removeAdSpKeys(StatisticsConstant.AD_CLICK_SIZE)
            }
            // The time is rewritten on every call, so the reset fires only when the gap between
            // two consecutive shows exceeds the window, not when total age does.
            spPutLong(StatisticsConstant.STORE_TIME, nowTime)
            KLog.i("上次展示时间=${nowTime.time2Format()}")
        }

        /** 金额格式化：原元(4位小数) + 分(2位小数) */
        fun formatYuan(yuan: Float): String = "${"%.4f".format(yuan)}元(${"%.2f".format(yuan * 100)}分)"

        /** 把里程碑下标转成可读标识，便于日志追踪（含阈值与trackTypeId） */
        fun formatMilestone(ltvMilestones: List<Pair<Float, String>>, index: Int): String {
            // A negative index means nothing has been reported yet. Any other index must lie
            // inside the list, or the destructuring lookup throws.
            if (index < 0) return "无(尚未报过任何档)"
            val (yuan, trackTypeId) = ltvMilestones[index]
            return "${"%.1f".format(yuan)}元档(trackTypeId=$trackTypeId, index=$index)"
        }

        // LTV 累计：每次展示累加 ecpm 换算的金额，并按里程碑阈值循环上报
        // ltvMilestones: 阈值列表（元 → trackTypeId）；onLtvMilestone: 命中后上报，参数为该档 trackTypeId
        fun accumulateLtv(
            info: AdUploadInfo,
            ltvMilestones: List<Pair<Float, String>>,
            watchAdTrackTypeId: String,
            onLtvMilestone: (String) -> Unit
        ) {
            // showId 防重（仅 LTV 累计用）：同一 showId 只计一次
            if (info.requestId.isNotEmpty() && !ltvShowIds.add(info.requestId)) {
                // An empty requestId skips this check, so every show without one is added to LTV.
                KLog.i("[LTV] ❌丢弃: showId已累计过, showId=${info.requestId}, 类型=${info.ritType}, ecpm=${info.ecpm}")
                return
            }
            // ecpm/1000 换算为元，累加到总LTV
            val ltv = spGetFloat(StatisticsConstant.LTV_AD, 0f)
            // For example, a stored total of 0.45 and an ecpm of 600 give a delta of 0.6 and a
            // newLtv of 1.05.
            val delta = info.ecpm.toFloat() / 1000f
            val newLtv = ltv + delta
            // 存回原始元值（不做四舍五入，保留原始精度）
            spPutFloat(StatisticsConstant.LTV_AD, newLtv)
            KLog.i("[LTV] 开始累计: showId=${info.requestId}, 类型=${info.ritType}, ecpm=${info.ecpm}, 上次=${formatYuan(ltv)}, 本次+${formatYuan(delta)}, 现在=${formatYuan(newLtv)}")
            // 看过广告：累计大于0时上报一次，与里程碑独立、永久只报一次
            reportWatchAdLtv(newLtv, watchAdTrackTypeId, onLtvMilestone)
            // 累计后按阈值循环消化：累计值>=下一档才上报；超过档位则跨档连续消化逐个上报，不足则等下次
            val currentIndex = spGetInt(StatisticsConstant.LTV_REPORTED_INDEX, -1)
            // The stored value is the index of the last milestone already reported. The default -1
            // makes the scan start at the first threshold.
            var nextIndex = currentIndex + 1
            if (nextIndex >= ltvMilestones.size) {
                // With an empty milestone list, lastIndex is -1, so formatMilestone returns its
                // placeholder instead of indexing into the list.
                KLog.i("[LTV] ❌不上报: 累计=${formatYuan(newLtv)}, 原因=全部里程碑已报完(最高档=${formatMilestone(ltvMilestones, ltvMilestones.lastIndex)})")
                return
            }
            val (nextLtvYuan, nextTrackTypeId) = ltvMilestones[nextIndex]
            KLog.i("[LTV] 里程碑检查: 已报最高=${formatMilestone(ltvMilestones, currentIndex)}, 下一档=${"%.1f".format(nextLtvYuan)}元(trackTypeId=$nextTrackTypeId, index=$nextIndex)")
            var reportedThisRound = 0
            // The loop stops at the first unmet threshold, so a later entry is reached only once
            // every earlier one is met. Example with thresholds 0.5, 1.0 and 2.0, stored index -1
            // and newLtv 1.05: indices 0 and 1 are reported, 1 is stored, and the loop stops at
            // 2.0.
            while (nextIndex < ltvMilestones.size) {
                val (milestoneYuan, trackTypeId) = ltvMilestones[nextIndex]
                // The negated comparison is true when newLtv equals or exceeds the threshold.
                if (!(newLtv < milestoneYuan)) {
                    KLog.i("[LTV] ✅跨档达标, 准备上报: 累计=${formatYuan(newLtv)}, 阈值=${"%.1f".format(milestoneYuan)}元, trackTypeId=$trackTypeId, index=$nextIndex")
                    // 先持久化进度再上报
                    spPutInt(StatisticsConstant.LTV_REPORTED_INDEX, nextIndex)
                    // The index is saved before onLtvMilestone runs, so a callback that throws
                    // still leaves this milestone marked and it is not reported again.
                    reportedThisRound++
                    onLtvMilestone(trackTypeId)
                    nextIndex++
                } else {
                    KLog.i("[LTV] ❌本档不上报: 累计=${formatYuan(newLtv)} < 阈值=${"%.1f".format(milestoneYuan)}元(trackTypeId=$trackTypeId), 还差=${formatYuan(milestoneYuan - newLtv)}")
                    break
                }
            }
            // The progress line is logged only when at least one milestone was reported in this
            // call.
            if (nextIndex > currentIndex + 1) {
                KLog.i("[LTV] 里程碑进度已保存: ${formatMilestone(ltvMilestones, currentIndex)} → ${formatMilestone(ltvMilestones, nextIndex - 1)}, 本次跨${reportedThisRound}档")
            }
        }

        // 按广告类型统计展示次数
        fun countShowSize(adInfo: AdUploadInfo) {
            // The key is the show-count prefix plus the raw ad type, for example
            // "SHOW_SIZE_TYPE-splash". Each distinct interstitial type string therefore gets its
            // own counter.
            val numberStr = "${StatisticsConstant.SHOW_SIZE_TYPE}-${adInfo.ritType}"
            val number = spGetLong(numberStr, 0L) + 1
            spPutLong(numberStr, number)
            KLog.i("广告类型[${adInfo.ritType}] 展示次数=${number}")
        }

        /**
         * 观看广告LTV上报(全局一次性,与里程碑独立)
         * 触发:累计LTV>0 且未报过
         * 防重:持久 LTV_WATCH_AD_REPORTED 已报过 → 跳过
         */
        fun reportWatchAdLtv(
            currentLtv: Float,
            watchAdTrackTypeId: String,
            onLtvMilestone: (String) -> Unit
        ) {
            // A total that is not positive is skipped, so shows with zero ecpm never trigger the
            // one-time report.
            if (currentLtv <= 0f) {
                KLog.i("[LTV] ❌观看过广告不上报: 累计=${formatYuan(currentLtv)}, 原因=LTV为0")
                return
            }
            if (spGetBoolean(StatisticsConstant.LTV_WATCH_AD_REPORTED, false)) {
                KLog.i("[LTV] ❌观看过广告不上报: 累计=${formatYuan(currentLtv)}, 原因=已报过(trackTypeId=$watchAdTrackTypeId)")
                return
            }
            KLog.i("[LTV] ✅观看过广告, 准备上报: 累计=${formatYuan(currentLtv)}, trackTypeId=$watchAdTrackTypeId")
            // The flag is persisted before the callback, so the report is not retried even if the
            // callback fails. Only the window reset in checkStoreTime clears the flag.
            spPutBoolean(StatisticsConstant.LTV_WATCH_AD_REPORTED, true)
            onLtvMilestone(watchAdTrackTypeId)
        }

        // 广告点击量统计
        fun countAdClick(adInfo: AdUploadInfo) {
            // 防重：点击回调也可能重复触发，按 requestId 去重，重复触发不二次计数
            if (adInfo.requestId.isNotEmpty() && !adClickRequestIds.add(adInfo.requestId)) return

            // As with LTV, an empty requestId bypasses the duplicate check, so every such click is
            // counted.
            val numberStr = "${StatisticsConstant.AD_CLICK_SIZE}-${adInfo.ritType}"
            val number = spGetLong(numberStr, 0L) + 1
            spPutLong(numberStr, number)
            KLog.i("广告类型[${adInfo.ritType}]统计 点击次数=${number}")
        }

        // 统计总展现量
        fun countAllShow() {
            // Every accepted show is counted here regardless of type. This total is cleared by a
            // window reset together with the per-type counters.
            val number = spGetLong(StatisticsConstant.ALL_SHOW_SIZE, 0) + 1
            spPutLong(StatisticsConstant.ALL_SHOW_SIZE, number)
            KLog.i("统计总展现次数=${number}")
        }
    }
}
