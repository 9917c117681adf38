/*
 * Extension functions that run a Request through the CoreService obtained from HttpManager's
 * factory and turn the HTTP reply into a typed value. execute(service) sets the log level, merges
 * the shared headers and calls the service method chosen by the request's type code. asResponse
 * and await run that call on Dispatchers.IO inside a Deferred, which they store on the request
 * before awaiting it. The body is then returned as text or parsed with Gson. getCoreService and
 * customApi throw unless HttpManager.factory is a CoreFactory.
 */
package com.tordatix.core.request

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.tordatix.core.api.CoreService
import com.tordatix.core.manager.CoreFactory
import com.tordatix.http.HttpConfig
import com.tordatix.http.HttpManager
import com.tordatix.http.config.Level
import com.tordatix.http.interceptor.LogInterceptor
import com.tordatix.http.request.DownLoadRequest
import com.tordatix.http.request.Request
import com.tordatix.http.request.addHeard
import com.tordatix.http.request.doDownLoad
import com.tordatix.http.request.request
import com.tordatix.http.response.DownLoadResponse
import com.tordatix.http.utils.asRequestBody
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import java.util.HashMap
import java.util.concurrent.CancellationException

/**
 * Failures come back as Result.failure instead of being thrown, but cancellation is still
 * rethrown.
 */
suspend inline fun <reified T> Request.asResponse(): Result<T> {
    return try {
        val value = withContext(Dispatchers.IO) {
            val deferred = async {
                val resBody = execute(getCoreService())
                val resBodyBody = resBody.body()
                if (resBodyBody == null) {
                    // A null body closes the error body and throws with the HTTP code in the
                    // message, so it lands in Result.failure.
                    resBody.errorBody()?.close()
                    throw Throwable("request body is null (code=${resBody.code()})")
                } else {
                    // Classes are matched by name. When T is String the raw body text is returned,
                    // and any other T is parsed by Gson with the Type taken from an anonymous
                    // TypeToken subclass.
                    if (T::class.java.name == String::class.java.name) {
                        resBodyBody.string() as T
                    } else {
                        HttpManager.gson.fromJson<T>(
                            resBodyBody.string(),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
            }
            // The running Deferred is placed on the request before awaiting, so code holding the
            // request can reach the call in flight.
            this@asResponse.deferred = deferred
            deferred.await()
        }
        Result.success(value)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * Decodes the same way as asResponse, but every failure, a null body included, is thrown to the
 * caller.
 */
suspend inline fun <reified T> Request.await(): T {
    return withContext(Dispatchers.IO) {
        val deferred = async {
            val resBody = execute(getCoreService())
            val resBodyBody = resBody.body()
            if (resBodyBody == null) {
                resBody.errorBody()?.close()
                throw Throwable("request body is null (code=${resBody.code()})")
            } else {
                if (T::class.java.name == String::class.java.name) {
                    resBodyBody.string() as T
                } else {
                    HttpManager.gson.fromJson<T>(
                        resBodyBody.string(),
                        object : TypeToken<T>() {}.type
                    )
                }
            }
        }
        this@await.deferred = deferred
        deferred.await()
    }
}

/**
 * Does not suspend and decodes a response that has already arrived. Errors from reading the body
 * or parsing JSON become Result.failure.
 */
inline fun <reified T> Response<ResponseBody>.asResponse(): Result<T> {
    val resBodyBody = body()
    return if (resBodyBody == null) {
        errorBody()?.close()
        Result.failure(Throwable("request body is null (code=${code()})"))
    } else {
        try {
            val value = if (T::class.java.name == String::class.java.name) {
                resBodyBody.string() as T
            } else {
                HttpManager.gson.fromJson<T>(
                    resBodyBody.string(),
                    object : TypeToken<T>() {}.type
                )
            }
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}

/**
 * Returns the raw body, or null, without decoding it and without closing an error body.
 */
suspend fun Request.execute(): ResponseBody? {
    return withContext(Dispatchers.IO) {
        val deferred = async {
            execute(getCoreService()).body()
        }
        this@execute.deferred = deferred
        deferred.await()
    }
}

suspend fun Request.execute(service: CoreService): Response<ResponseBody> {
    // Takes the smaller of the request's level and the global level. For example, a request level
    // of 3 with a global level of 1 gives 1.
    val level = Level.convert(
        if (this.level < HttpManager.level) this.level else HttpManager.level
    )
    LogInterceptor.setLevel(level)
    // Common headers only fill keys the request has not set, so headers set on the request take
    // priority.
    HttpConfig.registerCommonHead { key, value ->
        if (!head.containsKey(key)) {
            addHeard(key, value)
        }
    }
    // Interceptor headers are added without the containsKey check that the common headers get.
    HttpConfig.commHeardInterceptorMap.forEach { interceptor ->
        val map = HashMap<String, String>()
        interceptor.invoke(map)
        map.forEach { (key, value) ->
            addHeard(key, value)
        }
    }
    // 1 GET, 2 POST, 3 body, 4 PUT, 5 DELETE, 7 upload
    val response = when (type) {
        1 -> {
            // GET passes the request's request field instead of path.
            service.doGet(head, this.request)
        }
        2 -> {
            service.doPost(path, head, params)
        }
        3 -> {
            // A non-empty JSON string is sent as application/json. Otherwise params are turned
            // into the body.
            val body: RequestBody = if (!TextUtils.isEmpty(json)) {
                json!!.toRequestBody("application/json".toMediaTypeOrNull())
            } else {
                params.asRequestBody()
            }
            service.doBody(path, head, body)
        }
        4 -> {
            val body: RequestBody = if (!TextUtils.isEmpty(json)) {
                json!!.toRequestBody("application/json".toMediaTypeOrNull())
            } else {
                params.asRequestBody()
            }
            service.doPut(path, head, body)
        }
        5 -> {
            service.doDelete(path, head, params)
        }
        7 -> {
            // Logging is turned off for uploads, replacing the level set above.
            LogInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
            service.upload(path, head, params, files)
        }
        else -> throw Throwable("invalid type")
    }
    return response
}

fun DownLoadRequest.asDownLoad(
    owner: LifecycleOwner? = null,
    dest: String,
    name: String,
    tag: String? = null,
    bufferSize: Long = 1024
): DownLoadResponse {
    // Passes CoreDownloadWorker as the worker class to doDownLoad.
    return doDownLoad(owner, dest, name, tag, bufferSize, CoreDownloadWorker::class.java)
}

inline fun <reified T> Request.customApi(): T {
    // The header rules are the reverse of execute: common headers are added unconditionally, while
    // interceptor headers skip keys already present.
    HttpConfig.registerCommonHead { key, value ->
        addHeard(key, value)
    }
    HttpConfig.commHeardInterceptorMap.forEach { interceptor ->
        val map = HashMap<String, String>()
        interceptor.invoke(map)
        map.entries.forEach {
            val key = it.key
            val value = it.value
            if (!head.containsKey(key)) {
                addHeard(key, value)
            }
        }
    }
    val factory = HttpManager.factory
    if (factory !is CoreFactory) {
        throw Throwable("this is not core Factory")
    }
    // T's class is handed to the CoreFactory, which returns the service instance.
    return factory.getService(T::class.java)
}

fun getCoreService(): CoreService {
    val factory = HttpManager.factory
    if (factory !is CoreFactory) {
        throw Throwable("this is not core Factory")
    }
    return factory.getService()
}
