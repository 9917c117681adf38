/*
 * Verifies the app's signing certificate. It hashes the first signature with SHA-256 into
 * colon-separated uppercase hex, then compares that, ignoring case, against fingerprints decrypted
 * through SignCrypto. A completed comparison, true or false, is cached for the life of the
 * process. Early failures and exceptions return false without caching, so they are retried on the
 * next call.
 */
package com.tordatix.utils.security

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object SignChecker {
    @Volatile
    private var cachedResult: Boolean? = null // 缓存校验结果（避免重复计算）

    /**
     * 检查当前 APK 签名是否有效
     * 逻辑：读取当前签名 → SHA-256加密 → 与预存加密指纹比对
     */
    fun isValidApp(context: Context): Boolean {
        // 1. 缓存命中：直接返回结果
        cachedResult?.let { return it }
        val startTimeMillis = System.currentTimeMillis()
        try {
            // 2. 读取当前 APK 实际签名指纹
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES // 读取签名
            )
            // 处理多签名：取第一个有效签名（APK 通常仅1个有效签名）
            val actualSignature = packageInfo.signatures?.firstOrNull() ?: run {
                // Having no signature returns false before the cache is written.
                return false
            }
            // 3. 对实际签名做SHA-256加密（与预存指纹格式一致）
            val actualDigestHex = sha256Hex(actualSignature.toByteArray())
            // 4. 比对：实际加密指纹 vs 所有预存合法指纹
            val expectedHashes = loadExpectedHashes()
            // An empty list means decryption failed, and the app is then treated as invalid.
            if (expectedHashes.isEmpty()) {
                return false
            }
            val isValid = expectedHashes.any { expected ->
                actualDigestHex.equals(expected, ignoreCase = true) // 忽略大小写比对
            }
            // 5. 缓存结果，返回校验状态
            cachedResult = isValid
            val endTimeMillis = System.currentTimeMillis()
            val useTime = endTimeMillis - startTimeMillis
            "use time:$useTime"
            return isValid

        } catch (e: Exception) {
        }
        // 任何异常（如读取签名失败、加密失败）均判定为无效
        return false
    }

    /**
     * 预存的加密签名指纹列表，解密失败时返回空列表
     */
    private fun loadExpectedHashes(): List<String> {
        // SignCrypto.decrypt throws on any bad entry, so a single failure discards all five
        // fingerprints.
        try {
            return listOf(
                // 第1个加密指纹
                SignCrypto.decrypt("y1nKhZtFbQnVizfJUSrToUbT1BE7kZyVqxLL41puL4RTmHDLLQXxvK6WloknyhU3MpGxA9n01VTuZWf649G/QRTkr8MmTXucjn4RsfnKeaU/CKU5Sxjwbik70EnDz4q/"),
                // 第2个加密指纹
                SignCrypto.decrypt("cJKKS6D/yd22BLy17hAmtqV3z7uYCKRJGTDnL390sHnX2swoZM9zrdZYUuIpzJXs0r2K+Mkb+1tAa6NN9Ps2SSMARYvPHz4ftQItcB3sEkW20NAs75Gz+oDqdaF0NlS8"),
                // 第3个加密指纹
                SignCrypto.decrypt("0u5+LYwRxUQaiIACYO95efXvZEOS/+n8g6LZpywWzOGHFdxyeyW1LZ/PmLmZVjU8BZWiHc2tI2lVmC/RgJZi7oQxLdtSGexPkJHRLn5KAtZMtiQMeTsiFuh9M5ulKs/X"),
                // 第4个加密指纹
                SignCrypto.decrypt("ZTvMINZ4sFDnGtl6PhuFB7WU/z6/kw7q09kKrJRNOb1jrKjD8JP5SGvb+Rddt8uAepoM0+o5kt3V9tyf11Qcne8t0qC7PwBFLydptdMSAchrdj+WaC5ruIt/mIBva4Ln"),
                // 第5个加密指纹
                SignCrypto.decrypt("ia370vnnGsMuJi020/UCgzXqu2Py2AyrFJY7/y6HW+MxrKm/t7COB/NS4FGCldkI3gBzOo6gLo1AmybmzN34aUHfOcWbYDHBFq3nL9PwgfgyMsxCrwNmFPlobPWPaGSS")
            )
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * 辅助方法：签名字节做SHA-256，返回带冒号的Hex
     * @param bytes 签名字节（从 APK 读取）
     * @return 格式：AA:BB:CC:...
     */
    private fun sha256Hex(bytes: ByteArray): String {
        // Each byte becomes two uppercase hex digits, so bytes 0x0A and 0xFF give "0A:FF". A
        // 32-byte SHA-256 digest therefore yields 95 characters.
        return MessageDigest.getInstance("SHA-256")
            .digest(bytes)
            .joinToString(":") { "%02X".format(it) } // 转Hex+冒号
    }
}
