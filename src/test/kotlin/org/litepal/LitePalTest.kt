package org.litepal

import android.content.ContentValues
import androidx.test.core.app.ApplicationProvider
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.db.DistractorDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The LitePal stand-in stores the app's cards in SQLite and queries them as the view models do. */
@RunWith(RobolectricTestRunner::class)
class LitePalTest {

    private fun card(word: String, createTime: Long, category: String = "other") =
        ClothesDB("en", "zh", word, "t-$word", createTime = createTime, category = category)

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun savesQueriesUpdatesAndDeletesCards() {
        assertTrue(LitePal.findAll(DistractorDB::class.java).isEmpty())
        val apple = card("apple", 100)
        assertTrue(apple.save())
        assertTrue(card("pear", 200, "fruit").save())
        assertTrue(card("cup", 300).save())

        // where binds its arguments; order and limit as CenterVM and StoryDialogueViewModel use them
        val later = LitePal.where("createTime >= ?", "200").order("createTime desc").find(ClothesDB::class.java)
        assertEquals(listOf("cup", "pear"), later.map { it.sourceWord })
        val latest = LitePal.order("createTime desc").limit(1).findFirst(ClothesDB::class.java)!!
        assertEquals(card("cup", 300), latest)
        assertEquals(listOf("pear"), LitePal.where("category = ?", "fruit").find(ClothesDB::class.java).map { it.sourceWord })

        // saving a saved card again updates its row
        apple.reviewCount = 4
        assertTrue(apple.save())
        assertEquals(3, LitePal.findAll(ClothesDB::class.java).size)
        assertEquals(4, LitePal.where("createTime = ?", "100").findFirst(ClothesDB::class.java)!!.reviewCount)

        val values = ContentValues().apply { put("masteryLevel", 2); put("nextReviewTime", 999L) }
        assertEquals(1, LitePal.updateAll(ClothesDB::class.java, values, "createTime = ?", "200"))
        val pear = LitePal.where("createTime = ?", "200").findFirst(ClothesDB::class.java)!!
        assertEquals(2, pear.masteryLevel)
        assertEquals(999L, pear.nextReviewTime)
        assertEquals("t-pear", pear.translatedWord)

        assertEquals(1, LitePal.deleteAll(ClothesDB::class.java, "createTime = ?", "100"))
        assertEquals(listOf(200L, 300L), LitePal.findAll(ClothesDB::class.java).map { it.createTime }.sorted())
    }
}
