/*
 * Requests the CAMERA permission through the XXPermissions builder chain with a rationale message. It
 * runs next only when the callback reports every requested permission granted; otherwise it shows
 * a toast.
 */
package com.tordatix.coin.utils

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tordatix.utils.toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

object CameraPermissionUtil {
    /**
     * 请求相机权限
     */
    fun requestCameraPermission(context: FragmentActivity, next: () -> Unit) {
        XXPermissions.with(context)
            .permission(Manifest.permission.CAMERA)
            .interceptor(PermissionInterceptor("拍照需要访问您的相机权限"))
            .request(object : OnPermissionCallback {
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
