/*
 * The developer menu opened from the about page's debug row: one card of rows, each opening a
 * developer screen.
 */
package com.tordatix.models.dev

import com.tordatix.utils.startAct

/** 开发者模式菜单。 */
class DevAct : BaseDevAct() {

    override fun onTest() {
        card {
            addNavigateRow("远程配置") { startAct(RemoteConfigAct::class.java) }
            addNavigateRow("设备信息") { startAct(DeviceInfoAct::class.java) }
            addNavigateRow("社区测试") { startAct(CommunityAct::class.java) }
        }
    }
}
