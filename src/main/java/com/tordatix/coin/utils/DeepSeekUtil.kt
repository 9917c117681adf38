/*
 * Turns a photo into a word card and generates example sentences, both through a DeepSeek proxy
 * endpoint. aiDecode compresses the image and uploads it to a temporary storage endpoint. It then
 * passes the returned result string to getAiType, which uses it as the image URL. getAiType sends
 * the chat input built by getDeekTypeFormImage and parses the model's JSON reply into
 * AiDetailBean. getExampleSentences works the same way for sentences but returns a list rather
 * than using callbacks. The prompts read the native and target language codes from ShareVM at the
 * moment of the call.
 */
package com.tordatix.coin.utils

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.coin.bean.ai.DeepResultBean
import com.tordatix.coin.bean.detail.AiDetailBean
import com.tordatix.coin.bean.example.ExampleSentenceItem
import com.tordatix.coin.bean.example.ExampleSentencesBean
import com.tordatix.coin.bean.input.Content
import com.tordatix.coin.bean.input.DeepInput
import com.tordatix.coin.bean.input.ImageUrl
import com.tordatix.coin.bean.input.Message
import com.tordatix.coin.bean.input.ResponseFormat
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.vm.ShareVM
import com.tordatix.core.manager.CoreFactory
import com.tordatix.core.request.execute
import com.tordatix.core.request.getCoreService
import com.tordatix.http.HttpConfig
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addHeard
import com.tordatix.http.request.addJson
import com.tordatix.log.KLog
import java.io.File
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeepSeekUtil{

    companion object{
        /**
         * Scans TRANSLATE_LANGUAGE_MAP for the first entry whose target equals the code and
         * returns its name; if none matches, the code itself is returned, so an unknown "xx"
         * yields "xx".
         */
        private fun getLanguageName(code: String): String{
            var languageName = code
            for (language in LanguageConstant.TRANSLATE_LANGUAGE_MAP) {
                if (language.target == code) {
                    languageName = language.name
                    break
                }
            }
            return languageName
        }

        /**
         * 识别拍照翻译的内容
         */
        fun aiDecode(path: String, failed: () -> Unit, success: (AiDetailBean) -> Unit) {
            // A new MainScope is created for each call and not kept, so callers cannot cancel the
            // flow, and it starts on the main dispatcher.
            MainScope().launch {
                // Only the compressed copy is uploaded, never the file at the original path.
                val compressedPath = ImageCompressUtil.compressImage(path)
                val request = HttpUtils.post("file-oss/cache/temp")
                    .addCommonHeard()
                    .apply {
                        // The registerCommonHead callback adds each pair with addHeard; the
                        // interceptor loop below skips keys already in head, so values added here
                        // or by addCommonHeard take precedence for the same key.
                        HttpConfig.registerCommonHead { key, value ->
                            run {
                                addHeard(key, value)
                            }
                        }
                        // 合并公共请求头，已有的不覆盖
                        for (interceptor in HttpConfig.commHeardInterceptorMap) {
                            // Each interceptor fills its own fresh map, so the merge check runs
                            // separately for each interceptor's output.
                            val map = HashMap<String, String>()
                            interceptor(map)
                            for ((key, value) in map) {
                                if (!head.containsKey(key)) {
                                    addHeard(key, value)
                                }
                            }
                        }
                    }
                //尝试获取核心Service
                val factory = HttpManager.factory
                // This throw happens outside runCatching, so failed is not called for it.
                if (factory !is CoreFactory) {
                    throw Throwable("this is not core Factory")
                }
                // getService is only reachable on CoreFactory, which is why the type check above
                // throws first.
                val service: FaceService = factory.getService(FaceService::class.java)
                //准备上传的文件
                val file = File(compressedPath)
                // The whole compressed file becomes the request body, sent as a form part named
                // "file" under its own file name.
                val requestFile: RequestBody =
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                //添加文件
                val body: MultipartBody.Part = MultipartBody.Part.createFormData(
                    "file", file.name, requestFile
                )

                // A network error or an answer without body (an HTTP error) ends the flow through failed.
                val responseBody = runCatching { service.upload(request.path, request.head, body).body() }.getOrNull()
                if (responseBody == null) {
                    failed()
                    return@launch
                }

                runCatching {
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        responseBody.string() as BaseResponse<String>
                    } else {
                        // The TypeToken keeps the generic String argument of BaseResponse, which a
                        // plain class literal would lose; string() consumes the body, so it is
                        // read only once.
                        HttpManager.gson.fromJson<BaseResponse<String>>(
                            responseBody.string(),
                            object : TypeToken<BaseResponse<String>>() {}.type
                        )
                    }
                }.onSuccess { response ->
                    KLog.i("success:$response")
                    // An upload that succeeds but returns a null or empty result ends through
                    // failed, because getAiType needs it as the image URL.
                    val result = response.result
                    if (result.isNullOrEmpty()) {
                        failed()
                        return@launch
                    }

                    // getAiType suspends inside this coroutine; it is called outside runCatching,
                    // so exceptions it lets escape are not turned into failed here.
                    getAiType(
                        result,
                        failed = failed,
                        success = success
                    )
                }.onFailure {
                    // Reached when the body cannot be read or parsed as BaseResponse.
                    KLog.e("failed:$it")
                    failed()
                }
            }
        }


        /**
         * Calls exactly one of failed or success on every path, after withContext has returned to
         * the caller's dispatcher, so callbacks from aiDecode run on the main thread.
         */
        suspend fun getAiType(img: String, failed: () -> Unit, success: (AiDetailBean) -> Unit) {
            val request = HttpUtils.post("gpt-llm-chat/deepseek/proxy/no-stream")
                .addCommonHeard()
                .addJson(getDeekTypeFormImage(img))

            runCatching {
                //使用IO线程请求网络
                withContext(Dispatchers.IO) {
                    // The request runs as an async job on the IO dispatcher; the Deferred is
                    // stored on the request before it is awaited.
                    val deferred = async {
                        //执行接口请求
                        val httpResult = request.execute(getCoreService())
                        //根据执行结果解析请求体
                        val body = httpResult.body() ?: throw Throwable("request body is null")
                        if (DeepResultBean::class.java.name == String::class.java.name) {
                            body.string() as DeepResultBean
                        } else {
                            HttpManager.gson.fromJson<DeepResultBean>(
                                body.string(),
                                object : TypeToken<DeepResultBean>() {}.type
                            )
                        }
                    }
                    request.deferred = deferred
                    deferred.await()
                }
            }.onSuccess { bean ->
                KLog.i("请求成功:$bean")
                // When there is no first choice or it has no content, this ends the flow through failed.
                if (bean.choices?.firstOrNull()?.message?.content.isNullOrEmpty()) {
                    failed()
                    return@onSuccess
                }
                KLog.i("获取当前的单词信息:$bean")
                // The first choice's message content is expected to be the JSON text asked for in
                // the prompt.
                val content = bean.choices?.get(0)?.message?.content
                if (content.isNullOrEmpty()){
                    KLog.i("当前错误 is empty")
                    failed()
                    return@onSuccess
                }
                // Malformed JSON is caught and becomes null, so failed runs instead of an
                // exception escaping the onSuccess block.
                val detail = runCatching { GsonUtils.fromJson(content, AiDetailBean::class.java) }.getOrNull()
                if (detail == null) {
                    KLog.i("解析失败:$content")
                    failed()
                    return@onSuccess
                }
                success(detail)
            }.onFailure {
                KLog.i("请求失败:$it")
                failed()
            }
        }



        /**
         * 生成单词例句：走后端 DeepSeek 代理，回复内容为 ExampleSentencesBean 的 JSON；
         * 请求或解析失败时返回空列表，由调用方换成模板句。
         */
        suspend fun getExampleSentences(word: String, targetLanguageName: String, sourceLanguageName: String): List<ExampleSentenceItem> {
            // The prompt asks for five sentences in the target language with translations in the
            // source language, plus the JSON shape that ExampleSentencesBean parsing expects.
            val text = "请用${targetLanguageName}写5个包含单词「$word」的简短日常例句，并给出${sourceLanguageName}翻译。" +
                    "严格按照以下JSON格式返回：\n{\"examples\": [{\"sentence\": \"例句\", \"translation\": \"翻译\"}]}"
            // The json_object response format asks the proxy for a JSON-only reply, matching the
            // prompt.
            val input = DeepInput(listOf(Message(listOf(Content(text = text, type = "text")), "user")), response_format = ResponseFormat(type = "json_object"))
            val request = HttpUtils.post("gpt-llm-chat/deepseek/proxy/no-stream").addCommonHeard().addJson(GsonUtils.toJson(input))
            return runCatching {
                // The request runs directly in the caller's coroutine context, without a switch to
                // Dispatchers.IO as in getAiType.
                val body = request.execute(getCoreService()).body() ?: throw Throwable("request body is null")
                val content = HttpManager.gson.fromJson(body.string(), DeepResultBean::class.java).choices?.firstOrNull()?.message?.content
                // The count is not enforced: blank sentences are dropped, so five items with one
                // blank sentence return four.
                GsonUtils.fromJson(content, ExampleSentencesBean::class.java).examples.filter { it.sentence.isNotBlank() }
            }.onFailure { KLog.i("例句请求失败:$it") }.getOrDefault(emptyList())
        }

        fun getDeekTypeFormImage(url: String): String {
            // When a language value is unset, the prompt falls back to "zh" for the source and
            // "en" for the target.
            val sourceLanguage = ShareVM.nativeLanguage.value ?: "zh"
            val targetLanguage = ShareVM.targetLanguage.value ?: "en"

            // 获取语言名称
            val sourceLanguageName = getLanguageName(sourceLanguage)
            // Codes missing from the language map appear in the prompt as the raw code.
            val targetLanguageName = getLanguageName(targetLanguage)

            // One user message carries the image part first and the instruction text second. The
            // reply is parsed in getAiType as AiDetailBean, so the keys listed here are the ones
            // that reply is expected to contain.
            return DeepInput(
                messages = mutableListOf(
                    Message(
                        listOf(
                            Content(
                                type = "image_url",
                                image_url = ImageUrl(url),
                            ), Content(
                                type = "text",
                                text = "请识别图片物品的${sourceLanguageName}名称，然后翻译成${targetLanguageName}。严格按照以下JSON格式返回数据：\n\n{\n" +
                                        "  \"sourceLanguage\": \"${sourceLanguageName}\",\n" +
                                        "  \"targetLanguage\": \"${targetLanguageName}\",\n" +
                                        "  \"sourceWord\": \"识别出的${sourceLanguageName}单词或短语，保持原始大小写\",\n" +
                                        "  \"translatedWord\": \"翻译为${targetLanguageName}的结果，如果无法判断请保持空字符串\",\n" +
                                        "  \"phonetic\": \"音标或发音描述，如 /həˈləʊ/，没有可留空字符串\",\n" +
                                        "  \"note\": \"该词的备注信息，如词性、场景，没有可留空字符串\",\n" +
                                        "  \"audioPath\": \"发音音频的可访问链接，没有可留空字符串\",\n" +
                                        "}\n\n" +
                                        "要求：\n" +
                                        "1. 所有字段必须存在，缺失请返回空字符串或数字0\n" +
                                        "2. JSON 中不要出现额外注释或解释文本",
                            )
                        ), "user"
                    )
                ), response_format = ResponseFormat(type = "json_object")
            ).run {
                // The input is serialized to a JSON string, which getAiType passes to addJson as
                // the request body.
                GsonUtils.toJson(this)
            }
        }
    }
}
