/*
 * Top-level SharedPreferences helpers on the app's common store (CommonSPConstant.SP_NAME, the
 * file BaseSp also uses). An unsaved key reads as the given default: false, 0, 0L, 0f or "".
 */
package com.tordatix.utils.sp

import com.tordatix.base.constant.CommonSPConstant
import kvstore.KeyValueStore

// Opened on each call (the system caches the file), so it always follows Utils' current context.
private val store: KeyValueStore get() = KeyValueStore(CommonSPConstant.SP_NAME)

fun spGetBoolean(key: String, def: Boolean = false): Boolean = store.getBoolean(key, def)
fun spGetInt(key: String, def: Int = 0): Int = store.getInt(key, def)
fun spGetLong(key: String, def: Long = 0L): Long = store.getLong(key, def)
fun spGetFloat(key: String, def: Float = 0f): Float = store.getFloat(key, def)
fun spGetString(key: String, def: String = ""): String = store.getString(key, def)

fun spPutBoolean(key: String, value: Boolean) = store.putBoolean(key, value)
fun spPutInt(key: String, value: Int) = store.putInt(key, value)
fun spPutLong(key: String, value: Long) = store.putLong(key, value)
fun spPutFloat(key: String, value: Float) = store.putFloat(key, value)
fun spPutString(key: String, value: String) = store.putString(key, value)

fun spRemove(key: String) = store.remove(key)
