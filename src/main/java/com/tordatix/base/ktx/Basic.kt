/*
 * Gates each TopOn ad format behind shared checks before handing off to TopOnManager: isShowAd(),
 * a non-blank placement id from AppConfig.topOn, and, for full-screen formats, an activity that is
 * a BaseAct. When a check fails, banner and native containers are hidden, while interstitial,
 * reward and splash run a callback so the caller's flow carries on. The reward path also owns a
 * loading dialog whose removal is tied to the activity lifecycle. A last helper opens WebAct from
 * the application context.
 */
package com.tordatix.base.ktx

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tordatix.base.config.AppConfig
import com.tordatix.base.mode.shield.ShieldManager
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.WebAct
import com.tordatix.base.view.act.base.BaseAct
import com.tordatix.base.view.dialog.LoadDialog
import com.tordatix.log.KLog
import com.tordatix.topon.ATAdInfo
import com.tordatix.topon.TopOnManager
import com.tordatix.utils.Utils
import com.tordatix.utils.dp2px
import com.tordatix.utils.isDarkTheme
import com.tordatix.utils.toast
import com.tordatix.utils.top.appWidth

/** 广告-Banner模式 */
fun BasicUtil.adBanner(
    context: ComponentActivity,
    frameLayout: FrameLayout,
    width: Int = 320,
    height: Int = 50
) {
    // Collapse the slot so an empty container takes no layout space.
    if (!isShowAd()) {
        frameLayout.visibility = View.GONE
        return
    }
    if (AppConfig.topOn.banner.isBlank()) {
        KLog.i("Banner 不播：广告位为空")
        frameLayout.visibility = View.GONE
        return
    }
    TopOnManager.adBanner(context, frameLayout, width, height)
}

fun BasicUtil.adInterstitial(
    context: FragmentActivity,
    placementId: String = AppConfig.topOn.insert,
    onClose: () -> Unit = {},
    onFailed: () -> Unit = {},
) {
    // Skipping counts as closed, not failed: onFailed is never called on an early return here.
    if (!isShowAd()) {
        onClose.invoke()
        return
    }
    if (placementId.isBlank()) {
        KLog.i("插屏不播：广告位为空")
        onClose.invoke()
        return
    }
    // After this check, context is smart-cast to BaseAct for TopOnManager.
    if (context !is BaseAct) {
        KLog.e("context is not BaseAct")
        onClose.invoke()
        return
    }
    TopOnManager.adInterstitial(context, placementId, onClose, onFailed)
}

/** 信息流广告 */
fun BasicUtil.adNative(
    context: ComponentActivity,
    viewGroup: FrameLayout,
    width: Int = appWidth,
    height: Int = dp2px(320),
    actionClose: (() -> Unit)? = null
) {
    if (!isShowAd()) {
        viewGroup.visibility = View.GONE
        return
    }
    if (AppConfig.topOn.native.isBlank()) {
        KLog.i("信息流不播：广告位为空")
        viewGroup.visibility = View.GONE
        return
    }
    TopOnManager.adNative(context, viewGroup, width, height, actionClose)
}

/** 全屏激励视频 */
fun BasicUtil.adReward(
    context: FragmentActivity,
    @ColorInt color: Int = if (isDarkTheme()) Color.parseColor("#ffffff") else Color.parseColor("#000000"),
    noFinish: (() -> Unit)? = null,
    failed: (() -> Unit)? = null,
    placementId: String? = null,
    requireAd: Boolean = false,
    finish: (info: ATAdInfo?) -> Unit,
) {
    // requireAd chooses the gate. When true, only ShieldManager is checked, and a block is
    // reported through failed. When false, only isShowAd is checked, and ads being off count as an
    // earned reward, so finish runs with a null ATAdInfo. With requireAd true, the reward is never
    // granted without an ad.
    if (requireAd) {
        if (!ShieldManager.canShowAd()) {
            // 风控关闭会员激励广告
            KLog.i("风控已关闭会员激励广告")
            toast("任务暂不可用，请稍后再试")
            failed?.invoke()
            return
        }
    } else {
        if (!isShowAd()) {
            KLog.i("无需展示广告，激励直接按完成处理")
            finish.invoke(null)
            return
        }
    }
    if (context !is BaseAct) {
        KLog.e("context is not BaseAct")
        toast("任务加载失败，请重新尝试")
        failed?.invoke()
        return
    }
    // The observer removes the dialog even without a TopOn callback: on destroy, or on the first
    // resume that follows a pause.
    val loadDialog = LoadDialog()
    var pausedAfterShow = false
    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            loadDialog.hideDialog()
            LoadDialog.dismissStuck(context)
            owner.lifecycle.removeObserver(this)
        }

        override fun onPause(owner: LifecycleOwner) {
            pausedAfterShow = true
        }

        override fun onResume(owner: LifecycleOwner) {
            // A resume with no earlier pause is ignored, so the dialog stays up until something
            // has covered the activity.
            if (!pausedAfterShow) return
            loadDialog.hideDialog()
            LoadDialog.dismissStuck(context)
            owner.lifecycle.removeObserver(this)
        }
    }
    context.lifecycle.addObserver(lifecycleObserver)
    loadDialog.showDialog(context, color)
    // The callbacks are completed, closed early and load failed, in that order. Each first hides
    // the dialog and detaches the observer.
    TopOnManager.adReward(
        context,
        {
            hideLoading(loadDialog, context, lifecycleObserver)
            finish.invoke(it)
        },
        {
            hideLoading(loadDialog, context, lifecycleObserver)
            // Without a noFinish handler the user sees only a toast, and no callback runs.
            if (noFinish == null) {
                toast("需要完成任务即可解锁奖励")
            } else {
                noFinish.invoke()
            }
        },
        {
            hideLoading(loadDialog, context, lifecycleObserver)
            toast("任务加载失败，请重新尝试")
            failed?.invoke()
        },
        placementId
    )
}

/**
 * Shared by all three reward callbacks. Detaching the observer stops it from dismissing again on a
 * later pause and resume.
 */
private fun hideLoading(
    loadDialog: LoadDialog,
    activity: FragmentActivity,
    lifecycleObserver: DefaultLifecycleObserver
) {
    loadDialog.hideDialog()
    LoadDialog.dismissStuck(activity)
    activity.lifecycle.removeObserver(lifecycleObserver)
}

/** 开屏页 */
fun BasicUtil.adSplash(
    context: FragmentActivity,
    container: ViewGroup,
    onFinish: () -> Unit,
) {
    if (!isShowAd()) {
        onFinish.invoke()
        return
    }
    if (AppConfig.topOn.splash.isBlank()) {
        KLog.i("开屏不播：广告位为空")
        onFinish.invoke()
        return
    }
    // As in the other full-screen formats, every early return calls onFinish so the caller can
    // leave the splash.
    if (context !is BaseAct) {
        KLog.e("context is not BaseAct")
        onFinish.invoke()
        return
    }
    TopOnManager.adSplash(context, container, onFinish)
}

/** 打开应用内网页页面 */
fun BasicUtil.startWebAct(
    url: String?,
    title: String? = "",
    @ColorInt titleColor: Int = Color.BLACK,
    backRes: Int? = null,
    isGoneActionBar: Boolean = true,
    onScrollToBottom: (() -> Unit)? = null
) {
    // Kept in a shared field on WebAct rather than in the intent, so a later call replaces the
    // callback and passing null clears it.
    WebAct.actionScrollToBottom = onScrollToBottom // 到底部时的回调
    Utils.app.startActivity(Intent(Utils.app, WebAct::class.java).apply {
        // Required because the activity is started from the application context, which has no task
        // of its own.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra("title", title)
        putExtra("url", url)
        putExtra("titleColor", titleColor)
        putExtra("backRes", backRes)
        putExtra("hasTitle", isGoneActionBar)
    })
}
