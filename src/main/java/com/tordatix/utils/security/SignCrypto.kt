/*
 * Decrypts Base64 strings with AES in CBC mode with PKCS5 padding, using a key and IV fixed in
 * constants. Any failure is rethrown as a RuntimeException.
 */
package com.tordatix.utils.security

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object SignCrypto {
    // 密钥必须和加密工具完全一致！
    private const val SECRET_KEY = "YOUR_AES_KEY_16B"
    private const val SECRET_IV = "@k59bj10f9xi1k2="

    fun decrypt(encryptedText: String): String {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The key bytes use the platform default charset, and cipher.init throws unless they
            // come to 16, 24 or 32 bytes.
            val key = SecretKeySpec(SECRET_KEY.toByteArray(), "AES")
            val iv = IvParameterSpec(SECRET_IV.toByteArray())

            // 密文复原：Base64解码→解密→转明文
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            val encryptedBytes = Base64.decode(encryptedText,Base64.NO_WRAP)
            val decryptedBytes = cipher.doFinal(encryptedBytes)

            // 字节转字符串返回
            String(decryptedBytes)
        } catch (e: Exception) {
            throw RuntimeException("解密失败", e)
        }
    }
}
