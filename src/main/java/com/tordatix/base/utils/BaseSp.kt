/*
 * Keeps app-wide flags, status codes, a cached config string and launch counters in one key-value
 * store named "com.tordatix.basic". Each setter writes a key that a reader reads back with a default
 * of false, 0 or an empty string, so an unsaved key behaves like a default value. Remote config
 * lookups go through RemoteConfigStore instead.
 */
package com.tordatix.base.utils

import com.tordatix.base.enums.OnLineType
import com.tordatix.base.enums.WriteListType
import com.tordatix.log.KLog
import kvstore.KeyValueStore

object BaseSp {
    private const val TAG = "BaseSp"
    private const val KEY_CONFIG: String = "com.tordatix.common.config.cache.v2"
    private const val KEY_AGREE: String = "com.tordatix.common.is.agree.privacy"
    private const val KEY_ONLINE_STATES: String = "com.tordatix.common.config.online.status"
    private const val KEY_WRITE_LIST: String = "com.tordatix.common.config.write.list.status"
    private const val KEY_COMMON_FREE_GOOD: String = "com.tordatix.common.config.free.good.status"
    private const val KEY_COLD_START_COUNT: String = "com.tordatix.common.cold.start.count"
    private const val KEY_HOT_START_COUNT: String = "com.tordatix.common.hot.start.count"

    /**
     * Created on first access, so the store is not opened until one of these methods is called.
     */
    private val mSp: KeyValueStore get() = KeyValueStore("com.tordatix.basic")

    fun setAgree() {
        mSp.putBoolean(KEY_AGREE, true)
    }

    val isAgree: Boolean
        get() = mSp.getBoolean(KEY_AGREE, false)

    var isCommonFreeGood: Boolean
        get() = mSp.getBoolean(KEY_COMMON_FREE_GOOD, false)
        set(isFree) { mSp.putBoolean(KEY_COMMON_FREE_GOOD, isFree) }

    var writeList: Int
        get() = mSp.getInt(KEY_WRITE_LIST, 0)
        set(@WriteListType status) { mSp.putInt(KEY_WRITE_LIST, status) }

    var onLineStatus: Int
        get() = mSp.getInt(KEY_ONLINE_STATES, 0)
        set(@OnLineType status) { mSp.putInt(KEY_ONLINE_STATES, status) }


    fun isInWriteList(): Boolean {
        // Only a stored value of exactly 1 counts. Any other value, or an unsaved key, gives
        // false.
        return mSp.getInt(KEY_WRITE_LIST, 0) == 1
    }

    /**
     * 上架状态为 0（或未保存）时返回 true
     */
    val isAudit: Boolean
        // The default is 0, so this reports true until onLineStatus stores a non-zero value.
        get() = mSp.getInt(KEY_ONLINE_STATES, 0) == 0

    var config: String
        get() = mSp.getString(KEY_CONFIG, "")
        set(json) { mSp.putString(KEY_CONFIG, json) }

    /**
     * 获取远程配置中指定块下的键值
     */
    fun getAppConfigWithKey(key: String, blockKey: String = "app_config"): String {
        // Returns whatever RemoteConfigStore yields, and logs only non-empty values.
        val config = RemoteConfigStore.get(blockKey, key)
        if (config.isNotEmpty()) {
            KLog.i("$TAG getConfig block=$blockKey key=$key value=$config")
        }
        return config
    }

    /**
     * 获取冷启动次数。
     */
    fun getColdStartCount(): Int {
        return mSp.getInt(KEY_COLD_START_COUNT, 0)
    }

    /**
     * 冷启动次数自增并返回最新值。
     */
    fun incrementColdStartCount(): Int {
        // Reads and then writes the counter. From an unsaved key, the first call stores and
        // returns 1, and the next stores and returns 2.
        val nextCount = getColdStartCount() + 1
        mSp.putInt(KEY_COLD_START_COUNT, nextCount)
        return nextCount
    }

    /**
     * 热启动次数自增并返回最新值。
     */
    fun incrementHotStartCount(): Int {
        // Uses the same read, increment and write as the cold-start counter, on its own key.
        val nextCount = mSp.getInt(KEY_HOT_START_COUNT, 0) + 1
        mSp.putInt(KEY_HOT_START_COUNT, nextCount)
        return nextCount
    }

}
