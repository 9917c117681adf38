/*
 * Robolectric test of FeedVM.submit against the backend server from StandInHttpRule. The view
 * model gets its activity, its back action and its type picker as lambdas. The test then submits a
 * blank description, a missing type, a form the server is told to refuse and finally a good form,
 * reading the latest toast and the recorded feedback requests between steps.
 */
package com.tordatix.base.view.vm

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.base.view.dto.FeedDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Feedback reaches the backend stand-in only with a description and a type; a refusal keeps the screen open. */
@RunWith(RobolectricTestRunner::class)
class FeedVMTest {

    @get:Rule
    val http = StandInHttpRule()

    @Test
    fun submitSendsOnlyACompleteFormAndClosesOnceAccepted() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var closed = 0
        val vm = FeedVM().apply {
            actionAct = { act }
            actionBack = { closed++ }
            actionSelectType = {}
        }
        val feedback = http.standIn.routes.feedback

        // Whitespace-only content counts as empty, so submit stops with a toast and sends no
        // request.
        vm.feedContent.value = "   "
        vm.selectDesc.value = FeedDto("功能问题", 3)
        vm.submit()
        settle { toast() == "请描述您遇到的问题或建议" }
        vm.feedContent.value = "识别结果不对"
        vm.selectDesc.value = null
        vm.submit()
        settle { toast() == "请选择反馈类型" }
        // Neither rejected form reached the server.
        assertTrue(feedback.isEmpty())

        vm.selectDesc.value = FeedDto("功能问题", 3)
        vm.feedPhone.value = " a@b.c "
        // Makes the add route fail. The toast then carries the server's failure message, and
        // actionBack is not called.
        http.standIn.routes.failures["feed-info/message/add"] = 200
        vm.submit()
        settle { toast() == "failure set by the test" }
        assertEquals(0, closed)

        http.standIn.routes.failures.clear()
        vm.submit()
        settle { closed > 0 }
        assertEquals(1, closed)
        assertEquals(1, feedback.size)
        // The sent body holds the description, the trimmed contact, type id 3 as the string "3",
        // and version "1.0".
        assertEquals(listOf("识别结果不对", "a@b.c", "3", "1.0"), listOf("describeInfo", "contactWay", "feedTypeId", "version").map { feedback[0][it] })
        // No fragment shown during the submit remains added once it finishes.
        assertFalse(act.supportFragmentManager.fragments.any { it.isAdded })
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Runs the main looper until [done] (replies come from other threads), failing after ten seconds. */
    private fun settle(done: () -> Boolean) {
        // Unlike the polling loops in the other tests, this one fails with "timed out" instead of
        // returning quietly.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
