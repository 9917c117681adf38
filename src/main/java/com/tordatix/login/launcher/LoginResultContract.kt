/*
 * Turns a LogInConfig into an explicit Intent for LogInAct, copying each display option into a
 * named extra, and ignores whatever the screen returns.
 */
package com.tordatix.login.launcher

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.tordatix.base.config.LogInConfig
import com.tordatix.log.KLog
import com.tordatix.login.act.LogInAct

class LoginResultContract : ActivityResultContract<LogInConfig, Unit>() {

    override fun createIntent(context: Context, info: LogInConfig): Intent {
        KLog.i("打开登录页:$info")
        val intent = Intent(context, LogInAct::class.java)
        intent.putExtra("NIGHT", info.isNight)
        intent.putExtra("INTENT_COLOR_FIRST", info.firstColor)
        intent.putExtra("INTENT_COLOR_SECOND", info.secondColor)
        intent.putExtra("INTENT_BG_RES", info.bgRes)
        intent.putExtra("INTENT_GONE_QQ", info.goneQQ)
        intent.putExtra("INTENT_DEF_AGREE", info.defaultAgree)
        return  intent
    }

    /**
     * Every result code and intent is discarded, so the launcher's callback gets Unit whether
     * login finished or was cancelled.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) {

    }
}
