/*
 * Neither method reads or changes any state, so calls do nothing.
 */
package com.tordatix.utils.security

// 加密调试工具（空实现）
object SignCryptoDebugger {

    fun testCrypto() {
    }

    fun generateEncryptedSignatures() {
    }

}
