/*
 * Plays a rewarded video ad through BasicUtil.adReward and maps its cancelled, failed and finished
 * outcomes to toasts, log lines and optional caller callbacks. On finish it fires a tracking event
 * and passes the ad's ecpm, truncated to an Int (0 when info is null), together with the source to
 * RewardEngine. It then logs diagnostics built from the ad info and the user's unused LTV, and
 * calls onFinished last. Every log line shares the WelfareRedeemShadow prefix and an event= key,
 * so outcomes can be filtered per source.
 */
package com.rainy.check.reward.ad

import androidx.fragment.app.FragmentActivity
import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.AdSource
import com.rainy.check.reward.engine.RewardEngine
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.ktx.adReward
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.EventCreateUtil
import com.tordatix.log.KLog
import com.tordatix.topon.ATAdInfo
import com.tordatix.utils.toast

/**
 * 激励广告统一入口，封装现有 BasicUtil.adReward，并根据 [AdSource] 调用 RewardEngine。
 */
object AdManager {

    /**
     * 播放激励视频。
     * @param source 广告来源，传给 RewardEngine 并写入日志。
     * @param onCancelled 用户关闭广告未完成观看时回调（已提示“做完任务才能领取福利哦”），UI 可关闭弹窗。
     * @param onFinished 广告成功播完后回调，可用于 UI 更新（如关闭弹窗）。
     * @param onFailed 广告加载失败时回调，UI 可关闭弹窗。
     */
    fun play(
        activity: FragmentActivity,
        source: AdSource,
        onCancelled: (() -> Unit)? = null,
        onFinished: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        // The first lambda handles the user closing the ad early, the second handles load failure,
        // and the last receives the ad info after the ad completes.
        BasicUtil.adReward(
            activity,
            0,
            {
                KLog.i("WelfareRedeemShadow event=ad_cancelled source=$source")
                toast("做完任务才能领取福利哦")
                onCancelled?.invoke()
            },
            {
                KLog.i("WelfareRedeemShadow event=ad_failed source=$source")
                toast("加载失败，请稍后再试")
                onFailed?.invoke()
            },
            null,
            false,
            { info: ATAdInfo? ->
                val ecpm = info?.ecpm?.toInt() ?: 0
                EventCreateUtil.event(TrackingEvent.WELFARE_AD_EARNED)

                // legacy* 字段只记录旧逻辑的结果，不改变领取资格或发放金额。
                RewardEngine.onAdFinished(ecpm, source)
                // Only finite, positive ecpm values are logged, so NaN, infinity, zero or negative
                // values become null.
                val estimatedRevenueMilli = info?.ecpm
                    ?.takeIf { it.isFinite() && it > 0.0 }
                // The log gets the hash of the request id instead of the raw string, and a blank
                // or missing id gives null.
                val requestKey = info?.requestId
                    ?.takeIf { it.isNotBlank() }
                    ?.hashCode()
                val legacyUnusedLtvMilli = UserRepository.get().unusedLtvMilli()
                // This is the gap to 1000 milli, floored at zero: unused 350 gives 650, and unused
                // 1200 gives 0.
                val legacyGapToOneYuanMilli = (1000L - legacyUnusedLtvMilli).coerceAtLeast(0)

                KLog.i(
                    "WelfareRedeemShadow event=ad_finished source=$source" +
                        " hasAdInfo=${info != null}" +
                        " requestKey=$requestKey" +
                        " estimatedRevenueMilli=$estimatedRevenueMilli" +
                        " legacyUnusedLtvMilli=$legacyUnusedLtvMilli" +
                        " legacyGapToOneYuanMilli=$legacyGapToOneYuanMilli"
                )

                // This runs only after RewardEngine has been notified and the log written, so UI
                // closing happens after the reward is handled.
                onFinished?.invoke()
            }
        )
    }
}
