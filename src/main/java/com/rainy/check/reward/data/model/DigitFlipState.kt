/*
 * Models a blind flip of a hidden amount of up to three digits, revealed from the units place
 * leftward. The digits and the revealed count drive every getter: coins shown so far, a ceiling
 * with 9 in hidden places, the full amount, and three display faces. The cap and coin totals are
 * only carried along.
 */
package com.rainy.check.reward.data.model

/**
 * 多位盲翻（数字翻牌）状态。
 *
 * 最多挖 3 位（百/十/个）。
 * [digits] 为整数每位，高位在前（如 235 → [2,3,5]）。
 * [revealed] 已翻开的位数，从最右侧（个位）开始向左。
 */
data class DigitFlipState(
    val digits: List<Int>,
    val revealed: Int,
    /** 本次金额上限，默认 [HARD_CAP] */
    val tierCap: Int = HARD_CAP,
    /** 累计的广告金币 */
    val bankedAdCoins: Int = 0,
    /** 累计的免费金币 */
    val freeCoins: Int = 0,
) {
    /** 共 3 位可挖（百/十/个）*/
    val canFlipMore: Boolean get() = revealed < minOf(digits.size, PLACE_COUNT)

    /** 已翻开位数对应的数值（高位 * 10 + 低位，未翻位算作 0） */
    val currentCoins: Int
        get() {
            // Folds the lowest k digits, so [2,3,5] with 2 revealed gives 35.
            val k = revealed.coerceAtMost(PLACE_COUNT)
            if (k <= 0) return 0
            return digits.takeLast(k.coerceAtMost(digits.size)).fold(0) { acc, d -> acc * 10 + d }
        }

    /** 未翻位用 9 代入的动态上限 */
    val knownMaxCoins: Int
        get() {
            if (digits.isEmpty()) return 0
            val k = revealed.coerceIn(0, digits.size)
            val show = PLACE_COUNT.coerceAtMost(PLACE_COUNT)
            return digits.mapIndexed { index, value ->
                val placeFromRight = digits.lastIndex - index
                // For example, [2,3,5] with 1 revealed becomes 9,9,5, which is 995; any places
                // above the third keep their own digit.
                if (placeFromRight < show && placeFromRight >= k) 9 else value
            }.fold(0) { acc, d -> acc * 10 + d }
        }

    /** 全部位组成的数值 */
    val maxCoins: Int get() = digits.fold(0) { acc, d -> acc * 10 + d }

    /** 占位符 [百,十,个]：已翻开=该位数字；剩余="_"；位数不足 3 位补 "_" */
    val placeFaces: List<String>
        get() {
            val list = digits.takeLast(PLACE_COUNT)
            // Left-pads with -1, so [7,4] becomes [-1,7,4], and with 1 revealed the faces are
            // _,_,4.
            val padded = if (list.size < PLACE_COUNT) List(PLACE_COUNT - list.size) { -1 } + list else list
            val k = revealed.coerceIn(0, PLACE_COUNT)
            return padded.mapIndexed { index, value ->
                val placeFromRight = PLACE_COUNT - 1 - index
                when {
                    // The sign check keeps padding slots as underscores even when the revealed
                    // count covers them.
                    placeFromRight < k && value >= 0 -> value.toString()
                    else -> "_"
                }
            }
        }

    /** 提示框：下一张翻哪一位 */
    val tipPlaceFromRight: Int? get() = if (canFlipMore) revealed else null

    val nextPlaceName: String
        get() = when (revealed) {
            // A revealed count of 0, or 3 and above, falls back to the generic label.
            1 -> "十位"
            2 -> "百位"
            else -> "下一位"
        }

    companion object {
        const val PLACE_COUNT: Int = 3
        /** 翻牌金额硬上限 */
        const val HARD_CAP: Int = 500
        /** 展示用理论极值（3 位全 9） */
        const val DISPLAY_MAX_IDLE: Int = 999
        const val HIGH_ECPM_LINE: Double = 120.0
        const val MID_ECPM_LINE: Double = 40.0
    }
}
