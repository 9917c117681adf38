/*
 * The same helpers with the key as receiver (`KEY.spGetLong(0L)`), kept apart from SpKt.kt so
 * the JVM names don't clash.
 */
package com.tordatix.utils.sp

fun String.spGetBoolean(def: Boolean = false): Boolean = spGetBoolean(this, def)
fun String.spGetLong(def: Long = 0L): Long = spGetLong(this, def)
fun String.spPutLong(value: Long) = spPutLong(this, value)
fun String.spRemove() = spRemove(this)
