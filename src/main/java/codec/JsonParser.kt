/*
 * Parses a JSON string into the given class with Gson.
 */
package codec

import com.google.gson.Gson

object JsonParser {
    private val gson = Gson()

    fun <T> parse(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
