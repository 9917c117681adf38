/*
 * Drives LogInAct through Compose and its email dialog against a BackendStandIn server whose
 * system config holds the review account. The rule chain starts the server before the activity and
 * stops it after. The device is activated first. A tap without the agreement is then refused with
 * a toast. With the agreement ticked, a wrong password fails, and the right one logs in and
 * finishes the activity with RESULT_OK. The shared CommonUserVM is logged out after each test.
 */
package com.tordatix.login.act

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.rainy.login.databinding.DialogEmailLoginBinding
import com.tordatix.base.utils.LoginUtil
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.ui.act.MeAct
import com.tordatix.dialog.CommonBindDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The email login of the login screen: refused before the agreement, checked against the backend's review account. */
@RunWith(RobolectricTestRunner::class)
class LogInActTest {

    private val standIn = StandInHttpRule()
    private val compose = createAndroidComposeRule<LogInAct>()

    /**
     * Outer rule first, so the server is up before the activity launches and is still up while the
     * activity is torn down.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    /**
     * CommonUserVM is shared across tests, so the login is undone here.
     */
    @After
    fun logOut() = CommonUserVM.exit()

    /**
     * Always runs at least one 100 ms looper step, so idleUntil { true } just lets posted work run
     * once. Otherwise it stops when done holds or after 10 s, without failing, and leaves the
     * assertions that follow to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /**
     * The email dialog is the first CommonBindDialog among the activity's fragments, or null
     * before it is shown.
     */
    private fun emailDialog() = compose.activity.supportFragmentManager.fragments
        .filterIsInstance<CommonBindDialog<*>>().firstOrNull()

    private fun submit(mail: String, pwd: String) {
        // Throws if the dialog is not open or its binding is of another type.
        val bind = emailDialog()!!.binding as DialogEmailLoginBinding
        bind.accountInput.setText(mail)
        bind.passwordInput.setText(pwd)
        bind.flLogin.performClick()
    }

    @Test
    fun emailLoginWaitsForTheAgreementAndLogsInOnlyWithTheReviewAccount() {
        // The device was activated at the start, as the splash does.
        Settings.System.putString(compose.activity.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // failed rethrows the error, so a failed activation fails the test here.
        runBlocking { LoginUtil.active(failed = { throw it }) }
        // The review account's address and password, which the email login is checked against.
        standIn.standIn.routes.systemConfig += listOf(
            mapOf("configKey" to "test.email", "configValue" to "review@example.com"),
            mapOf("configKey" to "test.pwd", "configValue" to "pass-1"),
        )
        // Before the agreement is ticked, no dialog opens and only the toast appears.
        compose.onNodeWithText("邮箱登录").performClick()
        idleUntil { true }
        assertNull(emailDialog())
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())

        // onNode needs exactly one match, so this is the only toggleable node on the screen: the
        // agreement box.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("邮箱登录").performClick()
        idleUntil { emailDialog()?.isResumed == true }
        // The same address with a capital first letter and a wrong password is refused; the user
        // stays logged out and the activity stays open.
        submit("Review@example.com", "wrong")
        idleUntil { ShadowToast.getTextOfLatestToast() == "邮箱或密码错误" }
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(CommonUserVM.isLogIn.value == true)
        assertFalse(compose.activity.isFinishing)

        // The right password with that capitalised address logs in, so the capital letter does not
        // stop the match.
        submit("Review@example.com", "pass-1")
        idleUntil { compose.activity.isFinishing }
        assertTrue(CommonUserVM.isLogIn.value == true)
        // The finish carries RESULT_OK. The me page built afterwards shows the name as 用户 plus the
        // device id's last four characters, cdef.
        assertEquals(Activity.RESULT_OK, shadowOf(compose.activity).resultCode)
        // The me page shows the logged-in user.
        assertEquals("用户cdef", Robolectric.buildActivity(MeAct::class.java).setup().get().binding.textViewNine.text.toString())
    }
}
