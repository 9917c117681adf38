/*
 * Plugs the ad setup into the app's startup plugin sequence, doing nothing before privacy consent
 * and all of its work after it. afterPrivacy first hands the caller the ad-related activity
 * classes that resolve at runtime. It then starts TopOnManager with the config, channel and debug
 * flag given at construction.
 */
package com.tordatix.topon.plugin

import android.app.Application
import com.tordatix.basic.AppPlugin
import com.tordatix.topon.TopOnManager
import com.tordatix.topon.config.TopOnConfig

/**
 * action receives the resolved class list, and how that list is used is left to the caller.
 */
class TopOnPlugin(
    private val channel: String,
    private val isDebug: Boolean,
    private val config: TopOnConfig,
    private val action: (List<Class<*>>) -> Unit,
) : AppPlugin {
    /**
     * Left empty so that this plugin starts no ad code before privacy consent.
     */
    override fun beforePrivacy(application: Application) {
    }

    override fun afterPrivacy(application: Application) {
        // Each name is looked up with Class.forName, and runCatching turns a missing class into
        // null, which mapNotNull drops. The list therefore holds only the classes present in the
        // build, in the order written, and may be empty.
        action(getActivityClasses())
        // Runs after action has received the class list.
        TopOnManager.init(
            application, config, channel, isDebug
        )
    }

    // 反射加载各广告 SDK 的 Activity 类，不存在的类跳过
    private fun getActivityClasses() = listOf(
        "com.anythink.core.activity.AnyThinkGdprAuthActivity",
        "com.anythink.core.common.inner.ui.ATLandscapeActivity",
        "com.anythink.core.common.inner.ui.ATPortraitActivity",
        "com.anythink.core.common.inner.ui.ATLandscapeTranslucentActivity",
        "com.anythink.core.common.inner.ui.ATPortraitTranslucentActivity",
        "com.anythink.core.common.inner.ui.activity.ATMixSplashActivity",
        "com.anythink.core.basead.ui.web.WebLandPageActivity",

        "com.smartdigimkt.sdk.basead.ui.ATLandscapeActivity",
        "com.smartdigimkt.sdk.basead.ui.ATPortraitActivity",
        "com.smartdigimkt.sdk.basead.ui.ATLandscapeTranslucentActivity",
        "com.smartdigimkt.sdk.basead.ui.ATPortraitTranslucentActivity",
        "com.smartdigimkt.sdk.basead.ui.web.WebLandPageActivity",

        "com.byazt.tj.Stub_Activity",
        "com.byazt.tj.Stub_SingleTask_Activity",
        "com.byazt.tj.Stub_SingleTask_Activity_T",
        "com.byazt.tj.Stub_Standard_Activity",
        "com.byazt.tj.Stub_Standard_Activity_T",
        "com.byazt.tj.Stub_Standard_Landscape_Activity",
        "com.byazt.tj.Stub_Standard_Portrait_Activity",

        // ---------------- 穿山甲 (TT) ----------------
        "com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity",
        "com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoActivity",
        "com.bytedance.sdk.openadsdk.core.component.reward.activity.TTRewardVideoLandscapeActivity",

        // ---------------- 广点通 (GDT) ----------------
        "com.qq.e.ads.RewardvideoPortraitADActivity",
        "com.qq.e.ads.RewardvideoLandscapeADActivity",

        // ---------------- 百度 (BD) ----------------
        "com.baidu.mobads.sdk.api.MobRewardVideoActivity",

        // ---------------- 快手 (KS) ----------------
        "com.kwad.sdk.api.proxy.app.KsRewardVideoActivity",
        "com.kwad.sdk.api.proxy.app.KSRewardLandScapeVideoActivity",
    ).mapNotNull { runCatching { Class.forName(it) }.getOrNull() }
}
