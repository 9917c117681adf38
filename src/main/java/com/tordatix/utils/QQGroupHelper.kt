/*
 * Opens an external app through a fixed URI scheme whose encoded query ends with the given key,
 * and shows a toast when nothing can handle it.
 */
package com.tordatix.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class QQGroupHelper {

    companion object {

        fun joinQQGroup(context: Context? = null, key: String) {
            val intent = Intent().apply {
                data =
                    Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
            }
            // Without a context the application context is used, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is added before starting.
            try {
                (if (context == null) Utils.getApp()
                    .also { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) } else context).startActivity(intent)
            } catch (e: Exception) {
                toast("未安装手Q或安装的版本不支持")
            }
        }
    }

}
