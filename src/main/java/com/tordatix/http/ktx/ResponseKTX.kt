/*
 * Turns a response body into T, returning the raw text when T is String and otherwise parsing the
 * JSON with the shared Gson instance.
 */
package com.tordatix.http.ktx

import com.tordatix.http.HttpManager
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody

/**
 * 功能:
 * 备注: 1.针对ResponseBody的String类型化
 *       2.通过Gson将json转化成对应泛型的T
 *       3.T可以是String类型、Model类型、List类型、Array类型等一切类型
 */
inline fun <reified T> ResponseBody.asClazz(): T{

    @Suppress("UNCHECKED_CAST")
    return if (T::class.java.name == String::class.java.name) {
        string() as T
    } else {
        // The anonymous subclass keeps the full generic type, so a target such as List<User>
        // parses as a list.
        val kType = object : TypeToken<T>() {}.type
        HttpManager.gson.fromJson<T>(this.string(),kType)
    }
}
