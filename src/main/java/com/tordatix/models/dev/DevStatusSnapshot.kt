/*
 * Builds the rows for the developer status pages. Each public function reads one source (the
 * remote config cache, app preferences, or device and build properties) and turns its values into
 * readable DevStatusRow lists, using the file-level colors. The single-setting builders are
 * internal top-level functions that remoteOverviewRows puts together. The remote-config functions
 * call RemoteConfigStore.ensureLoaded before any getBlock read, and nothing here caches a result,
 * so each call reflects the values stored at that moment.
 */
package com.tordatix.models.dev

import android.os.Build
import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.BaseSp
import com.tordatix.base.utils.RemoteConfigStore
import com.tordatix.utils.getDeviceId

/**
 * 把各类运行状态读成 [DevStatusRow]，按"类目"聚合。
 */
object DevStatusSnapshot {

    /** 远程配置缓存里 common_config 的解读：状态、全天好评、进入广告、是否开屏、热启动、超时。 */
    fun remoteOverviewRows(): List<DevStatusRow> {
        RemoteConfigStore.ensureLoaded()
        // A missing time_out key becomes an empty string, which timeoutRow reports as unset.
        val common = RemoteConfigStore.getBlock("common_config")
        return listOf(
            statusRow(),
            goodFreeRow(),
            adEnterRow(),
            splashEffectRow(),
            hotStartRow(),
            timeoutRow(common["time_out"].orEmpty()),
        )
    }

    /** 过滤条件清单：每个 shield_config 键一行"开/关"。未下发用本地默认。 */
    fun shieldRows(): List<DevStatusRow> {
        RemoteConfigStore.ensureLoaded()
        val remote = RemoteConfigStore.getBlock("shield_config")
        // An empty shield_config block falls back to the local default keys, all set to "1", and a
        // warning row is added first to mark the source.
        val usingDefault = remote.isEmpty()
        val effective = if (usingDefault) defaultShieldValues() else remote

        val rows = mutableListOf<DevStatusRow>()
        if (usingDefault) {
            rows.add(DevStatusRow("来源", "没下发，用本地默认", COLOR_WARN))
        }
        val known = SHIELD_LABELS.map { it.first }.toSet()
        // Only the exact value "1" counts as on; any other value, or a missing key, shows as off.
        SHIELD_LABELS.forEach { (key, label) -> rows.add(onOffRow(label, effective[key] == "1")) }
        // 远程下发了本地字典之外的键也展示出来，保持原始键名
        effective.keys.filterNot { it in known }.sorted()
            .forEach { rows.add(onOffRow(it, effective[it] == "1")) }
        return rows
    }

    /** app_config 区块，逐键"键名 → 值"。 */
    fun appConfigRows(): List<DevStatusRow> {
        RemoteConfigStore.ensureLoaded()
        val block = RemoteConfigStore.getBlock("app_config")
        if (block.isEmpty()) return listOf(DevStatusRow("APP配置", "没有", COLOR_OFF))
        // Rows follow the block's own entry order, and values pass through appValueLabel, so "1"
        // and "0" read as on and off.
        return block.entries.map { (key, value) -> DevStatusRow(key, appValueLabel(value)) }
    }

    /** 设备/环境：设备 ID、OAID、渠道、机型、系统。 */
    fun deviceRows(oaid: String = AppConfig.oaid): List<DevStatusRow> {
        return listOf(
            DevStatusRow("设备 ID", getDeviceId()),
            DevStatusRow("OAID", oaid.ifBlank { "-" }),
            DevStatusRow("渠道", AppConfig.channel.ifBlank { "-" }),
            DevStatusRow("机型", Build.MODEL.ifBlank { "-" }),
            DevStatusRow("系统", "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"),
        )
    }

    /** 运行期状态：全天好评使用情况。 */
    fun runtimeRows(): List<DevStatusRow> {
        return listOf(
            DevStatusRow(
                "全天好评",
                if (BaseSp.isCommonFreeGood) "已开启" else "未开启",
                if (BaseSp.isCommonFreeGood) COLOR_WARN else COLOR_OFF,
            ),
        )
    }

    /** 本地缓存的 configInfo 全文，原样返回；为空时返回提示文本。 */
    fun rawConfigText(): String {
        return BaseSp.config.ifBlank { "(无本地 configInfo 缓存)" }
    }
}
