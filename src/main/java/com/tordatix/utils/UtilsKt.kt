/*
 * Top-level forms of the companion helpers (ToastUtil, SystemIntentUtil, SystemInfoUtil,
 * SystemUiUtil, PackageUtil, ProcessUtil, ClipBoardUtil, BitmapUtil), for Kotlin callers that
 * import them from com.tordatix.utils. Each one forwards to the companion member.
 */
package com.tordatix.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

fun toast(msg: String) = ToastUtil.toast(msg)

@JvmName("toastThis")
fun String.toast() = ToastUtil.toast(this)

fun startAct(cls: Class<*>, action: ((it: Intent) -> Unit)? = null) =
    SystemIntentUtil.startAct(cls, action)

val appName: String get() = SystemInfoUtil.getAppName()

val appVersionName: String get() = SystemInfoUtil.getVersionName()

val appVersionCode: Int get() = SystemInfoUtil.getVersionCode()

val deviceId: String get() = SystemInfoUtil.getDeviceId()

fun isDarkTheme(): Boolean = SystemUiUtil.isDarkTheme()

fun isInstall(pkg: String): Boolean = PackageUtil.isInstall(pkg)

fun isMainProcess(context: Context): Boolean = ProcessUtil.isMainProcess(context)

fun writeClipBoardInfo(text: String) = ClipBoardUtil.copyText(text)

fun saveBitmapInExternal(
    bitmap: Bitmap,
    fileName: String = "${System.currentTimeMillis()}.png",
    relativePath: String? = null,
    quality: Int = 75,
    action: (path: String) -> Unit
) = BitmapUtil.saveBitmapInExternal(bitmap, fileName, relativePath, quality, action)
