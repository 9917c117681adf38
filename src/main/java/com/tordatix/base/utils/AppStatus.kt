/*
 * Holds app-wide state for privacy consent. isAgree reads the persisted flag, and setAgree
 * persists consent and notifies privacyStatus observers.
 */
package com.tordatix.base.utils

import androidx.lifecycle.MutableLiveData

object AppStatus {
    /**
     * 隐私协议同意状态
     */
    val privacyStatus: MutableLiveData<Boolean> = MutableLiveData(false)
    var isFirstCreate = true
    val isAgree: Boolean
        get() = BaseSp.isAgree
    fun setAgree() {
        BaseSp.setAgree()
        privacyStatus.value = true
    }
}
