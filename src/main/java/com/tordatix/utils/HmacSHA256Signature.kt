/*
 * Builds and checks request signatures by passing the four request values to N.s and comparing the
 * string it returns.
 */
package com.tordatix.utils

import com.tordatix.utils.core.N

class HmacSHA256Signature {

    companion object {
        //接口签名生成
        fun generateHmacSHA256Signature(
            timestamp: String,
            appVersionName: String,
            pkg: String,
            requestId: String,
        ): String {
            return N.s(timestamp, appVersionName, pkg, requestId)

        }

        fun verifyHmacSHA256Signature(
            timestamp: String,
            pkg: String,
            appVersionName: String,
            requestId: String,
            receivedSignature: String,
        ): Boolean {
            // Positionally this takes pkg before appVersionName, unlike the generator, yet it
            // hands N.s the same order; the check is exact string equality.
            return N.s(timestamp, appVersionName, pkg, requestId) == receivedSignature
        }
    }

}
