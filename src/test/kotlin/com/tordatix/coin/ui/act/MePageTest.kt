/*
 * Saves three ClothesDB cards in LitePal, opens MeAct, and checks the row labels, the figures the
 * page shows from the cards, and which activity each row's click starts. The lateinit field me
 * must be assigned before opened() is called, because opened() reads the next started intent from
 * both the application's shadow and me's shadow. Each call to opened() takes the intent it finds,
 * so each row's click is checked against a fresh queue.
 */
package com.tordatix.coin.ui.act

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.view.act.FeedAct
import com.tordatix.coin.databinding.ActMeBindingImpl
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.utils.tts.MinimaxVoiceCatalog
import com.tordatix.coin.vm.ShareVM
import com.tordatix.login.act.LogInAct
import com.tordatix.models.about.act.AboutAct
import com.tordatix.models.account.act.AccountAct
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The me page from the home's user header: figures from the saved cards, each row's label and screen. */
@RunWith(RobolectricTestRunner::class)
class MePageTest {

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Idles the looper and polls for up to 5 s of wall time, then returns the class name of the
     * first intent found. On timeout it returns null, which makes the caller's equality check
     * fail.
     */
    private fun opened(): String? {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            idle()
            (shadowOf(app).nextStartedActivity ?: shadowOf(me).nextStartedActivity)?.let { return it.component?.className }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Reading this, including through opened(), before the test assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var me: MeAct

    @Test
    fun showsTheFiguresFromTheCardsAndEachRowOpensItsScreen() {
        LitePal.initialize(app)
        // save() returns false when LitePal does not store the row, so each insert is asserted.
        assertTrue(ClothesDB("en", "zh", "apple", "苹果", createTime = 1, masteryLevel = 5).save())
        assertTrue(ClothesDB("en", "zh", "cup", "杯子", createTime = 2, masteryLevel = 0).save())
        // The cards have masteryLevel 5, 0 and 0; the figures asserted below are 1 and 2.
        assertTrue(ClothesDB("en", "zh", "pear", "梨", createTime = 3, masteryLevel = 0).save())
        ShareVM.speakerName.value = ""   // no voice picked yet
        me = Robolectric.buildActivity(MeAct::class.java).setup().get()
        // Each row reads its label; the voice row shows the voice speaking before any pick.
        val page = me.binding as ActMeBindingImpl
        // The cast to the generated ActMeBindingImpl exposes the unnamed mboundView fields, and
        // rows without their own id are reached through a named child's parent. Each label is read
        // as the text of the row's first child, in page order.
        val labelled = listOf(page.linearLayout, page.mboundView8, page.mboundView9, page.mboundView10, page.textViewTwelve.parent,
            page.textViewSeven.parent, page.switchButton.parent, page.mboundView11, page.mboundView12, page.mboundView13, page.mboundView14)
        assertEquals(
            listOf("开通会员", "母语", "学习语言", "朗读音色", "朗读音量", "朗读语速", "拍照后裁剪", "意见反馈", "隐私政策", "账号管理", "关于我们"),
            labelled.map { ((it as ViewGroup).getChildAt(0) as TextView).text.toString() },
        )
        // With no login, 登录 is shown only as a hint, so the hint is read rather than the text.
        assertEquals("登录", me.binding.textViewNine.hint.toString())
        // The expected name comes from MinimaxVoiceCatalog for the current target language,
        // because speakerName was left empty.
        assertEquals(MinimaxVoiceCatalog.getSelectedVoice(app, ShareVM.targetLanguage.value).displayName, me.binding.textViewEleven.text.toString())
        val end = System.currentTimeMillis() + 5_000
        // The figures appear after the page is shown, so the test waits up to 5 s for the first
        // one before it reads both.
        while (me.binding.textViewFour.text.toString() != "1" && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertEquals("1", me.binding.textViewFour.text.toString())
        assertEquals("2", me.binding.textViewSix.text.toString())

        // The keys are bound references to the view model's click handlers, and mapOf keeps
        // insertion order, so the rows are clicked in the listed order.
        val rows = mapOf(
            me.viewModel::clickVIP to VipAct::class.java, me.viewModel::clickFeedBack to FeedAct::class.java,
            me.viewModel::clickAccount to AccountAct::class.java, me.viewModel::clickAbout to AboutAct::class.java,
            me.viewModel::clickLogin to LogInAct::class.java, me.viewModel::clickLanguageTo to LanguageSelectAct::class.java,
            me.viewModel::clickVoiceSelect to VoiceSelectAct::class.java,
        )
        rows.forEach { (click, screen) -> click(); assertEquals(screen.name, opened()) }
        // The review card is clicked as a view rather than through the view model.
        me.binding.clReview.performClick()
        assertEquals(StudyAct::class.java.name, opened())
    }
}
