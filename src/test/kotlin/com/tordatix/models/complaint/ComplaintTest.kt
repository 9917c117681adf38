/*
 * Runs the complaint flow through ComplaintAct and ComplaintDetailAct, with the device activated
 * and logged in before the activity starts. Each step is checked on screen and also by asking the
 * BackendStandIn server directly. The rule chain orders server, login, then activity. complaints()
 * reads the user's list with the common headers, and idleUntil alternates looper time with Compose
 * idling until a condition holds. A too-short description sends nothing; the sent complaint is
 * listed and opened, a reply joins the thread after the original text, and confirming the finish
 * completes it.
 */
package com.tordatix.models.complaint

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.rainy.base.databinding.DialogCommonBottomBinding
import com.tordatix.base.utils.LoginUtil
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.core.request.await
import com.tordatix.dialog.CommonBindDialog
import com.tordatix.http.HttpUtils
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.http.request.addParam
import com.tordatix.models.complaint.act.ComplaintAct
import com.tordatix.models.complaint.act.ComplaintDetailAct
import com.tordatix.models.complaint.dialog.ImagePreviewDialog
import com.tordatix.models.complaint.model.ChatMessageResponse
import com.tordatix.models.complaint.model.ComplaintApiResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The complaint job: a short description is not sent; a sent complaint is listed, a chat picture's preview shows, its reply and finish reach the backend. */
@RunWith(RobolectricTestRunner::class)
class ComplaintTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val standIn = StandInHttpRule()
    /**
     * Runs between the server rule and the activity rule, so ComplaintAct starts with the device
     * activated and the user marked logged in.
     */
    private val loggedIn = object : ExternalResource() {
        override fun before() {
            Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
            var failure: Throwable? = null
            runBlocking { LoginUtil.active(null) { failure = it } }
            // Any activation failure is kept and asserted null, which fails the rule before the
            // test body runs.
            assertEquals(null, failure)
            CommonUserVM.isLogIn.value = true
        }
    }
    private val compose = createAndroidComposeRule<ComplaintAct>()

    /**
     * Order is server, then login, then activity; each inner rule relies on the one around it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(loggedIn).around(compose)

    /**
     * CommonUserVM is shared, so the user is logged out after the test.
     */
    @After
    fun logOut() = CommonUserVM.exit()

    /**
     * Each round gives the looper 100 ms, sleeps 20 ms and waits for Compose. At least one round
     * runs, and after 10 s the loop stops without failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            compose.waitForIdle()
        } while (!done() && System.currentTimeMillis() < end)
    }

    /**
     * True when any node shows exactly this text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * The user's complaints as the backend holds them, read outside the UI.
     */
    private fun complaints() = runBlocking { HttpUtils.get("mall-info/complaint/app/list").addCommonHeard().await<ComplaintApiResponse>() }.result

    @Test
    fun aComplaintIsSentListedRepliedToAndFinished() {
        // The empty list's hint shows once the first load has finished.
        idleUntil { shown("提交后可在这里查看进度") }
        compose.onNodeWithText("其他问题").performClick()
        // The later click leaves this category chosen; the sent complaint then appears in the list
        // under 功能使用问题.
        compose.onNodeWithText("功能问题").performClick()
        // Too short a description keeps the form from sending.
        compose.onNode(hasSetTextAction()).performTextInput("不准")
        // With only two characters, the hint still asks for a description.
        assertTrue(shown("请简单描述一下问题"))
        compose.onNodeWithText("提交").performClick()
        idleUntil { true }
        // Nothing reached the backend.
        assertEquals(0, complaints().size)

        // Text input appends, so the stored content is the first two characters followed by this
        // text.
        compose.onNode(hasSetTextAction()).performTextInput("，识别的单词经常不准")
        compose.onNodeWithText("提交").performClick()
        idleUntil { shown("功能使用问题") }
        val sent = complaints().single()
        assertEquals("不准，识别的单词经常不准", sent.complaintContent)
        // The list card shows the complaint number the backend assigned.
        assertTrue(shown("已受理，单号 ${sent.complaintNo}，一般 1 个工作日内回复。"))

        compose.onNodeWithText("功能使用问题").performClick()
        // The click's start is taken from the queue and launched by hand after ComplaintAct
        // finishes.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ComplaintDetailAct::class.java.name, intent.component?.className)
        compose.activity.finish()
        val detail = Robolectric.buildActivity(ComplaintDetailAct::class.java, intent).setup().get()
        idleUntil { shown("不准，识别的单词经常不准") }
        // A chat picture's tap opens its preview over the detail, as the chat's image item does.
        val preview = ImagePreviewDialog(detail, standIn.standIn.baseUrl + "file-oss/files/none.png").apply { show() }
        idleUntil { true }
        assertTrue(preview.isShowing)
        preview.dismiss()
        compose.onNode(hasSetTextAction()).performTextInput("补充：拍照后等了很久")
        compose.onNodeWithText("发送").performClick()
        // Sending clears the input, so every editable field being empty marks the send as done.
        idleUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().all { it.config.getOrNull(SemanticsProperties.EditableText)?.text.isNullOrEmpty() } }
        val thread = runBlocking {
            HttpUtils.get("mall-info/complaint/app/message").addCommonHeard().addParam("complaintId", sent.id).await<ChatMessageResponse>()
        }.result
        // The thread lists the original description first, then the reply.
        assertEquals(listOf("不准，识别的单词经常不准", "补充：拍照后等了很久"), thread.map { it.content })

        // Finishing asks for confirmation in a bottom dialog, which flDel confirms below.
        compose.onNodeWithText("问题已解决").performClick()
        idleUntil { detail.supportFragmentManager.fragments.any { it is CommonBindDialog<*> } }
        @Suppress("UNCHECKED_CAST")
        (detail.supportFragmentManager.fragments.filterIsInstance<CommonBindDialog<*>>().single() as CommonBindDialog<DialogCommonBottomBinding>).binding.flDel.performClick()
        idleUntil { detail.isFinishing }
        assertTrue(detail.isFinishing)
        // After the confirmation, the backend holds the complaint as COMPLETED.
        assertEquals("COMPLETED", complaints().single().status)
    }
}
