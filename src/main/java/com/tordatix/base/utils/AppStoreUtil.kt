package com.tordatix.base.utils

import android.content.Intent
import android.net.Uri
import com.tordatix.base.config.AppConfig
import com.tordatix.log.KLog
import com.tordatix.utils.Utils
import com.tordatix.utils.isInstall

object AppStoreUtil {

    // 渠道包与应用商店包名的映射
    private val channelMap = mapOf(
        "xiaomi" to "com.xiaomi.market",
        "huawei" to "com.huawei.appmarket",
        "honor" to "com.hihonor.appmarket",
        "vivo" to "com.bbk.appstore",
        "oppo" to "com.oppo.market",
        "qq" to "com.tencent.android.qqdownloader",
        "baidu" to "com.baidu.appsearch"
    )

    /**
     * 跳转到应用商店详情页
     * @param packageName 要跳转的应用包名
     * @param channel 当前渠道
     * @return true=已成功启动跳转，false=启动失败
     */
    fun launchAppDetail(
        packageName: String = Utils.app.packageName,
        channel: String = AppConfig.channel
    ): Boolean {
        // An unknown channel maps to an empty string, which skips the store targeting below.
        val storePkg = channelMap[channel] ?: ""
        val sBizUrl = "market://details?id=$packageName"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sBizUrl)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Application context必须加这个标记
        }
        // For example, channel "vivo" with that store not installed leaves the intent untargeted.
        if (storePkg.isNotEmpty() && isInstall(storePkg)) {
            intent.setPackage(storePkg)
        }
        KLog.i("goto AppStore name:$packageName channel:$channel storePackageName:$storePkg")
        return try {
            Utils.app.startActivity(intent)
            true
        } catch (e: Throwable) {
            false
        }
    }
}
