package com.tordatix.base.mode.shield

/**
 * 判断是否允许展示广告
 **/
interface OnShieldingListener {
    suspend fun isCanAd(): Boolean
}
