/*
 * Tests AccountVM against a BackendStandIn server installed by StandInHttpRule, using a fixed
 * device id so logins repeat. logIn activates the device and loads the profile and point account
 * in CommonUserVM's scope, and idleUntil drains the main looper until that has finished. The view
 * model gets its activity and its login action from vm(), which counts login requests. Every test
 * ends logged out, because CommonUserVM is shared.
 */
package com.tordatix.models.account.vm

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.rainy.base.databinding.DialogCommonBottomBinding
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.LoginUtil
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.base.utils.UserInfoUtil
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.dialog.CommonBindDialog
import com.tordatix.models.account.dto.DeviceUserDTO
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The account screen's VM against the backend stand-in: the user and the device's accounts, and the login gates and logout. */
@RunWith(RobolectricTestRunner::class)
class AccountVMTest {

    /**
     * Starts and stops the server around each test.
     */
    @get:Rule
    val http = StandInHttpRule()

    @Before
    fun deviceId() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // A fixed id, used by device activation and login.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    /** CommonUserVM outlives the test; leave it logged out for the tests after this one. */
    @After
    fun logOut() = BasicUtil.logout()

    /**
     * Drains the main looper every 20 ms for up to 10 s, then asserts the check, so a timeout
     * fails the test here.
     */
    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    /** A device login, then the profile and the point account, as a login screen leaves them. */
    private fun logIn() {
        // The coroutine advances as idleUntil drains the main looper, and it sets this flag last.
        var done = false
        CommonUserVM.viewModelScope.launch {
            // Marks the user logged in once activation succeeds. The failure lambda is empty, so a
            // failed activation shows only as the timeout in idleUntil.
            LoginUtil.active({ CommonUserVM.isLogIn.value = true }) {}
            UserInfoUtil.getUserInfo()
            UserInfoUtil.getUserDetailInfo()
            done = true
        }
        idleUntil { done }
    }

    /**
     * Each actAction call builds a new activity, and each actionLogin call adds one entry to the
     * given list.
     */
    private fun vm(logins: MutableList<Unit>) = AccountVM().apply {
        actAction = { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
        actionLogin = { logins += Unit }
    }

    @Test
    fun logged_in_user_and_the_device_accounts_come_from_the_backend() {
        // Clears any login left over from an earlier test.
        BasicUtil.logout()
        logIn()
        assertTrue(CommonUserVM.userNickName.value!!.startsWith("用户"))
        // Once the point account has loaded, its id equals the user id.
        assertEquals(CommonUserVM.userId.value, CommonUserVM.userPointId.value)

        val vm = vm(mutableListOf())
        var accounts: List<DeviceUserDTO>? = null
        vm.getDeviceList({}) { accounts = it }
        idleUntil { accounts != null }
        // The device has a single account: the logged-in user's, with loginType DEVICE.
        assertEquals(CommonUserVM.userId.value, accounts!!.single().id)
        assertEquals("DEVICE", accounts!!.single().loginType)

        // Makes the list route fail, so getDeviceList ends in its first lambda.
        http.standIn.routes.failures["user-info/app/user/list"] = 200
        var failed = false
        vm.getDeviceList({ failed = true }) {}
        idleUntil { failed }
    }

    @Test
    fun logged_out_taps_ask_for_login_and_logout_clears_the_user() {
        BasicUtil.logout()
        val logins = mutableListOf<Unit>()
        val vm = vm(logins)
        // While logged out, logout only shows a toast.
        vm.clickLogOut()
        assertEquals("请先点击头像登录", ShadowToast.getTextOfLatestToast())
        vm.clickJiFen()
        vm.clickLogin()
        // clickJiFen and clickLogin each call actionLogin once, giving 2.
        assertEquals(2, logins.size)

        logIn()
        vm.clickLogin()
        // Once logged in, clickLogin no longer calls actionLogin, so the count stays 2.
        assertEquals(2, logins.size)
        // One activity is kept for the dialog, so its fragment manager can be searched afterwards.
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        vm.actAction = { act }
        vm.clickLogOut()
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val dialog = act.supportFragmentManager.fragments.single() as CommonBindDialog<DialogCommonBottomBinding>
        // flDel confirms the logout in the bottom dialog.
        dialog.binding.flDel.performClick()
        // One second of looper time lets the logout finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(BasicUtil.isLogin())
        assertEquals("未登录", CommonUserVM.userNickName.value)
        assertEquals("", CommonUserVM.userToken.value)
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast())
    }
}
