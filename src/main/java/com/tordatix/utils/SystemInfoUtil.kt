/*
 * Reads facts about the app and device through Utils.getApp(): the ANDROID_ID setting, version
 * name and code, icon and label from the package's own PackageInfo, the locale language and an
 * asset's text. Most lookups swallow failures and return "" or 0, while getAppIcon and
 * getAssetFile2String let exceptions reach the caller.
 */
package com.tordatix.utils

import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.provider.Settings
import java.io.IOException
import java.util.Locale

class SystemInfoUtil {

    companion object {

        fun getDeviceId(): String {
            return Settings.System.getString(
                Utils.getApp().contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }

        fun getVersionName(): String {
            var packageName = ""
            try {
                val packManager = Utils.getApp().packageManager
                val packInfo = packManager.getPackageInfo(Utils.getApp().packageName, 0)
                // A null versionName also becomes "".
                packageName = packInfo.versionName ?: ""
            } catch (e: Throwable) {
            }
            return packageName
        }

        fun getVersionCode(): Int {
            var code = 0
            try {
                val packManager = Utils.getApp().packageManager
                val packInfo = packManager.getPackageInfo(Utils.getApp().packageName, 0);
                code = packInfo.versionCode;
            } catch (e: Throwable) {
            }
            return code
        }

        fun getAppIcon(): Drawable {
            val info = Utils.getApp().packageManager.getPackageInfo(Utils.getApp().packageName, 0)
            val applicationInfo = info.applicationInfo
            // Without ApplicationInfo, the package manager's default activity icon is returned
            // instead.
            return if (applicationInfo == null) Utils.getApp().packageManager.defaultActivityIcon
            else applicationInfo.loadIcon(Utils.getApp().packageManager)
        }

        fun getAppName(): String {
            try {
                val packManager = Utils.getApp().packageManager
                val packInfo = packManager.getPackageInfo(Utils.getApp().packageName, 0)
                // labelRes is 0 when the label is not a string resource, so getString throws and
                // the catch returns "".
                val info: ApplicationInfo = packInfo.applicationInfo ?: return ""
                return Utils.getApp().resources.getString(info.labelRes)
            } catch (e: Throwable) {
                return ""
            }
        }

        fun getCurrentLanguage(): String {
            // Gives only the language code, for example "en" or "zh", without the country.
            return Locale.getDefault().language
        }

        @Throws(IOException::class)
        fun getAssetFile2String(fileName: String): String {
            val inputStream = Utils.getApp().assets.open(fileName)
            // The whole asset is read into memory and decoded as UTF-8, and an IOException from
            // open reaches the caller.
            val buffer = inputStream.readBytes()
            inputStream.close()
            return String(buffer, Charsets.UTF_8)
        }
    }

}
