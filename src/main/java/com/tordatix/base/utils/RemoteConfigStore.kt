/*
 * Keeps the parsed remote config in memory and serves lookups from it. Every read calls
 * `ensureLoaded` first, so the first read after process start lazily parses the JSON cached in
 * `BaseSp.config`. `load` replaces the whole map at once.
 */
package com.tordatix.base.utils

import com.tordatix.log.KLog

/**
 * 远程配置内存缓存。
 *
 * 内存为空时，读取前会从 [BaseSp.config] 恢复。
 */
object RemoteConfigStore {

    private const val TAG = "RemoteConfig"

    @Volatile
    private var blocks: Map<String, Map<String, String>> = emptyMap()

    /** 内存为空时从 SP 恢复缓存的 configInfo */
    fun ensureLoaded() {
        // If the cached JSON parses to an empty map, blocks stays empty, so every later read
        // re-parses the cache.
        if (blocks.isNotEmpty()) return
        val cached = BaseSp.config
        if (cached.isNotEmpty()) {
            KLog.i("$TAG 从本地缓存恢复配置")
            load(cached)
        }
    }

    /** 读取任意配置项，不存在时返回空字符串 */
    operator fun get(blockKey: String, entryKey: String): String {
        ensureLoaded()
        return blocks[blockKey]?.get(entryKey).orEmpty()
    }

    /** 读取整块配置 */
    fun getBlock(blockKey: String): Map<String, String> {
        ensureLoaded()
        return blocks[blockKey] ?: emptyMap()
    }

    /** 通用布尔解析：仅 "1" 为 true */
    fun isEnabled(blockKey: String, entryKey: String): Boolean =
        get(blockKey, entryKey) == "1"

    /**
     * 加载接口原始 configInfo 字符串。
     */
    fun load(configInfoJson: String) {
        // This replaces all blocks. Unparsable or blank JSON therefore wipes previously loaded
        // config.
        blocks = RemoteConfigParser.parseConfigInfo(configInfoJson)
        KLog.i("$TAG 配置已加载 blocks=${blocks.keys}")
    }
}
