/*
 * Tells whether a package is installed by asking PackageManager for its info, with fixed package
 * names for three apps.
 */
package com.tordatix.utils

import android.annotation.SuppressLint
import android.content.pm.PackageManager

class PackageUtil {
    companion object {
        @SuppressLint("QueryPermissionsNeeded")
        fun isInstall(packName: String): Boolean {
            // NameNotFoundException means the package is not installed; it becomes null and so
            // false, and flags of 0 fetch only basic info.
            val packageInfo = try {
                Utils.getApp().packageManager.getPackageInfo(packName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }

            return packageInfo != null
        }

        fun isInstallWechat(): Boolean {
            return isInstall("com.tencent.mm")
        }

        fun isInstallDouyin(): Boolean {
            // True if either of the two package names is present.
            return isInstall("com.ss.android.ugc.aweme")
                    || isInstall("com.ss.android.ugc.aweme.lite")
        }

        fun isInstallAlipay(): Boolean {
            return isInstall("com.eg.android.AlipayGphone")
        }
    }
}
