/*
 * The request signer HmacSHA256Signature calls. Its algorithm and key are not in the tree (the
 * original is native), and none is made up here: s gives an empty signature, so requests go out
 * unsigned and it is for the server to accept or refuse them.
 */
package com.tordatix.utils.core

object N {
    @Suppress("UNUSED_PARAMETER")
    fun s(timestamp: String, appVersionName: String, pkg: String, requestId: String): String = ""
}
