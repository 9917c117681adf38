/*
 * Blocks ads while ProxyCheckInterceptor reports a VPN connection and uploads a VPN blacklist
 * entry on each failed evaluation. Otherwise it allows ads with no side effect.
 */
package com.tordatix.base.mode.shield

import com.tordatix.base.mode.utils.BlackInfo
import com.tordatix.base.mode.utils.UploadBlackTool
import com.tordatix.http.interceptor.ProxyCheckInterceptor
import com.tordatix.log.KLog
import com.tordatix.utils.Utils

/**
 * 检测 VPN 连接状态，已连接时禁止广告并上报。
 */
class VpnShield : OnShieldingListener {

    override suspend fun isCanAd(): Boolean {
        return if (ProxyCheckInterceptor.isVpnConnected(Utils.app)) {
            KLog.i("挂了 vpn 禁止广告")
            UploadBlackTool.upload(BlackInfo.VPN)
            false
        } else {
            true
        }
    }
}
