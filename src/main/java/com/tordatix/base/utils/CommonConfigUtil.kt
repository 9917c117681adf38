/*
 * Fetches this channel's remote configuration, applies it to the persisted preferences and
 * AppConfig, and then invokes the caller's callback. getConfig builds a signed GET request, runs
 * it on the IO dispatcher, and parses the BaseResponse wrapper. It then decodes the wrapper's
 * result into Config and loads configInfo into RemoteConfigStore before deriving the free-good
 * flag and the splash settings. A transport error, an unsuccessful response or a decode failure
 * all fall back to failedToDef, which either reloads BaseSp.config or, when nothing is cached,
 * assumes review and blacklist states. Cancellation is rethrown, so action is then not called.
 */
package com.tordatix.base.utils

import com.tordatix.base.bean.config.Config
import com.tordatix.base.config.AppConfig
import com.tordatix.base.mode.shield.ShieldManager
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.utils.appVersionCode
import com.tordatix.utils.appVersionName
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken
import codec.Decoder
import codec.JsonParser

class CommonConfigUtil {

    companion object {
        private const val TAG = "CommonConfig"
    }

    /**
     * 全天好评：goodFree 与 common_config 的 free_good_common 取或，结果写入 BaseSp。
     */
    private fun applyGoodFree(goodFree: Boolean) {
        // The remote switch can only turn the flag on: if goodFree is already true, the result is
        // true whatever the store says.
        val enabled = RemoteConfigStore.isEnabled("common_config", "free_good_common")
        val flag = goodFree || enabled
        BaseSp.isCommonFreeGood = flag
        KLog.i("$TAG 全天好评 goodFree=$goodFree free_good_common=$enabled → $flag")
    }

    private fun applySplashConfig() {
        val v = RemoteConfigStore.get("common_config", "time_out")
        // An empty or non-numeric time_out leaves backTime unchanged; for example, "3000" sets it
        // to 3000.
        v.toIntOrNull()?.let { AppConfig.backTime = it }
        AppConfig.isAdSplashEnable = RemoteConfigStore.isEnabled("common_config", "common_splash_ad")
        KLog.i("$TAG 开屏 isAdSplashEnable=${AppConfig.isAdSplashEnable} time_out='$v' backTime=${AppConfig.backTime}ms")
    }

    /**
     * Shared by every failure path, it always finishes by calling action once, so callers get
     * their callback even when the network fails.
     */
    private suspend fun failedToDef(action: () -> Unit) {
        val cache = BaseSp.config
        if (cache.isNotEmpty()) {
            RemoteConfigStore.load(cache)
            // The previously saved flag is passed back in, so reloading can keep it or turn it on
            // but never clear it.
            applyGoodFree(BaseSp.isCommonFreeGood)
            applySplashConfig()
            RemoteConfigLogger.log(null, "网络失败·本地缓存")
        } else {
            // With no cache, status 0 and blacklist 1 are assumed, using the same encoding as the
            // success path.
            BaseSp.onLineStatus = 0
            BaseSp.writeList = 1
            AppConfig.isAdSplashEnable = false
            KLog.i("$TAG 无本地缓存，按审核和黑名单处理，不开开屏")
        }
        // The shield receives true only when a cached config existed.
        ShieldManager.apply(cache.isNotEmpty())
        action()
    }

    suspend fun getConfig(action: () -> Unit) {
        KLog.i("$TAG 开始获取通用配置 channel=${AppConfig.channel}")
        val request = HttpUtils.get("pkg-info/real/time/config/channel")
            .addCommonHeard()
            .addParam("version", appVersionName)
            .addParam("versionCode", appVersionCode.toString())
            .addParam("channel", AppConfig.channel)
        // 取消异常继续抛出，其余异常转为失败结果
        val result = try {
            // The async Deferred is handed to the request through setDeferred before it is
            // awaited.
            Result.success(withContext(Dispatchers.IO) {
                async {
                    val response = request.execute(coreService)
                    val body = response.body()
                    if (body == null) {
                        response.errorBody()?.close()
                        // A null body becomes a failure result, and the error body is closed
                        // first.
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        @Suppress("UNCHECKED_CAST")
                        body.string() as BaseResponse<String>
                    } else {
                        HttpManager.gson.fromJson<BaseResponse<String>>(
                            body.string(),
                            object : TypeToken<BaseResponse<String>>() {}.type
                        )
                    }
                }.apply { request.deferred = this }.await()
            })
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate instead of being turned into the
            // fallback.
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
        result.onSuccess { model ->
            if (!model.isSuccess) {
                KLog.e("$TAG 接口失败:$model")
                failedToDef(action)
                // This return leaves getConfig, so the failure handlers are not reached a second
                // time.
                return
            }
            val config = runCatching {
                // Any exception from decoding or parsing is logged and becomes null, which routes
                // to the fallback.
                JsonParser.parse(Decoder.decode(model.result), Config::class.java)
            }.onFailure { e -> KLog.e("$TAG 解密或解析配置失败: ${e.message}", e) }.getOrNull()
            if (config == null) {
                failedToDef(action)
                return
            }
            // A null configInfo becomes an empty string, which is both persisted and loaded.
            val cfg = config.configInfo.orEmpty()
            BaseSp.config = cfg
            // 审核状态：onlineStatus=true → 1；false → 0
            BaseSp.onLineStatus = if (config.onlineStatus) 1 else 0
            // 黑名单：true → 1 命中
            BaseSp.writeList = if (config.status) 1 else 0
            RemoteConfigStore.load(cfg)
            applyGoodFree(config.goodFree)
            applySplashConfig()
            RemoteConfigLogger.log(config, "网络下发")
            ShieldManager.apply(true)
            action()
        }.onFailure { t ->
            KLog.e("$TAG 获取失败:$t")
            failedToDef(action)
        }
    }
}
