/*
 * Opens a mailto feedback email to the given address. The subject joins title, appName and
 * appVersionName, and the body template carries the user's description, app name, version, channel
 * and user ID. sendEmail is the shortcut that uses the default template. If the intent cannot be
 * started, the template is copied to the clipboard and a toast asks the user to paste it into a
 * mail app.
 */
package com.tordatix.utils

import android.content.Intent
import android.net.Uri

class EmailUtil {
    companion object {
        fun sendEmail(
            desc: String? = "",
            email: String,
            channel: String,
            userID: String,
            title: String = "用户反馈",
            actionIntent:((Intent) -> Unit)? = null
        ) {
            sendWithTem(desc, email, channel, userID, title, actionIntent = actionIntent)
        }

        fun sendWithTem(
            desc: String? = "",
            email: String,
            channel: String,
            userID: String,
            title: String = "用户反馈",
            template: String ="尊敬的用户,您好！\n\n" +
                    "请在下方【详情】下描述您遇到的问题,并发送邮件到 $email 我们会尽快为您解决\n\n" +
                    "详情 :\n$desc" +
                    "\n\n\n\n---------------- 分隔线 ----------------\n" +
                    "⚠️为了方便我们能够快速帮助您解决问题,请勿删除以下内容\n\n" +
                    "应用名称: $appName\n" +
                    "应用版本: $appVersionName\n" +
                    "渠道: $channel\n" +
                    "ID: $userID\n" +
                    "\n" ,
            actionIntent:((Intent) -> Unit)? = null
        ) {
            // Any failure, such as no app handling mailto, is caught so that the clipboard
            // fallback below runs.
            val result = runCatching {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data =
                    Uri.parse("mailto:${email}") // only email apps should handle this
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(email)
                )// will just open the apps supporting send email
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "$title-$appName-$appVersionName"
                )
                // The caller may adjust the intent here; EXTRA_TEXT is set afterward, so any body
                // the caller puts in is replaced by template.
                actionIntent?.invoke(intent)
                intent.putExtra(
                    Intent.EXTRA_TEXT, template
                )

                /** 跳到具备发送功能的应用  */
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an Activity.
                Utils.app.startActivity(intent)
            }
            if (result.isFailure) {
                writeClipBoardInfo(template)
                toast("已准备反馈模板，请到邮件APP粘贴使用")
            }
        }
    }
}
