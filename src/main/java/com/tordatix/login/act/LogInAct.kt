/*
 * The login screen LoginResultContract opens: WeChat (WechatUtil), QQ (QQLoginHelper, unless
 * INTENT_GONE_QQ) and email (EmailLoginDialog), each only once the agreement box is ticked; the box
 * starts as INTENT_DEF_AGREE says and its links open BasicUtil's agreement and privacy pages. The
 * background is the INTENT_COLOR_FIRST/SECOND gradient, else the INTENT_BG_RES picture, else a dark
 * (NIGHT) or light page. A login that succeeds closes the screen with RESULT_OK.
 */
package com.tordatix.login.act

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gyf.immersionbar.ImmersionBar
import com.rainy.login.R
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.base.view.act.toColorOrNull
import com.tordatix.log.KLog
import com.tordatix.login.WechatUtil
import com.tordatix.login.dialog.EmailLoginDialog
import com.tordatix.qq.utils.QQLoginHelper
import com.tordatix.utils.toast
import com.tordatix.viewmodel.DefaultVM

/**
 * Hosts the login screen on BaseComposeActivity with a DefaultVM. The agreement tick lives in the
 * activity itself, and every other setting is read back from the launching intent's extras on each
 * use.
 */
class LogInAct : BaseComposeActivity<DefaultVM>() {

    /**
     * The tick is Compose state, so the checkbox redraws when it changes. agreedOrTell reads it at
     * tap time, so a login way can only start after the user has ticked it.
     */
    private val agreed = mutableStateOf(false)

    /**
     * Read from the intent on every access, with true as the default. A caller that sets nothing
     * therefore gets the dark page and a light status-bar font.
     */
    private val isNight get() = intent.getBooleanExtra("NIGHT", true)

    override fun createViewModel() = DefaultVM()

    override fun doDataBind() {
        // The box starts unticked unless the caller passes INTENT_DEF_AGREE as true.
        agreed.value = intent.getBooleanExtra("INTENT_DEF_AGREE", false)
        // The status bar is transparent so the page background runs under it. Its font is dark
        // only on the light page, to keep it readable.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(!isNight).init()
    }

    @Composable
    override fun OnContent() {
        // toColorOrNull yields null for a missing extra, and null here turns the gradient off.
        val first = intent.getStringExtra("INTENT_COLOR_FIRST").toColorOrNull()
        val second = intent.getStringExtra("INTENT_COLOR_SECOND").toColorOrNull()
        // -1 is the default for a missing extra. It fails the bgRes > 0 test below, so no picture
        // is drawn.
        val bgRes = intent.getIntExtra("INTENT_BG_RES", -1)
        // The text colour is chosen to contrast with the page colour of the same mode.
        val ink = if (isNight) Color(0xFFEDEDED) else Color(0xFF151515)
        val page = if (isNight) Color(0xFF151515) else colorResource(R.color.main_bg)
        val bg = when {
            // A missing second colour falls back to the first. With only FIRST set, the list is
            // (first, first), a flat fill of that colour.
            first != null -> Modifier.background(Brush.verticalGradient(listOf(first, second ?: first)))
            else -> Modifier.background(page)
        }
        Box(modifier = Modifier.fillMaxSize().then(bg)) {
            // The picture is drawn only when no gradient was given, on top of the plain page
            // colour, cropped to fill the screen.
            if (first == null && bgRes > 0) {
                Image(painterResource(bgRes), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            Column(modifier = Modifier.fillMaxSize().padding(horizontal = 30.dp)) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack, null, tint = ink,
                    modifier = Modifier.padding(top = 40.dp).size(28.dp).clickable { finish() },
                )
                Text(
                    stringResource(R.string.login_title), color = ink, fontSize = 26.sp,
                    fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 40.dp),
                )
                // The weighted spacer takes all the free height, pushing the login buttons and the
                // agreement row to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                LoginButton(stringResource(R.string.login_wechat), Color(0xFF07C160)) { loginWechat() }
                // The default is true, so QQ stays hidden unless the caller explicitly passes
                // INTENT_GONE_QQ as false.
                if (!intent.getBooleanExtra("INTENT_GONE_QQ", true)) {
                    LoginButton(stringResource(R.string.login_qq), Color(0xFF12B7F5)) { loginQQ() }
                }
                LoginButton(stringResource(R.string.login_email), colorResource(R.color.main_bt_bg)) { loginEmail() }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 40.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Ticking or unticking writes straight into agreed, which recomposes the
                    // checkbox.
                    Checkbox(checked = agreed.value, onCheckedChange = { agreed.value = it })
                    Text(stringResource(R.string.login_agree_prefix), color = ink, fontSize = 12.sp)
                    Text(
                        stringResource(R.string.login_agreement), color = colorResource(R.color.main_bt_bg),
                        fontSize = 12.sp, modifier = Modifier.clickable { BasicUtil.startAgreement() },
                    )
                    Text(stringResource(R.string.login_and), color = ink, fontSize = 12.sp)
                    Text(
                        stringResource(R.string.login_privacy), color = colorResource(R.color.main_bt_bg),
                        fontSize = 12.sp, modifier = Modifier.clickable { BasicUtil.startPrivacy() },
                    )
                }
            }
        }
    }

    /**
     * A pill-shaped button: a corner radius of 24dp on a 48dp-high box gives fully round ends.
     */
    @Composable
    private fun LoginButton(text: String, color: Color, onClick: () -> Unit) {
        Box(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(color)
                .clickable { onClick() },
            contentAlignment = Alignment.Center,
        ) {
            Text(text, color = Color.White, fontSize = 16.sp)
        }
    }

    /** No login way starts before the agreement box is ticked. */
    private fun agreedOrTell(): Boolean {
        // A tap without the tick shows this notice and returns false, so the caller never starts
        // that login way.
        if (!agreed.value) toast("请先阅读并同意《用户协议》和《隐私政策》")
        return agreed.value
    }

    private fun loginWechat() {
        // Success closes the screen through loggedIn; failure logs, shows a notice and leaves the
        // screen open.
        if (agreedOrTell()) WechatUtil.login({ loggedIn() }, { failed(it) })
    }

    private fun loginQQ() {
        if (agreedOrTell()) QQLoginHelper.login(this, { loggedIn() }, { failed(it) })
    }

    private fun loginEmail() {
        // Only a success callback is passed, so the dialog alone handles its own failures.
        if (agreedOrTell()) EmailLoginDialog().show(this) { loggedIn() }
    }

    private fun loggedIn() {
        // The result must be set before finish() so the caller receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The screen stays open after a failure, so the user can try again or pick another way.
     */
    private fun failed(error: Throwable) {
        KLog.e("登录失败:$error")
        toast("登录失败")
    }

    /** The QQ SDK reports its login through the activity result of the screen that started it. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the QQ SDK would never see the reply and its login callback
        // would not run.
        QQLoginHelper.onActivityResult(requestCode, resultCode, data)
    }
}
