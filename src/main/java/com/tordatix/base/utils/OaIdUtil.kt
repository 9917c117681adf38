/*
 * Resolves an advertising ID for the callback exactly once. Without privacy consent it passes an
 * empty string. Otherwise it returns the cached value from shared preferences, or asks OaidHelper
 * while a main-looper timer races the reply. Only a non-empty helper result is cached. A timeout,
 * empty result or error falls back to deviceId uncached, so later calls try again.
 */
package com.tordatix.base.utils

import android.os.Handler
import android.os.Looper
import com.tordatix.log.KLog
import com.tordatix.utils.Utils
import com.tordatix.utils.deviceId
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutString
import oaid.OaidCallback
import oaid.OaidHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * OAID 获取工具类
 *
 * 仅在用户同意隐私政策后获取，超时 5 秒降级使用设备标识。
 * 通过 SP 缓存 OAID，避免重复获取。
 */
class OaIdUtil {

    companion object {

        private const val KEY_OAID = "com.tordatix.commonKEY_OAID"
        /**
         * Delay before the main-thread fallback fires; a helper reply arriving after it is
         * dropped.
         */
        private const val TIMEOUT_MS = 5000L

        /**
         * 获取 OAID
         *
         * @param action 获取到 OAID 后的回调
         */
        fun getOAID(action: (oaId: String) -> Unit) {
            // Consent is checked before the cache, so even a cached OAID is withheld while
            // AppStatus.isAgree is false.
            if (!AppStatus.isAgree) {
                KLog.i("未同意隐私政策，不获取OAID")
                action("")
                return
            }

            // 优先使用缓存
            val cached = spGetString(KEY_OAID, "")
            if (cached.isNotEmpty()) {
                action(cached)
                return
            }

            KLog.i("开始获取OAID")
            // Shared by the timer and both helper callbacks; compareAndSet(false, true) succeeds
            // for one caller only. If the timer fires at 5000 ms and the helper answers at 5200
            // ms, the helper's call returns early and action is not invoked twice.
            val callbackConsumed = AtomicBoolean(false)
            val timeoutHandler = Handler(Looper.getMainLooper())

            val timeoutRunnable = Runnable {
                if (callbackConsumed.compareAndSet(false, true)) {
                    KLog.i("获取OAID超时，使用设备标识")
                    action(deviceId)
                }
            }
            timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_MS)

            OaidHelper.requestOaid(Utils.getApp(), object : OaidCallback {
                override fun onOAIDGetComplete(result: String?) {
                    if (!callbackConsumed.compareAndSet(false, true)) return
                    timeoutHandler.removeCallbacks(timeoutRunnable)
                    if (result.isNullOrEmpty()) {
                        KLog.i("OAID为空，使用设备标识")
                        action(deviceId)
                    } else {
                        spPutString(KEY_OAID, result)
                        KLog.i("获取OAID成功")
                        action(result)
                    }
                }

                override fun onOAIDGetError(error: Exception?) {
                    if (!callbackConsumed.compareAndSet(false, true)) return
                    timeoutHandler.removeCallbacks(timeoutRunnable)
                    KLog.i("获取OAID失败:${error?.message}")
                    action(deviceId)
                }
            })
        }
    }
}
