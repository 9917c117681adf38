/*
 * Lays out the remote config page as four titled cards, filled from DevStatusSnapshot in order:
 * effective values, shield conditions, app_config entries, and a row whose tap calls startAct with
 * ConfigDetailAct for the raw configInfo.
 */
package com.tordatix.models.dev

import com.tordatix.utils.startAct

/** 远程配置：当前生效值、过滤条件、APP配置 + 原始 configInfo。 */
class RemoteConfigAct : BaseDevAct() {

    override fun onTest() {
        setPageTitle("远程配置")

        addSectionHeader("当前生效")
        card { renderStatusRows(DevStatusSnapshot.remoteOverviewRows()) }

        addSectionHeader("过滤条件")
        card { renderStatusRows(DevStatusSnapshot.shieldRows()) }

        addSectionHeader("APP配置")
        card { renderStatusRows(DevStatusSnapshot.appConfigRows()) }

        addSectionHeader("原始数据")
        card { addNavigateRow("完整 configInfo JSON", "复制 / 查看") { startAct(ConfigDetailAct::class.java) } }
    }
}
