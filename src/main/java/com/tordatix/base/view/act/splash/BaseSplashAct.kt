/*
 * Base splash flow: onCreate counts a cold or hot start, shows the subclass's inflated layout
 * inside Compose, then either shows the privacy dialog or goes straight to next. After privacy is
 * accepted, registerUser fetches the OAID and checks for a user token. Without a token it calls
 * activeDevice, whose success and failure callbacks both load the common config (a success also
 * requests the user's info). With a token it requests the user's info and loads the config. getCommonConfig calls next from its completion callback, and
 * subclasses implement next as the single way onward. The badge is added on every path except a
 * failed activation.
 */
package com.tordatix.base.view.act.splash

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope

import com.rainy.base.databinding.DialogPrivacyBinding
import com.tordatix.base.config.AppConfig
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.utils.AppStatus
import com.tordatix.base.utils.BaseSp
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.CommonConfigUtil
import com.tordatix.base.utils.EventCreateUtil
import com.tordatix.base.utils.LoginUtil
import com.tordatix.base.view.act.base.BaseAct
import com.tordatix.base.view.dialog.PrivacyDialog
import com.tordatix.base.view.dialog.PrivacyDialogConfig
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.log.KLog

import kotlin.random.Random
import kotlin.system.exitProcess

import kotlinx.coroutines.launch

/**
 * 启动页基类：隐私协议、设备激活与通用配置加载
 */
abstract class BaseSplashAct : BaseAct() {

    companion object {
        /** 热启动标记 */
        const val IS_HOST_START = "host.start"
    }

    /** 创建页根布局 */
    lateinit var splashRoot: View
        /**
         * Assigned in onCreate before any other use; reading it earlier throws.
         */
        private set

    /** 隐私政策弹窗配置 */
    open fun privacyDialogConfig(): PrivacyDialogConfig {
        return PrivacyDialogConfig()
    }

    /** 进入 main 的唯一入口 */
    abstract fun goToMain()

    /** 广告容器 */
    abstract fun getAdSplash(): ViewGroup

    /** 布局 id */
    abstract fun getLayoutId(): Int

    /** 设置加载进度 */
    abstract fun setLoadingProgress(progress: Int)

    /** 隐私协议弹窗主题定制 */
    open fun privacyDialogTheme(dialogPrivacyBinding: DialogPrivacyBinding) {}

    /** 隐私协议弹窗提示 */
    open fun onPrivacyInfo(info: TextView, config: PrivacyDialogConfig) {
        PrivacyDialog.fillDefault(info, config.linkColor)
    }

    /** 唯一进入点 */
    abstract fun next()

    /**
     * 拦截返回键
     */
    override fun onBackPressed() {}

    /** 激活设备 */
    internal suspend fun activeDevice() {
        // Both callbacks go on to getCommonConfig, so a failed activation still reaches next; only
        // success adds the badge.
        LoginUtil.active({
            KLog.i("激活成功")
            EventCreateUtil.event(TrackingEvent.USER_TRIGGER_ACTIVATE)
            BasicUtil.notifyUserInfo()
            getCommonConfig()
            lifecycleScope.launch {
                addBadgeToRandomCorner()
            }
        }, { msg ->
            KLog.i("激活失败:$msg")
            getCommonConfig()
        })
    }

    /**
     * 添加标识到屏幕随机角落
     */
    internal fun addBadgeToRandomCorner() {
        KLog.i("添加标识挂件的方法")

        // 创建 TextView 来显示标识
        val badgeTextView = TextView(this).apply {
            // Shows the user id when one is held, otherwise the device id.
            text = CommonUserVM.userId.value ?: com.tordatix.utils.getDeviceId()
        }

        // 设置 FrameLayout 的布局参数（带有边距）
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,  // 宽度： WRAP_CONTENT
            FrameLayout.LayoutParams.WRAP_CONTENT   // 高度： WRAP_CONTENT
        )

        // 随机选择屏幕的四个角
        val gravity =
            when (Random.nextInt(4)) {
                // Random.nextInt(4) gives 0 to 3, so each corner has an equal chance; for example,
                // 2 puts the badge at the bottom left.
                0 -> Gravity.TOP or Gravity.LEFT  // 左上角
                1 -> Gravity.TOP or Gravity.RIGHT    // 右上角
                2 -> Gravity.BOTTOM or Gravity.LEFT   // 左下角
                else -> Gravity.BOTTOM or Gravity.RIGHT     // 右下角
            }
        layoutParams.gravity = gravity
        // setMargins takes raw pixel values, not dp.
        layoutParams.setMargins(50, 100, 50, 100)

        // 将 TextView 添加到 FrameLayout 中
        (window.decorView as FrameLayout).addView(badgeTextView, layoutParams)
    }

    /**
     * 获取通用配置
     */
    internal fun getCommonConfig() {
        // A new CommonConfigUtil is made for each call, and next runs only from its completion
        // callback.
        lifecycleScope.launch {
            val commonConfigUtil = CommonConfigUtil()
            commonConfigUtil.getConfig {
                next()
            }
        }
    }

    /**
     * 检查隐私政策同意状态，未同意时弹出隐私弹窗
     */
    private fun initAgreePrivacy() {
        // Clears the first-create flag so later splashes take the direct branch in onCreate, then
        // registers.
        if (AppStatus.isAgree) {
            KLog.i("user already agree privacy")
            AppStatus.isFirstCreate = false
            registerUser()
        } else {
            KLog.i("user not agree privacy")
            val config = privacyDialogConfig()

            // Callbacks in order: fill the info text, theme the binding, accept, and reject;
            // reject finishes and ends the process with exit code 0.
            PrivacyDialog().show(
                this@BaseSplashAct,
                config,
                { onPrivacyInfo(it, config) },
                { privacyDialogTheme(it) },
                {
                    // Same steps as the already-agreed branch: record agreement, clear the
                    // first-create flag, then register.
                    AppStatus.setAgree()
                    AppStatus.isFirstCreate = false
                    registerUser()
                },
                {
                    finish()
                    exitProcess(0)
                }
            )
        }
    }


    /** 用于注册用户 */
    private fun registerUser() {
        KLog.i("registerUser ")
        // Registration waits for the OAID callback, and the OAID is stored in AppConfig before
        // either branch runs.
        BasicUtil.getOAID {
            AppConfig.oaid = it
            // A null token and an empty token both mean the device is not yet activated.
            if (CommonUserVM.userToken.value.isNullOrEmpty()) {
                KLog.i("首次启动激活设备")
                lifecycleScope.launch {
                    activeDevice()
                }
            } else {
                KLog.i("请求用户信息")
                BasicUtil.notifyUserInfo()
                lifecycleScope.launch {
                    addBadgeToRandomCorner()
                    getCommonConfig()
                }
            }
        }
    }

    /** 记录冷 / 热启动 */
    private fun recordStartType(savedInstanceState: Bundle?) {
        // A hot start is counted even when there is saved state. A cold start is counted only on a
        // fresh creation, so recreation from saved state adds nothing.
        if (intent.getBooleanExtra(IS_HOST_START, false)) {
            val hotTimes = BaseSp.incrementHotStartCount()
            KLog.i("热启动，累计次数: $hotTimes")
            return
        }
        if (savedInstanceState != null) {
            return
        }
        val coldTimes = BaseSp.incrementColdStartCount()
        KLog.i("冷启动，累计次数: $coldTimes")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recordStartType(savedInstanceState)

        // 加载启动页布局并通过 Compose 承载
        splashRoot = layoutInflater.inflate(
            getLayoutId(),
            null,
            false
        )
        // The factory returns the same inflated view, so splashRoot stays the shown root that
        // subclasses can reach.
        setContent {
            AndroidView(
                factory = {
                    splashRoot
                },
                modifier = Modifier.fillMaxSize()
            )
        }
        // The dialog path runs if either flag calls for it; otherwise the badge is added and next
        // is called directly, with no activation or config fetch.
        if (AppStatus.isFirstCreate || !AppStatus.isAgree) {
            KLog.i("首次启动或尚未同意隐私 Splash")
            initAgreePrivacy()
        } else {
            KLog.i("非首次启动 Splash")
            addBadgeToRandomCorner()
            next()
        }
    }
}
