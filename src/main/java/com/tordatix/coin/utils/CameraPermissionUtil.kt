/*
 * Requests the CAMERA permission through the o000O000_2 builder chain with a rationale message. It
 * runs next only when the callback reports every requested permission granted; otherwise it shows
 * a toast.
 */
package com.tordatix.coin.utils

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tordatix.utils.toast
import o000o0o0.OooOo_2
import o000o0o0.o000O000_2
import o00O0Oo.Oooo0_2

object CameraPermissionUtil {
    /**
     * 请求相机权限
     */
    fun requestCameraPermission(context: FragmentActivity, next: () -> Unit) {
        o000O000_2.OooOO0O(context)
            .OooO0oo(Manifest.permission.CAMERA)
            .OooO0OO(Oooo0_2("拍照需要访问您的相机权限"))
            .OooO(object : OooOo_2 {
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // doNotAskAgain switches to a message asking the user to grant the permission
                    // manually instead of the plain failure message.
                    if (doNotAskAgain) {
                        toast("请手动授予拍照权限")
                    } else {
                        toast("获取拍照权限失败")
                    }
                }

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // A partial grant counts as failure, so next runs only when allGranted is
                    // true.
                    if (!allGranted) {
                        toast("获取拍照权限失败")
                    } else {
                        next()
                    }
                }
            })
    }
}
