/*
 * Keeps a persisted free-use counter under one preference key, defaulting to 1 when unset; callers
 * read it, decrement it on use and top it up once it runs out.
 */
package com.tordatix.coin.utils

import com.tordatix.log.KLog
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spPutInt

/**
 * 免费次数工具类
 * 管理剩余的免费使用次数
 */
class FreeSizeUtil {

    companion object {

        /**
         * 获取剩余免费次数
         * 默认为1次
         */
        fun getFreeSize(): Int {
            return spGetInt("sp_constant.ABC", 1)
        }

        /**
         * 使用一次免费次数
         */
        fun removeFreeSize() {
            val size = getFreeSize()
            // Only a negative count stops the decrement, so a count of 0 is still written as -1.
            if (size < 0) return
            spPutInt("sp_constant.ABC", size-1)
            KLog.i("MainFg - 使用免费次数，剩余: ${size-1}")
        }

        /**
         * 免费次数用完时增添一次免费次数
         */
        fun addFreeSize() {
            var size = getFreeSize()
            if (size <= 0) {
                size+=1
                spPutInt("sp_constant.ABC", size)
            }
        }
    }
}
