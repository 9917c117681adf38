/*
 * Fetches the caller's IP-based location and province fuel prices from a remote HTTP API. Each
 * call launches its own MainScope coroutine, adds the shared credential constants as query
 * parameters and reports the result through callbacks instead of a return value.
 */
package com.garletro.utils

import com.garletro.bean.local.IpLocationBean
import com.garletro.bean.local.IpLocationData
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ApiMxnzpUtil {
    companion object {
        const val appid = "YOUR_APP_ID"
        const val appSecret = "YOUR_APP_SECRET"
        fun getLocation(action: (data: IpLocationData) -> Unit, failed: (() -> Unit)? = null) {
            // The function returns before the request finishes; callbacks run on MainScope's main
            // dispatcher.
            MainScope().launch {
                HttpUtils.get("https://www.mxnzp.com/api/ip/self")
                    .addParam("app_id",appid)
                    .addParam("app_secret",appSecret)
                    .asResponse<IpLocationBean>()
                    .onSuccess {
                        KLog.i("根据 ip 获取  success:$it")
                        // Only the data field of the parsed bean reaches the caller.
                        action(it.data)
                    }.onFailure {
                        KLog.e("根据 ip 获取 failed:$it")
                        failed?.invoke()
                    }
            }
        }


        // 根据省份获取油价信息
        fun getOli(city:String,failed: (() -> Unit)?=null,action: (data: String) -> Unit){
            // The raw response string is passed on unparsed; failed comes before action, so a
            // trailing lambda binds to action.
            MainScope().launch {
                HttpUtils.get("https://www.mxnzp.com/api/oil/search")
                    .addParam("app_id",appid)
                    .addParam("app_secret",appSecret)
                    .addParam("province",city)
                    .asResponse<String>()
                    .onSuccess {
                        action(it)
                    }.onFailure {
                        failed?.invoke()
                    }
            }
        }
    }
}
