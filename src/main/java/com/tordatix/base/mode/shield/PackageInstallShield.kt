/*
 * Blocks ads when an app of the server's black app list is installed. The list comes from
 * BLACK_APP_LIST and is cached in SP, so a failed request falls back to the last list; a hit is
 * remembered (KEY_INSTALL_RED_APP) and reported once through UploadBlackTool.
 */
package com.tordatix.base.mode.shield

import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.base.constant.CommonSPConstant
import com.tordatix.base.mode.utils.BlackInfo
import com.tordatix.base.mode.utils.UploadBlackTool
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.log.KLog
import com.tordatix.utils.PackageUtil
import com.tordatix.utils.sp.spGetBoolean
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.sp.spPutString
import kotlinx.coroutines.CancellationException
import com.google.gson.reflect.TypeToken

class PackageInstallShield : OnShieldingListener {

    override suspend fun isCanAd(): Boolean {
        // Once a hit has been stored, this flag is never cleared here. Every later call blocks ads
        // without making a request, even if the app is removed.
        if (spGetBoolean(CommonSPConstant.KEY_INSTALL_RED_APP, false)) {
            KLog.i("曾安装过黑名单应用 禁止广告")
            return false
        }
        // The first listed package that is installed is used. An empty list, as when there is no
        // cache and the request failed, lets ads show.
        val hit = blackApps().firstOrNull { PackageUtil.isInstall(it) } ?: return true
        KLog.i("安装了黑名单应用 $hit 禁止广告")
        // The flag is stored before the upload, so later calls stop at the check above and only
        // this call reports the hit.
        spPutBoolean(CommonSPConstant.KEY_INSTALL_RED_APP, true)
        UploadBlackTool.upload(BlackInfo.PACKAGE_INSTALL, hit)
        return false
    }

    /** 服务器黑名单（失败时用上次缓存） */
    private suspend fun blackApps(): List<String> {
        try {
            val response = HttpUtils.get(CommonRequestConstant.BLACK_APP_LIST).addCommonHeard()
                .execute(coreService)
            val body = response.body()?.string()
            if (body != null) {
                val result: BaseResponse<List<String>> = HttpManager.gson.fromJson(
                    body, object : TypeToken<BaseResponse<List<String>>>() {}.type
                )
                if (result.isSuccess && result.result != null) {
                    // Only a successful reply that carries a list replaces the cache. It is stored
                    // comma-joined, so ["a.b","c.d"] becomes "a.b,c.d".
                    spPutString(CommonSPConstant.KEY_BLACK_APP_LIST, result.result.joinToString(","))
                }
            } else {
                // The unread error body is closed so its connection is released.
                response.errorBody()?.close()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the catch-all below does not swallow it.
            throw e
        } catch (e: Throwable) {
            KLog.e("获取黑名单应用失败:$e")
        }
        // The cache is read whether or not the request succeeded. An empty string gives an empty
        // list, and " a.b ,," gives ["a.b"].
        return spGetString(CommonSPConstant.KEY_BLACK_APP_LIST, "").split(",")
            .map { it.trim() }.filter { it.isNotEmpty() }
    }
}
