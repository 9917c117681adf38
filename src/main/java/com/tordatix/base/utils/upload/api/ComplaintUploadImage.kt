/*
 * Uploads a local image file and passes the URL from the response to a callback, or null when the
 * upload fails. It builds a POST request with the common headers, registers those headers
 * globally, and adds any interceptor-supplied headers the request lacks. It then sends the file
 * through the ComplaintService from the core factory. The body is parsed as a BaseResponse<String>
 * whose result holds the URL.
 */
package com.tordatix.base.utils.upload.api

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.manager.CoreFactory
import com.tordatix.http.HttpConfig
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addHeard
import com.tordatix.log.KLog
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ComplaintUploadImage {

    companion object {

        suspend fun upload(
            imagePath: String,
            onResult: (String?) -> Unit,
        ) {
            try {
                val file = File(imagePath)
                // A missing file is reported before any header or network work is done.
                if (!file.exists()) {
                    KLog.e("图片文件不存在: $imagePath")
                    onResult(null)
                    return
                }

                val httpRequest = HttpUtils.post("file-oss/store/upload").addCommonHeard()
                // Registers a supplier that copies this request's headers; the loop below then
                // reads every registered supplier, including this one.
                val copyHeads: (HashMap<String, String>) -> Unit = { headers -> headers.putAll(httpRequest.head) }
                HttpConfig.registerCommonHead(copyHeads)
                // 补齐请求中尚未包含的公共请求头
                HttpConfig.commHeardInterceptorMap.forEach { interceptor ->
                    val headers = hashMapOf<String, String>()
                    // Each supplier fills a fresh map, and only keys absent from the request are
                    // added, so headers already on the request keep their values.
                    interceptor.invoke(headers)
                    headers.forEach { (key, value) ->
                        if (!httpRequest.head.containsKey(key)) {
                            httpRequest.addHeard(key, value)
                        }
                    }
                }
                // This request's supplier goes once used, or it would hand its headers to later requests.
                HttpConfig.commHeardInterceptorMap.remove(copyHeads)

                val factory = HttpManager.factory
                if (factory is CoreFactory) {
                    val service = factory.getService(ComplaintService::class.java)
                    // The file is sent as the part body under the form field "file" with its own
                    // file name.
                    val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val body = MultipartBody.Part.createFormData(
                        name = "file",
                        filename = file.name,
                        body = requestFile
                    )

                    // httpRequest.path goes to the @Url parameter, so a relative path like
                    // "file-oss/store/upload" resolves against the Retrofit base URL.
                    val response = service.upload(httpRequest.path, httpRequest.head, body)
                    // A present body is read once as a string and parsed inside runCatching, so
                    // malformed JSON becomes a failed Result. With no body, as on a non-2xx
                    // response, the error body is closed and a failure carrying the HTTP code is
                    // produced.
                    val formatResponse = response.body()?.run {
                        runCatching {
                            if (BaseResponse::class.java.name == String::class.java.name) {
                                this.string() as BaseResponse<String>
                            } else {
                                // The token keeps String as the generic argument, so Gson can type
                                // the result field despite erasure.
                                HttpManager.gson.fromJson<BaseResponse<String>>(this.string(), BaseResponseToken().type)
                            }

                        }
                    } ?: response.errorBody()?.close().let {
                        Result.failure(Throwable("request body is null (code=${response.code()})"))
                    }

                    formatResponse
                        .onSuccess {
                            KLog.i("response:$it")
                            val url = it.result
                            // A successful response whose result is null or blank is still
                            // reported as null.
                            if (!url.isNullOrBlank()) {
                                KLog.i("图片上传成功: $url")
                                onResult(url)
                            } else {
                                KLog.e("图片上传响应中未找到URL")
                                onResult(null)
                            }

                        }
                        .onFailure {
                            KLog.e("图片上传失败: $it")
                            onResult(null)
                        }
                } else {
                    throw Throwable("this is not core Factory")
                }

            } catch (e: Exception) {
                // Exceptions from file access, the network or the callback are logged and reported
                // as null.
                KLog.e("图片上传异常: ${e.message}")
                onResult(null)
            }
        }


    }
}
