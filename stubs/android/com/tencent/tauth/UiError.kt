/*
 * Stand-in for QQ Connect (com.tencent.tauth): the error a sign-in or API call reports.
 */
package com.tencent.tauth

class UiError(val errorCode: Int, val errorMessage: String?, val errorDetail: String?) {
    override fun toString(): String = "UiError(code=$errorCode, message=$errorMessage, detail=$errorDetail)"

    internal companion object {
        const val UNAVAILABLE = -6

        fun unavailable() = UiError(UNAVAILABLE, "QQ sign-in is not available in this build", null)
    }
}
