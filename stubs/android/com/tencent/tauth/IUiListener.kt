/*
 * Stand-in for QQ Connect (com.tencent.tauth): the result listener of a sign-in or API call. The
 * stand-in answers every call with onError.
 */
package com.tencent.tauth

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError?)
    fun onCancel()
    fun onWarning(code: Int)
}
