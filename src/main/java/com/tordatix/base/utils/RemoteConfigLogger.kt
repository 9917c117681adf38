/*
 * Prints a framed, multi-section dump of remote config to KLog for side-by-side comparison: the
 * top-level server fields, the parsed configInfo blocks, and the values the app actually uses.
 * `log` draws the frame and calls `logTopLevel`, `logConfigInfoBlocks` and `logRuntimeResult` in
 * that fixed order. The block and runtime sections read through `RemoteConfigStore`, so if memory
 * is empty they can trigger a restore from the SP cache. Every line is prefixed with `TAG` so the
 * output can be filtered.
 */
package com.tordatix.base.utils

import com.tordatix.base.bean.config.Config
import com.tordatix.base.config.AppConfig
import com.tordatix.log.KLog

/**
 * 远程配置解析结果专用美化对照日志。
 */
object RemoteConfigLogger {

    private const val TAG = "RemoteConfig"

    /**
     * Separator printed above the title, below it, and again after the last section.
     */
    private const val LINE = "════════════════════════════════════════"

    /** 各配置块的展示顺序 */
    private val BLOCK_ORDER = listOf(
        "common_config",
        "app_config",
        "shield_config",
    )

    /** 配置块中文标题 */
    private val BLOCK_TITLES = mapOf(
        "common_config" to "common_config · 通用配置",
        "app_config" to "app_config · 应用配置",
        "shield_config" to "shield_config · 风控配置",
    )

    /** 配置项 key 语义名 */
    private val KEY_LABELS = mapOf(
        "ad_close" to "远程禁用广告",
        "free_good_common" to "全天好评",
    )

    /**
     * Known keys get a readable label and unknown keys fall back to the raw key. The label is
     * padded to 14 characters so the key column lines up. For example, "ad_close" with an empty
     * value becomes the padded label, then "(ad_close)", then "-".
     */
    private fun formatEntry(key: String, value: String): String {
        val label = KEY_LABELS[key] ?: key
        // An empty value is shown as "-" so a missing value is not printed as a blank column.
        val v = value.ifEmpty { "-" }
        return "${label.padEnd(14)}(${key})  $v"
    }

    private fun logConfigInfoBlocks() {
        KLog.i("$TAG ")
        KLog.i("$TAG ▶ configInfo 明细")
        // Only blocks listed in `BLOCK_ORDER` are printed, in that order; any other parsed block
        // keys are not shown here.
        BLOCK_ORDER.forEach { blockKey ->
            val block = RemoteConfigStore.getBlock(blockKey)
            val title = BLOCK_TITLES[blockKey] ?: blockKey
            KLog.i("$TAG ")
            KLog.i("$TAG   ┌─ $title")
            // `getBlock` returns an empty map both when the block was never sent and when it has
            // no entries, so both cases print the same "not sent" line.
            if (block.isEmpty()) {
                KLog.i("$TAG   └─ (未下发)")
                return@forEach
            }
            block.entries.forEachIndexed { index, (key, value) ->
                val connector = if (index == block.size - 1) "└─" else "├─"
                KLog.i("$TAG   $connector ${formatEntry(key, value)}")
            }
        }
    }

    private fun logRuntimeResult() {
        KLog.i("$TAG ")
        KLog.i("$TAG ▶ 运行时写入结果")
        KLog.i("$TAG   全天好评 isCommonFreeGood     = ${BaseSp.isCommonFreeGood}")
        KLog.i("$TAG   审核模式 isAudit              = ${BaseSp.isAudit}")
        KLog.i("$TAG   黑名单   isInWriteList        = ${BaseSp.isInWriteList()}")
        // The raw string is read directly. If either the block or the key is missing, the empty
        // result is replaced by text saying it defaults to off.
        val adClose = RemoteConfigStore.get(
            "common_config",
            "ad_close",
        ).ifEmpty { "未下发，默认关闭" }
        KLog.i("$TAG   远程关广告 ad_close          = $adClose")
        KLog.i("$TAG   开屏广告 isAdSplashEnable    = ${AppConfig.isAdSplashEnable()}")
        KLog.i("$TAG   热启动间隔 backTime          = ${AppConfig.backTime}ms")
    }

    private fun logTopLevel(config: Config?) {
        KLog.i("$TAG ")
        KLog.i("$TAG ▶ 顶层字段")
        KLog.i("$TAG   请求渠道 channel          = ${AppConfig.channel}")
        // With no network `Config`, the top-level values are inferred from `BaseSp` instead. The
        // audit line then shows `isAudit`, where true means review, while the network branch
        // prints `onlineStatus`, where false means review.
        if (config == null) {
            KLog.i("$TAG   (无网络顶层数据，以下为 SP/缓存推断)")
            KLog.i("$TAG   黑名单   status         = ${BaseSp.isInWriteList()} (false=非黑名单 true=黑名单)")
            KLog.i("$TAG   审核模式 onlineStatus   = ${BaseSp.isAudit} (true=审核)")
            KLog.i("$TAG   全天好评 goodFree       = ${BaseSp.isCommonFreeGood}")
            return
        }
        KLog.i("$TAG   黑名单   status         = ${config.status}  (false=非黑名单  true=在黑名单)")
        KLog.i("$TAG   审核模式 onlineStatus   = ${config.onlineStatus}  (false=审核  true=上线)")
        KLog.i("$TAG   全天好评 goodFree       = ${config.goodFree}  (false=否  true=是)")
    }

    /**
     * 全量对照 — [source] 标注本次来源。
     */
    fun log(config: Config?, source: String) {
        KLog.i("$TAG $LINE")
        KLog.i("$TAG   通用配置全量对照 · $source")
        KLog.i("$TAG $LINE")
        // Top-level fields first, then blocks, then runtime results. This ordering lets the reader
        // follow the data from what the server sent to what the app applied.
        logTopLevel(config)
        logConfigInfoBlocks()
        logRuntimeResult()
        KLog.i("$TAG $LINE")
    }
}
