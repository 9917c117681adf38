/*
 * Saves two cards, one two days before today and one today, opens MainAct and finds CenterFg among
 * the top-level fragments and their children. The test then checks the list order, the detail
 * intent from a tapped row, and that rename and delete called on ClothesDetailAct reach the list.
 * idleUntil() and words() pair wall-clock sleeps with looper idling, so work done off the main
 * thread can finish between checks.
 */
package com.tordatix.coin.ui.act

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tordatix.coin.R
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.fg.CenterFg
import com.tordatix.coin.vm.CenterVM
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Two saved cards on the home list; a tap opens one's detail, where renaming and deleting show in the list. */
@RunWith(RobolectricTestRunner::class)
class WordCardTest {

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * After 10 s this gives up without failing, and the assert that follows reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
    }

    /**
     * Idles ten rounds, lays the list out 5000 px tall so both rows are created, and returns the
     * tv_text_origin texts in child order. Children without that view give null, and mapNotNull
     * drops them.
     */
    private fun words(list: RecyclerView): List<String> {
        repeat(10) { Thread.sleep(20); idle() }
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_text_origin)?.text?.toString() }
    }

    @Test
    fun aTappedCardOpensItsDetailWhereRenameAndDeleteReachTheList() {
        LitePal.initialize(app)
        // Times are offsets from CenterVM's start of today: minus 2 × 86,400,000 ms is two days
        // back, and plus 1000 ms is one second into today, so the two cards fall on different
        // days.
        val today = CenterVM().getTodayStartTime()
        ClothesDB("en", "zh", "cup", "杯子", createTime = today - 2 * 86_400_000L).save()
        ClothesDB("en", "zh", "apple", "苹果", createTime = today + 1000).save()
        val main = Robolectric.buildActivity(MainAct::class.java).setup().get()
        idle()
        // Each top fragment is listed after its own child fragments, so CenterFg is found whether
        // it sits at the top level or is nested.
        val home = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<CenterFg>().single()
        val list = home.requireView().findViewById<RecyclerView>(R.id.rv_clothes)
        // apple, created today, is listed before cup.
        assertEquals(listOf("apple", "cup"), words(list))

        (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.tv_text_origin)?.text == "cup" }.performClick()
        // The row's click starts the detail through MainAct, so the intent is recorded on that
        // activity's shadow.
        val detailIntent = shadowOf(main).nextStartedActivity
        assertEquals(ClothesDetailAct::class.java.name, detailIntent.component?.className)
        val detail = Robolectric.buildActivity(ClothesDetailAct::class.java, detailIntent).setup().get()
        // currentClothes() stays null until the detail has loaded its card.
        idleUntil { detail.currentClothes() != null }
        assertEquals("cup", detail.currentClothes()!!.sourceWord)

        // rename and delete are called directly on the detail, and words() idles before reading
        // the list, so the changes have time to arrive.
        detail.rename(detail.currentClothes()!!, "mug")
        assertEquals(listOf("apple", "mug"), words(list))
        detail.delete(detail.currentClothes()!!)
        assertEquals(listOf("apple"), words(list))
    }
}
