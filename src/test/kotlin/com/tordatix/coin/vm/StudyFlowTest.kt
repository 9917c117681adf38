/*
 * Seeds four word cards in LitePal before each test, then checks StudyStatistics' counts and id
 * lists, a StudyViewModel study that records each answer and builds the completion intent, and
 * CardStackView's show callbacks. The ids passed to the study are the cards' createTime values,
 * which level() also looks cards up by. Loading and level updates are awaited by draining the main
 * looper in waitUntil, so no assertion reads a level before it has been written.
 */
package com.tordatix.coin.vm

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.act.StudyCompleteAct
import com.tordatix.coin.ui.view.CardStackView
import com.tordatix.utils.Utils
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The me page's figures, a study of the to-review words that records each answer, and the study's card stack. */
@RunWith(RobolectricTestRunner::class)
class StudyFlowTest {

    /**
     * Read through the getter on each use, so it returns the context Robolectric holds for the
     * running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Taken once per test instance. The due card is set 1 000 ms before it and the later card 86
     * 400 000 ms (one day) after it, so only the first is past due.
     */
    private val now = System.currentTimeMillis()

    /**
     * Saves the card at once and returns it; createTime doubles as the id that the study code and
     * level() find cards by.
     */
    private fun card(word: String, createTime: Long, level: Int, nextReview: Long) =
        ClothesDB("en", "zh", word, "t-$word", createTime = createTime, masteryLevel = level, nextReviewTime = nextReview)
            .also { it.save() }

    /**
     * Reads the stored level back from the database; the !! fails the test if no card has that
     * createTime.
     */
    private fun level(createTime: Long) =
        LitePal.where("createTime = ?", createTime.toString()).findFirst(ClothesDB::class.java)!!.masteryLevel

    /**
     * Polls up to 500 rounds, each draining the main looper and then sleeping 10 ms, so it gives
     * up after about five seconds plus idle time and fails with "timed out".
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Builds a fresh StudyViewModel and blocks until loadCards calls back, so cards are filled
     * before any answer.
     */
    private fun studied(ids: LongArray): StudyViewModel {
        val vm = StudyViewModel()
        var loaded = false
        vm.loadCards(ids) { loaded = true }
        waitUntil { loaded }
        return vm
    }

    @Before
    fun setUp() {
        Utils.init(app)
        LitePal.initialize(app)
        // Four cases: 100 is new at level 0, 200 is at level 2 and overdue, 300 is at level 5, and
        // 400 is at level 3 but not due until tomorrow.
        card("new", 100, 0, 0)
        card("due", 200, 2, now - 1000)
        card("known", 300, 5, 0)
        card("later", 400, 3, now + 86_400_000)
    }

    @Test
    fun studyingTheReviewWordsRecordsAnswersAndMovesTheCounts() {
        // Before any answer, 1 matches masteredIds' single id (300), 2 matches reviewIds' two ids,
        // and the rate is 0.
        assertEquals(StudyStatistics(1, 2, 0), StudyStatistics.load())
        val ids = StudyStatistics.reviewIds()
        // The overdue card 200 comes before the new card 100; 400 is left out as not yet due, and
        // 300 is returned by masteredIds instead.
        assertArrayEquals(longArrayOf(200, 100), ids)
        assertArrayEquals(longArrayOf(300), StudyStatistics.masteredIds())

        val vm = studied(ids)
        // The return is false after the first of the two cards and true once the second has been
        // answered.
        assertFalse(vm.answer(0, known = false))
        assertTrue(vm.answer(1, known = true))
        assertTrue(vm.answer(1, known = false))   // a card is answered once
        // 200 drops from level 2 to 1 when forgotten, and 100 rises from 0 to 1 when known.
        waitUntil { level(200) == 1 && level(100) == 1 }

        val extras = vm.completeIntent(app)
        assertEquals(2, extras.getIntExtra(StudyCompleteAct.EXTRA_TOTAL_COUNT, -1))
        assertEquals(1, extras.getIntExtra(StudyCompleteAct.EXTRA_CORRECT_COUNT, -1))
        assertEquals(1, extras.getIntExtra(StudyCompleteAct.EXTRA_WRONG_COUNT, -1))
        // One known out of two answered gives 1 / 2 = 50 percent.
        assertEquals(50f, extras.getFloatExtra(StudyCompleteAct.EXTRA_CORRECT_RATE, -1f), 0f)
        assertArrayEquals(longArrayOf(100), extras.getLongArrayExtra(StudyCompleteAct.EXTRA_WORD_IDS))
        // the forgotten card stays due, the known one waits a day
        assertEquals(StudyStatistics(1, 1, 50), StudyStatistics.load())
    }

    @Test
    fun allWrongListsTheMissedWords() {
        val vm = studied(longArrayOf(100, 200))
        vm.answer(0, known = false)
        vm.answer(1, known = false)
        // Both cards end at level 1: 200 falls from 2, and 100, which was at 0, reaches 1 as well.
        waitUntil { level(200) == 1 && level(100) == 1 }
        val extras = vm.completeIntent(app)
        assertEquals(0, extras.getIntExtra(StudyCompleteAct.EXTRA_CORRECT_COUNT, -1))
        assertEquals(0f, extras.getFloatExtra(StudyCompleteAct.EXTRA_CORRECT_RATE, -1f), 0f)
        assertArrayEquals(longArrayOf(100, 200), extras.getLongArrayExtra(StudyCompleteAct.EXTRA_WORD_IDS))
        // With no card known, the counts are the same as before the study: the review count stays
        // 2 and the rate stays 0.
        assertEquals(StudyStatistics(1, 2, 0), StudyStatistics.load())
    }

    @Test
    fun noWordsToStudy() {
        // An empty id list loads no cards, and answering position 0 then returns false instead of
        // throwing.
        val vm = studied(longArrayOf())
        assertTrue(vm.cards.isEmpty())
        assertFalse(vm.answer(0, known = true))
        // An id that matches no createTime also loads nothing.
        assertTrue(studied(longArrayOf(999)).cards.isEmpty())
        // No answers are recorded in this test, so the rate reads 0.
        assertEquals(0, StudyStatistics.load().accuracyRate)
    }

    @Test
    fun theCardStackShowsOnlyCardsThatExist() {
        // Collects the positions reported through onCardShow, in order.
        val shown = mutableListOf<Int>()
        val stack = CardStackView(app)
        stack.setCardStackListener(object : CardStackView.CardStackListener {
            override fun onCardSwiped(position: Int, direction: CardStackView.SwipeDirection) {}
            override fun onAllCardsSwiped() {}
            override fun onCardShow(position: Int) { shown += position }
        })
        stack.setAdapter(object : CardStackView.CardAdapter {
            // Two cards, at positions 0 and 1.
            override val count = 2
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) = View(parent.context)
        })
        // Each swipe is followed by 500 ms of looper time, so its posted work runs before the next
        // swipe.
        repeat(2) { stack.swipeRight(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        // The first swipe shows position 1. The second would show position 2, which count 2 rules
        // out, so nothing more is reported; setting the adapter reports no position 0 here.
        assertEquals(listOf(1), shown)
    }
}
