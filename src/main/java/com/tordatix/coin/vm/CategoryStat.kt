/*
 * Holds a category key with its count, compared by value.
 */
package com.tordatix.coin.vm

data class CategoryStat(val categoryKey: String, val count: Int)
