/*
 * Function forms of the app facts in UtilsKt.kt (a `val appName` and a `fun getAppName()` can't
 * share one file facade), forwarding to SystemInfoUtil.
 */
package com.tordatix.utils

import android.graphics.drawable.Drawable

fun getAppName(): String = SystemInfoUtil.getAppName()

fun getAppLogo(): Drawable = SystemInfoUtil.getAppIcon()

fun getAppVersionName(): String = SystemInfoUtil.getVersionName()

fun getAppVersionCode(): Int = SystemInfoUtil.getVersionCode()

fun getDeviceId(): String = SystemInfoUtil.getDeviceId()
