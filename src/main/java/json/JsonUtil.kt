/*
 * Gson serialisation for request bodies (the same Gson defaults the rest of the app parses with).
 */
package json

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)
}
