/*
 * Decides whether ads may be shown by combining device checks with remote and local flags, all
 * held as process-wide state in the companion object. apply must run first: it picks the enabled
 * checks, runs them concurrently through evaluateShields and stores the result and the remote
 * ad_close flag in volatile fields. canShowAd and blockReason then read those fields synchronously
 * and add the audit and blacklist flags from BaseSp at call time. Debug builds ignore the check
 * result and ad_close, but audit and blacklist still block.
 */
package com.tordatix.base.mode.shield

import com.tordatix.base.config.AppConfig
import com.tordatix.base.config.ShieldDefaultConfig
import com.tordatix.base.utils.BaseSp
import com.tordatix.base.utils.RemoteConfigStore
import com.tordatix.log.KLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * 风控总管理器。
 *
 *   1. 远程 shield_config（未下发时回退本地默认 ShieldDefaultConfig）拿到启用项列表
 *   2. 并行执行那些项的 isCanAd()
 *   3. 只要任一项不通过 → 禁止广告 (adClosed = true)
 *   4. 再叠加远程 common_config.ad_close / 审核 / 黑名单 三项判断
 *   5. 广告加载前通过 [canShowAd] 短路判断
 */
class ShieldManager {

    companion object {
        private const val TAG = "ShieldManager"

        /**
         * 本地风控是否未通过。
         * 状态由 [apply] 写入；[canShowAd] / [blockReason] 做实际判断。
         */
        @Volatile
        private var adClosed: Boolean = false

        /**
         * Starts true, so in a non-debug build canShowAd returns false with the remote ad_close
         * reason until apply has run at least once.
         */
        @Volatile
        private var remoteAdClose: Boolean = true

        /**
         * 本地风控命中的具体项名，以顿号连接。空串表示未命中。
         * 用于日志与阻断原因。
         */
        @Volatile
        private var shieldBlockDetail: String = ""

        /** 上次打印的阻断原因；用于 [canShowAd] 降噪，仅原因变化时才重新打日志 */
        @Volatile
        private var lastBlockLog: String? = null

        /**
         * key → OnShieldingListener 工厂映射。
         *
         * 远程 shield_config.{key} = "1" 即激活对应 listener；本地默认配置（[ShieldDefaultConfig]）
         * 与远程使用同一套 key，没有远程时按本地默认决定是否激活。
         */
        private val shieldFactories: Map<String, () -> OnShieldingListener> = mapOf(
            "user_login_record" to { UserLoginRecordShield() },
            "vpn" to { VpnShield() },
            "package_install" to { PackageInstallShield() },
            "developer_mode" to { DeveloperModeShield() },
            "click_user_agreement" to { ClickUserAgreementShield() },
            "click_privacy_policy" to { ClickPrivacyPolicyShield() },
            "sim_card" to { SimCardShield() },
            "emulator" to { EmulatorShield() },
        )

        /**
         * 解析出当前需要执行的风控项列表：
         *   1) 拿远程 `shield_config` 块：
         *      - 有数据 → 用 `value == "1"` 作为开关
         *      - 未下发（[RemoteConfigStore.getBlock] 返回空 Map）→ 回退到 [ShieldDefaultConfig.enabledKeys]
         *   2) 用 key 查 [shieldFactories]，不存在的 key 直接丢弃
         *
         * 不在此处访问 suspend `isCanAd()`。
         */
        private fun enabledShields(): List<Pair<String, OnShieldingListener>> {
            // An empty map means the block was not delivered. A delivered block with no value
            // equal to "1" gives an empty key set, so no check runs and evaluation passes.
            val block = RemoteConfigStore.getBlock("shield_config")
            val enabledKeys = if (block.isEmpty()) {
                KLog.i("$TAG shield_config 未下发，使用本地默认")
                ShieldDefaultConfig.enabledKeys()
            } else {
                val on = block.filterValues { it == "1" }
                // 这里是调试核心：直接列出"本次远程确认需要执行"的项名
                KLog.i("$TAG shield_config 远程启用项 keys=${on.keys}")
                on.keys
            }
            // Every call builds fresh listener instances from the factories. Keys without a
            // factory are dropped, and the result keeps the order of enabledKeys.
            return enabledKeys.mapNotNull { key ->
                shieldFactories[key]?.invoke()?.let { key to it }
            }
        }

        /** 风控项 key → 中文标签，供 [shieldBlockDetail] 展示；未知 key 原样返回。 */
        private fun shieldLabel(key: String): String = when (key) {
            "vpn" -> "VPN"
            "developer_mode" -> "USB调试"
            "click_user_agreement" -> "点过用户协议"
            "click_privacy_policy" -> "点过隐私政策"
            "package_install" -> "安装黑名单应用"
            "emulator" -> "模拟器"
            "sim_card" -> "无SIM卡"
            "user_login_record" -> "激活异常"
            else -> key
        }

        /**
         * 执行风控决策：
         *   1. [evaluateShields] 并行跑完所有启用风控项的 isCanAd，结果写入 [adClosed]
         *   2. 读远程 common_config.ad_close → [remoteAdClose]，未下发或为 "1" 时视为关闭广告
         *
         * 调用方在此之后即可调用 [canShowAd] / [blockReason] 做判断。
         *
         * @param hasConfig 是否已有可用远程配置；false 时 ad_close 视为未下发
         */
        suspend fun apply(hasConfig: Boolean) {
            val shieldOk = evaluateShields()
            // Without a usable config the value counts as not delivered. An empty value closes ads
            // just as "1" does, and only another value such as "0" lets ads through.
            val raw = if (hasConfig) RemoteConfigStore.get("common_config", "ad_close") else ""
            remoteAdClose = raw.isEmpty() || raw == "1"
            if (AppConfig.dev.isDebug()) {
                // DEBUG 模式跳过所有风控闸（本地风控 + ad_close），开发期间始终出广告
                adClosed = false
                KLog.i("$TAG DEBUG 风控 blocked=${!shieldOk} detail=$shieldBlockDetail ad_close=$raw remoteAdClose=$remoteAdClose，这两项仍出广告")
            } else {
                adClosed = !shieldOk
                if (adClosed) {
                    KLog.i("$TAG 风控检测未通过，禁止广告：${shieldBlockDetail.ifEmpty { "未记录具体项" }}")
                }
                if (remoteAdClose) {
                    KLog.i("$TAG ad_close=${raw.ifEmpty { "未下发，默认关闭" }}，禁止广告")
                }
            }
        }

        /** 同步返回拦截原因；允许广告时返回 `null`，阻断时返回以逗号连接的可读原因串。 */
        fun blockReason(): String? {
            val reasons = mutableListOf<String>()
            if (adClosed) {
                val detail = shieldBlockDetail.ifEmpty { "未记录具体项" }
                reasons += "本地风控($detail)"
            }
            if (BaseSp.isAudit) reasons += "审核模式"
            if (BaseSp.isInWriteList()) reasons += "黑名单"
            // Audit and blacklist are read live on every call and also apply in debug. For
            // example, adClosed with detail VPN plus audit mode gives "本地风控(VPN)，审核模式".
            if (!AppConfig.dev.isDebug() && remoteAdClose) reasons += "远程 ad_close"
            return reasons.takeIf { it.isNotEmpty() }?.joinToString("，")
        }

        /** 是否允许展示广告；阻断原因变化时记录一条 INFO 日志，同一原因不刷屏 */
        fun canShowAd(): Boolean {
            val reason = blockReason()
            if (reason == null) {
                // 放行 → 重置去重缓存，下次任何阻断都能打一条
                lastBlockLog = null
                return true
            }
            if (reason != lastBlockLog) {
                lastBlockLog = reason
                KLog.i("$TAG 不出广告：$reason")
            }
            return false
        }

        /** 并行评估所有已启用的风控项，任一失败 → false；[shieldBlockDetail] 填入失败项标签 */
        suspend fun evaluateShields(): Boolean {
            // 派发到 IO 池执行各项检测
            return withContext(Dispatchers.IO) {
                // The async blocks inherit the IO context, so the checks run concurrently, and
                // awaitAll returns results in launch order. If any isCanAd throws, awaitAll
                // rethrows, shieldBlockDetail keeps its old value and apply exits before it
                // updates adClosed or remoteAdClose.
                val blockedLabels = enabledShields().map { (key, listener) ->
                    async {
                        if (listener.isCanAd()) null else shieldLabel(key)
                    }
                }.awaitAll().filterNotNull()
                // If vpn and emulator fail, this becomes "VPN、模拟器". With no failures it is reset
                // to empty, which readers show as no recorded item.
                shieldBlockDetail = blockedLabels.joinToString("、")
                blockedLabels.isEmpty()
            }
        }
    }
}
