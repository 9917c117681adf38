/*
 * Single entry point for showing TopOn ads. init stores the placement config, gives non-main
 * processes their own WebView data directory, then starts the SDK, and each ad method reads its
 * placement ID from the stored config at call time. Splash, interstitial and reward helpers are
 * single instances held by this object, while banner and native helpers are built fresh on every
 * call. Call init before any ad method, because until then config is a default TopOnConfig.
 */
package com.tordatix.topon

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.tordatix.log.KLog
import com.tordatix.topon.banner.BannerAdHelper
import com.tordatix.topon.config.TopOnConfig
import com.tordatix.topon.interstitial.InterstitialAdHelper
import com.tordatix.topon.nat.NativeAdHelper
import com.tordatix.topon.reward.RewardAdHelper
import com.tordatix.topon.splash.SplashAdHelper

/**
 *
 *  必须在使用的 Application内调用
 *  TopOnManager.init(...)
 */

object TopOnManager {
    /** 开屏广告管理器 */
    private val splashAdHelper: SplashAdHelper = SplashAdHelper()

    /** 插屏广告管理器 */
    private val interstitialAdHelper: InterstitialAdHelper = InterstitialAdHelper()

    /** 激励广告管理器 */
    private val rewardAdHelper: RewardAdHelper = RewardAdHelper()

    /**
     * Replaced by init; ad methods read it when called, so calls made before init get
     * TopOnConfig() defaults.
     */
    private var config: TopOnConfig = TopOnConfig()


    fun adBanner(
        activity: ComponentActivity,
        container: FrameLayout,
        widthDp: Int = 320,
        heightDp: Int = 50
    ) {
        KLog.i("Banner 广告")
        // Each call makes its own helper, which registers as an observer of this activity and
        // releases its banner when the activity is destroyed.
        BannerAdHelper().show(activity, container, config.banner, widthDp, heightDp)
    }

    /**
     * 显示插屏广告。
     */
    fun adInterstitial(
        activity: Activity,
        placementId: String = config.insert,
        /** 插屏展示后关闭的回调。 */
        onClose: () -> Unit = { },
        onFailed: () -> Unit = { },
    ) {
        KLog.i("插屏广告")
        interstitialAdHelper.show(activity, placementId, onClose, onFailed)
    }


    /**
     * 显示信息流广告。
     * 与 [adBanner] 同一模式：每次调用新建 [NativeAdHelper]。
     */
    fun adNative(
        activity: ComponentActivity,
        container: FrameLayout,
        widthPx: Int,
        heightPx: Int,
        onClose: (() -> Unit)? = null,
    ) {
        KLog.i("信息流广告")
        NativeAdHelper().show(activity, config.native, container, widthPx, heightPx, onClose)
    }

    /**
     * @param placementId 非空白时使用该广告位；null 或空白时使用配置中的激励广告位。
     */
    fun adReward(
        context: Activity,
        finish: (ATAdInfo?) -> Unit,
        noFinish: () -> Unit,
        failed: () -> Unit,
        placementId: String? = null,
    ) {
        // Logs only whether a dedicated placement was passed, not the ID itself.
        KLog.i("激励广告 autoShow dedicatedPlacement=${!placementId.isNullOrBlank()}")
        // A null or blank placementId falls back to config.reward: "  " uses the configured ID,
        // while "abc" is used as given.
        rewardAdHelper.autoShow(
            context,
            /* placementId = */ placementId?.takeIf { it.isNotBlank() } ?: config.reward,
            finish,
            noFinish,
            failed
        )
    }

    /**
     * 显示开屏广告。
     */
    fun adSplash(
        activity: Activity,
        container: ViewGroup,
        onFinish: () -> Unit,
    ) {
        KLog.i("开屏广告")
        splashAdHelper.show(activity, config.splash, container, onFinish)
    }

    /**
     * 初始化 TopOn SDK。
     * 必须在使用的 Application 内调用。
     *
     * @param config      广告位 ID 配置
     * @param channel     渠道标识
     * @param isDebug     是否调试模式
     */
    fun init(
        application: Application,
        config: TopOnConfig,
        channel: String = "Test",
        isDebug: Boolean = true,
    ) {
        KLog.i("init TopOn appId=${config.id}")
        // Stored first, so every later ad call reads these placement IDs.
        TopOnManager.config = config
        // Must run before TopOnSdk.init: Android accepts a WebView data directory suffix only
        // before the process first uses WebView.
        initFirst(application)
        TopOnSdk.init(application, config, channel, isDebug)
    }

    /**
     * SDK 初始化前必须执行（在 [TopOnSdk.init] 之前调用）。
     * WebView 多进程兼容：每个进程设置唯一 suffix。
     */
    fun initFirst(application: Application) {
        // Application.getProcessName and setDataDirectorySuffix exist only from API 28; on older
        // versions nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = Application.getProcessName()
            // The main process keeps the default directory; another process, such as "pkg:remote",
            // uses its name as the suffix, because Android forbids processes sharing one WebView
            // data directory.
            if (application.packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /**
     * Delegates to TopOnDebugger, whose show always returns false.
     */
    fun showDebugger(context: Context): Boolean = TopOnDebugger.show(context)
}
