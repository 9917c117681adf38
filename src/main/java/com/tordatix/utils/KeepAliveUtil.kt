/*
 * Sends the user to system screens that govern background running: the battery usage summary, the
 * request to ignore battery optimization, and a vendor-specific auto-start manager chosen through
 * RomUtils. Every launcher takes an optional FragmentActivity. With null, it starts from the
 * application context from Utils.getApp() and adds FLAG_ACTIVITY_NEW_TASK, which Android requires
 * for starts made outside an Activity. Vendor pages are tried through chains of runCatching: a
 * failed start falls through to the next candidate and finally to this app's details page.
 */
package com.tordatix.utils

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.RomUtils

class KeepAliveUtil {

    companion object {


        /**
         * 打开系统设置的电量使用情况
         */
        fun openBatterySetting() {
            val intent = Intent()
            intent.action = Intent.ACTION_POWER_USAGE_SUMMARY
            // Required because the start goes through the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Utils.getApp().startActivity(intent)
        }

        /**
         *  设置忽略电池优化
         */
        fun startBatteryOptimizations(context: FragmentActivity? = null) {
            // When the exemption is already granted, the user only gets a toast and no screen is
            // opened.
            if (isIgnoringBatteryOptimizations()) {
                toast("已启动")
                return
            }
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            // The request screen targets a single package, given as a package: URI for this app.
            intent.data = Uri.parse("package:${Utils.getApp().packageName}")
            if (context == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Utils.getApp().startActivity(intent)
            } else {
                context.startActivity(intent)
            }
        }

        fun isIgnoringBatteryOptimizations(): Boolean {
            // A missing PowerManager service yields null, and the method then reports false, so
            // callers treat the app as not exempt.
            val powerManager = ContextCompat.getSystemService(Utils.getApp(), PowerManager::class.java)
            return powerManager?.isIgnoringBatteryOptimizations(Utils.getApp().packageName)
                ?: false
        }

        fun autoStart(context: FragmentActivity? = null) {
            // Any exception thrown by a branch, such as ActivityNotFoundException when a vendor
            // component is absent, lands in onFailure below, which opens the app details page
            // instead. Only the first matching vendor check in the when is used.
            runCatching {
                when {
                    RomUtils.isXiaomi() -> startComponent(
                        context,
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )

                    RomUtils.isHuawei() -> openHuaweiAutoStart(context)

                    RomUtils.isOppo() -> openOppoAutoStart(context)

                    RomUtils.isVivo() -> launchPackage(context, "com.iqoo.secure")

                    RomUtils.isMeizu() -> startComponent(
                        context,
                        "com.meizu.safe",
                        "com.meizu.safe.permission.SmartBGActivity"
                    )

                    // The inner onFailure rethrows if the second package also fails to start,
                    // which carries the error to the outer fallback.
                    RomUtils.isSamsung() -> runCatching {
                        launchPackage(context, "com.samsung.android.sm_cn")
                    }.onFailure {
                        launchPackage(context, "com.samsung.android.sm")
                    }

                    RomUtils.isLeeco() -> startComponent(
                        context,
                        "com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"
                    )

                    RomUtils.isSmartisan() ->
                        launchPackage(context, "com.smartisanos.security")

                    RomUtils.isCoolpad() -> startComponent(
                        context,
                        "com.yulong.android.coolsafe",
                        "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"
                    )


                    RomUtils.isOneplus() -> startComponent(
                        context,
                        "com.oneplus.security",
                        "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                    )

                    else -> {
                        // Unknown vendors get the app details page directly; if even this start
                        // throws, the outer onFailure repeats the same attempt.
                        val intent = Intent().apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", Utils.getApp().packageName, null)
                        }

                        if (context != null) {
                            context.startActivity(intent)
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            Utils.getApp().startActivity(intent)
                        }
                    }

                }
            }.onFailure {
                // Last resort: an exception here is not caught and reaches the caller of
                // autoStart.
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", Utils.getApp().packageName, null)
                }
                if (context != null) {
                    context.startActivity(intent) // 打开应用详情页
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    Utils.getApp().startActivity(intent) // 打开应用详情页
                }
            }
        }

        /**
         * 华为 EMUI 设备自启动管理，最后的备选失败时异常向上抛出
         */
        private fun openHuaweiAutoStart(activity: FragmentActivity?) {
            // The second component is tried only when the first start throws; a failure of the
            // second propagates to autoStart.
            kotlin.runCatching {
                startComponent(
                    activity,
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                )
            }.onFailure {
                startComponent(
                    activity,
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
                )
            }
        }


        /**
         * OPPO 设备自启动管理，最后的备选失败时异常向上抛出
         */
        private fun openOppoAutoStart(activity: FragmentActivity?) {
            // Each recoverCatching runs only if every earlier launch threw, so four packages are
            // tried in order. If the last one fails, the exception escapes from onFailure to
            // autoStart's fallback.
            runCatching {
                launchPackage(activity, "com.coloros.phonemanager")
            }.recoverCatching {
                launchPackage(activity, "com.oppo.safe")
            }.recoverCatching {
                launchPackage(activity, "com.coloros.oppoguardelf")
            }.onFailure {
                launchPackage(activity, "com.coloros.safecenter")
            }

        }

        /**
         * 启动指定包页面
         */
        private fun launchPackage(activity: FragmentActivity?, packageName: String) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry. In that case addFlags is skipped and null is passed on to
            // startActivity.
            val intent = Utils.getApp().packageManager.getLaunchIntentForPackage(packageName)
            if (activity == null) {
                intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Utils.getApp().startActivity(intent)
            } else {
                activity.startActivity(intent)
            }
        }

        private fun startComponent(
            activity: FragmentActivity?,
            packageName: String,
            activityClass: String,
        ) {
            val intent = Intent()
            // An explicit component names the exact activity, so a missing package or class makes
            // startActivity throw ActivityNotFoundException, which the callers' chains catch.
            intent.component = ComponentName(packageName, activityClass)
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Utils.getApp().startActivity(intent)
            } else {
                activity.startActivity(intent)
            }
        }

    }

}
