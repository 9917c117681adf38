/*
 * Splash screen that, when the base flow calls next, either leaves at once or shows a splash ad in
 * the subclass's container while a countdown runs. Leaving finishes the activity on a hot start
 * and otherwise calls goToMain.
 */
package com.tordatix.base.view.act.splash

import com.tordatix.base.config.AppConfig
import com.tordatix.base.ktx.adSplash
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.splash.ui.SplashCountDown
import com.tordatix.log.KLog

/**
 * 国内启动页（带广告 ）
 */
abstract class BaseChinaSplashAct : BaseSplashAct() {

    /** 开屏广告加载期间的倒计时 */
    private val countDown: SplashCountDown by lazy { SplashCountDown(this) }

    fun isHotStart(): Boolean {
        return intent.getBooleanExtra(IS_HOST_START, false)
    }

    override fun next() {
        KLog.i("服务器控制是否有开屏 :${AppConfig.isAdSplashEnable}")
        if (!AppConfig.isAdSplashEnable) {
            KLog.i("无开屏广告：common_splash_ad 未开启")
            leaveSplash()
        } else {
            // The ad-finish callback cancels this countdown before leaving.
            countDown.start(SPLASH_PROGRESS_DURATION_MS, 0, 100)
            BasicUtil.adSplash(this, getAdSplash()) {
                KLog.i("ad splash finish")
                countDown.cancel()
                leaveSplash()
            }
        }

    }

    /**
     * Cancelled here as well, so the countdown stops if the activity is destroyed before the ad
     * callback arrives.
     */
    override fun onDestroy() {
        countDown.cancel()
        super.onDestroy()
    }


    private fun leaveSplash() {
        // Stops a second exit if leaveSplash is reached after the activity has already begun
        // finishing.
        if (isFinishing) {
            return
        }
        if (isHotStart()) {
            finish()
        } else {
            goToMain()
        }
    }

    companion object {
        private const val SPLASH_PROGRESS_DURATION_MS = 20_000L
    }
}
