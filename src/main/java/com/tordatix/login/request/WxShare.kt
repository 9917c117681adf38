/*
 * Shares a local image file to WeChat: shareImage builds an image message with a 150-pixel square
 * thumbnail and sends it through the shared API, and resp, given the SDK's reply, reports success
 * or failure to the callback set with registerAction. When the installed WeChat meets the minimum
 * supported API level, the file is passed as a FileProvider content URI with read access granted
 * to WeChat; otherwise it is passed as the raw path.
 */
package com.tordatix.login.request

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tordatix.log.KLog
import com.tordatix.login.WechatUtil
import com.tordatix.login.utils.WxUtil
import com.tordatix.utils.Utils
import java.io.File

/**
 * 分享图片
 */
class WxShare {

    private var action: ((Boolean) -> Unit)? = null


    companion object {
        private const val THUMB_SIZE = 150
    }



    private fun buildTransaction(type: String?): String {
        // With type "img" at 12345 ms the id is "img12345"; a null type leaves only the
        // milliseconds.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    // Android N 版本判断
    private fun checkAndroidNotBelowN(): Boolean {
        return true
    }

    /**
     * 微信最低支持版本
     */
    private fun checkVersionValid(): Boolean {
        return (WechatUtil.api?.wxAppSupportAPI ?: 0) >= 0x27000D00
    }

    private fun getWeiChartFileUri(context: Context, file: File?): String {
        if (file == null || !file.exists()) {
            return ""
        }
        // The authority is the app's package name, so a FileProvider must be declared under that
        // authority or this call throws.
        val contentUri = FileProvider.getUriForFile(
            context, context.packageName, file
        )
        KLog.i("contentUri:$contentUri")

        context.grantUriPermission(
            "com.tencent.mm",
            contentUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        return contentUri.toString()
    }


    fun registerAction(action: ((Boolean) -> Unit)? = null) {
        this.action = action
    }

    /**
     * 回调
     */
    fun resp(resp: BaseResp) {
        val currentAction = action
        // Clearing the callback before invoking it makes each registered callback run at most
        // once.
        action = null
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            currentAction?.invoke(true)
        } else {
            KLog.e("微信分享失败 $resp")
            currentAction?.invoke(false)
        }
    }

    /**
     * 将图片[path] 分享到微信
     */
    fun shareImage(path: String, @WXScene type: Int = SendMessageToWX.Req.WXSceneSession){
        KLog.i("shareImage start")

        val file = File(path)
        if (!file.exists()) {
            KLog.i("file is not exit")
            return
        }

        var sendPath = path

        // Because checkAndroidNotBelowN always returns true, the supported-API check alone chooses
        // between a content URI and the raw path.
        if (checkVersionValid() && checkAndroidNotBelowN()) {
            KLog.i("shareImage file provider")
            sendPath = getWeiChartFileUri(Utils.app, file)
        }
        KLog.i("share image sendPath:$sendPath")

        val wxImageObject = WXImageObject()
        wxImageObject.imagePath = sendPath

        val message = WXMediaMessage()
        message.mediaObject = wxImageObject
        // 设置缩略图
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val thumbImg = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        // createScaledBitmap can return the source itself when it already has the target size;
        // recycling it then would destroy the thumbnail.
        if (thumbImg != bitmap) {
            bitmap.recycle()
        }
        message.thumbData = WxUtil.bmpToByteArray(thumbImg, true)

        val req = SendMessageToWX.Req().also {
            it.message = message
            it.transaction = buildTransaction("img")
            it.scene = type
        }
        KLog.i("发送给微信")
        WechatUtil.api?.sendReq(req)
    }
}
