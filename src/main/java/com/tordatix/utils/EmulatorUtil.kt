/*
 * Decides whether the app runs on an emulator by matching fixed markers against the
 * android.os.Build fields. It reads only those static fields and keeps no state.
 */
package com.tordatix.utils

import android.os.Build

/**
 * 通用模拟器检测函数
 * 只做基础检测，不使用反射
 */
fun isEmulator(): Boolean {
    // The checks are ORed left to right, so the first match returns true and the rest are skipped.
    // Most fields are lowercased first, but the MODEL, MANUFACTURER, HOST, "Andy" and TAGS tests
    // compare case-sensitively. As an example, any PRODUCT containing "SDK" or "sdk" returns true.
    return Build.FINGERPRINT.lowercase().startsWith("generic") ||
            Build.FINGERPRINT.lowercase().contains("vbox") ||
            Build.FINGERPRINT.lowercase().contains("test-keys") ||
            Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            (Build.BRAND.lowercase().startsWith("generic") && Build.DEVICE.lowercase().startsWith(
                "generic"
            )) ||
            "google_sdk" == Build.PRODUCT.lowercase() ||
            Build.PRODUCT.lowercase().contains("simulator") ||
            Build.PRODUCT.lowercase().contains("sdk") ||
            Build.PRODUCT.lowercase().contains("emulator") ||
            Build.HARDWARE.lowercase().contains("goldfish") ||
            Build.HARDWARE.lowercase().contains("ranchu") ||
            Build.BOARD.lowercase().contains("nox") ||
            Build.BOOTLOADER.lowercase().contains("nox") ||
            Build.PRODUCT.lowercase().contains("nox") ||
            Build.SERIAL.lowercase().contains("nox") ||
            Build.BRAND.lowercase().contains("generic") || Build.DEVICE.lowercase()
                .contains("generic") ||
            Build.HOST.startsWith("Build") ||  // 模拟器特征
            Build.PRODUCT.contains("Andy") ||
            Build.TAGS.contains("test-keys")    // 测试密钥
}
