/*
 * Reads device and app state to report developer-facing conditions: whether USB is in a
 * data-transfer mode, taken from the sticky USB state broadcast; the app's debuggable flag; and
 * the ADB and developer-options settings. Each method stands alone, keeps no state and needs only
 * a Context. Where the state cannot be read, the USB and developer-options checks answer false
 * rather than throwing.
 */
package com.tordatix.utils.hook.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings

class DeveloperUtil {
    companion object {
        /**
         * USB 是否以数据传输模式（MTP/PTP/RNDIS/MIDI）连接
         */
        @SuppressLint("InlinedApi")
        fun isUsbDataTransferConnected(context: Context): Boolean {
            try {
                // Registering a null receiver only returns the last sticky broadcast for this
                // action, without subscribing, so there is nothing to unregister.
                val ifilter = IntentFilter("android.hardware.usb.action.USB_STATE")
                val batteryStatus: Intent? = if (Build.VERSION.SDK_INT >= 33) {
                    // From API 33 an export flag must be passed when registering, and older
                    // releases use the two-argument overload.
                    context.registerReceiver(null, ifilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(null, ifilter)
                }

                if (batteryStatus != null) {
                    val connected = batteryStatus.getBooleanExtra("connected", false)
                    // A missing intent or a disconnected cable falls through to false. Only a
                    // connected cable in one of the four data modes yields true.
                    if (connected) {
                        val isDataTransfer =
                            batteryStatus.getBooleanExtra("mtp", false) ||
                                    batteryStatus.getBooleanExtra("ptp", false) ||
                                    batteryStatus.getBooleanExtra("rndis", false) ||
                                    batteryStatus.getBooleanExtra("midi", false)
                        return isDataTransfer
                    }
                }
            } catch (e: Exception) {
                return false
            }
            return false
        }

        /**
         * 是否debug
         */
        fun isAppDebuggable(context: Context): Boolean {
            // Tests the FLAG_DEBUGGABLE bit of the installed app, so flags of 0x2 give true and
            // 0x0 gives false.
            return (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }

        /**
         * usb是否调试
         */
        fun isUsbDebuggingEnabled(context: Context): Boolean {
            // A missing setting defaults to 0, so only an explicit 1 counts as enabled.
            return Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.ADB_ENABLED,
                0
            ) == 1
        }

        /**
         * 开发者选项是否打开
         */
        fun isDeveloperModeEnabled(context: Context): Boolean {
            try {
                return Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                    0
                ) != 0
            } catch (e: Settings.SettingNotFoundException) {
                return false
            }

        }
    }
}
