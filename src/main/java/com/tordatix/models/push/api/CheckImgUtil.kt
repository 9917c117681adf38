/*
 * Asks a remote chat-completion proxy whether an image URL breaks the community content rules, and
 * answers true only when the model's first reply is exactly "0". checkImage builds a JSON chat
 * request that holds a moderation instruction and the image URL. It posts the request with the
 * common headers, runs it on the IO dispatcher and parses the body with Gson. Any failure, a
 * missing body or any other reply text yields false, while coroutine cancellation still
 * propagates.
 */
package com.tordatix.models.push.api

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.core.request.execute
import com.tordatix.core.request.getCoreService
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addJson
import com.tordatix.log.KLog
import com.tordatix.models.push.response.imagecheck.ImageCheckResponse
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class CheckImgUtil {

    companion object{

        suspend fun checkImage(image: String): Boolean {
            // The instruction asks for a bare 1 when the image has violating content and a bare 0
            // when it is neutral; the URL goes in as a separate image_url content part of the same
            // user message.
            val strParam =
                "{\n" +
                        "  \"model\": \"doubao-1.5-vision-lite-250315\",\n" +
                        "  \"messages\": [\n" +
                        "    {\n" +
                        "      \"content\": [\n" +
                        "        {\n" +
                        "          \"text\": \"你是一个严格的社区内容安全审核系统。请分析用户上传的图片是否包含以下任何违规内容：\\n\\n【严禁内容】\\n1. 恐怖、惊悚或令人不安的图像（如血腥、暴力、尸体、鬼怪、恐怖妆容等）\\n2. 露骨或色情内容\\n3. 政治相关内容（包括但不限于）：\\n - 任何国家领导人、政治人物的肖像或图像\\n - 政府机构、官方标志性建筑\\n - 政治性标语、口号、符号或旗帜\\n - 任何与政治相关的视觉内容\\n4. 极端令人不适或恶心的画面\\n5. 其他可能引起争议或不适的视觉元素\\n\\n【审核标准】\\n- 如果图片包含以上任何违规元素，返回：1\\n- 如果图片为完全中性内容（如自然风景、日常物品、普通人物生活照、动物植物等），返回：0\\n\\n注意：对政治相关内容采取零容忍态度，无论正面或负面，一律视为违规。\\n\\n只需返回单个数字0或1，不要添加任何其他解释或文字。\",\n" +
                        "          \"type\": \"text\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "          \"image_url\": {\n" +
                        "            \"url\": \"$image\"\n" +
                        "          },\n" +
                        "          \"type\": \"image_url\"\n" +
                        "        }\n" +
                        "      ],\n" +
                        "      \"role\": \"user\"\n" +
                        "    }\n" +
                        "  ]\n" +
                        "}".trim()
            val request = HttpUtils.post("gpt-llm-chat/deepseek/proxy/no-stream").addCommonHeard().addJson(strParam)
            // Cancellation is rethrown, any other error becomes a failed result
            val result: Result<ImageCheckResponse> = try {
                Result.success(withContext(Dispatchers.IO) {
                    val response = request.execute(getCoreService())
                    val body = response.body()
                    // A missing body becomes an error; the error body is closed first so the
                    // connection is released, and the status code goes into the message.
                    if (body == null) {
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    if (ImageCheckResponse::class.java.name == String::class.java.name) {
                        body.string() as ImageCheckResponse
                    } else {
                        HttpManager.gson.fromJson<ImageCheckResponse>(
                            body.string(),
                            object : TypeToken<ImageCheckResponse>() {}.type
                        )
                    }
                })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            var isCheckOk = false
            result.onSuccess {
                KLog.i("图片是否合规:${it}")
                // Example: first-choice content "0" gives true, while "1", "0 " with trailing
                // space, an empty choices list or a null message all give false.
                isCheckOk = it.choices?.firstOrNull()?.message?.content == "0"
            }.onFailure {
                isCheckOk = false
                KLog.i("图片是否合规 failed:${it}")
            }
            return isCheckOk
        }

    }


}
