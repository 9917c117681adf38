/*
 * Wraps a server reply. Success and timeout are decided only by comparing code with fixed strings,
 * and failedMsg falls back to a default text.
 */
package com.tordatix.base.view.response

data class BaseResponse<T>(
    val code: String,
    val result: T?,
    // 错误信息
    val msg: String?,
    val message: String?
) {

    companion object {
        /**
         * 成功的 code
         */
        private const val SUCCESS_CODE = "000000"

        /**
         * 超时的 code
         */
        private const val TIME_OUT_CODE = "999999"

    }

    /**
     * 请求失败时的提示信息
     */
    fun failedMsg(): String {
        // Only msg is read here; message is ignored.
        return msg ?: "请求失败"
    }

    val isSuccess: Boolean
        get() = code == SUCCESS_CODE

    /**
     * 是否超时
     */
    val isTimeOut: Boolean
        get() = code == TIME_OUT_CODE
}
