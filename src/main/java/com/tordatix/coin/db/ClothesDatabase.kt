/*
 * The word-card store as StudyCompleteAct reaches it: the cards live in LitePal's ClothesDB table,
 * and a card's id is its createTime, the key every card update and delete uses.
 */
package com.tordatix.coin.db

import android.content.Context
import com.tordatix.coin.vm.StudyStatistics

class ClothesDatabase private constructor() {

    fun clothesDao(): ClothesDao = ClothesDao

    companion object {
        private val INSTANCE = ClothesDatabase()

        /** LitePal gets its context from LitePalProvider, so the context is not needed here. */
        @Suppress("UNUSED_PARAMETER")
        fun getDatabase(context: Context): ClothesDatabase = INSTANCE
    }
}

object ClothesDao {
    /** The cards with these ids, in the order of the ids; unknown ids are skipped. */
    fun getClothesByIds(ids: LongArray): List<ClothesDB> {
        if (ids.isEmpty()) return emptyList()
        val byId = StudyStatistics.allCards().associateBy { it.createTime }
        return ids.asList().mapNotNull { byId[it] }
    }
}
