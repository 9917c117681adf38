/*
 * A named key-value store on the app's private SharedPreferences file of the same name; each put
 * is applied at once (apply), each get returns the given default for an unsaved key.
 */
package kvstore

import android.content.Context
import android.content.SharedPreferences
import com.tordatix.utils.Utils

class KeyValueStore(name: String) {

    private val sp: SharedPreferences = Utils.app.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)
    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
    fun getFloat(key: String, def: Float): Float = sp.getFloat(key, def)
    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    fun putFloat(key: String, value: Float) = sp.edit().putFloat(key, value).apply()
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun remove(key: String) = sp.edit().remove(key).apply()
}
