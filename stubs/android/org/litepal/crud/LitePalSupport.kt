/*
 * Stand-in for LitePal (org.litepal): the base class of a stored entity. save writes the entity's
 * fields into its table in the app's SQLite database (see LitePal) and remembers the row id.
 */
package org.litepal.crud

import android.util.Log
import org.litepal.LitePal

open class LitePalSupport {
    /** The row's id once saved or loaded, 0 before. Not a column of its own: it is the id column. */
    internal var baseObjId: Long = 0

    /** Inserts the entity, or updates its row when it was saved or loaded before; false on failure. */
    fun save(): Boolean =
        try {
            LitePal.save(this)
            true
        } catch (e: Exception) {
            Log.e("LitePal", "save ${javaClass.simpleName} failed", e)
            false
        }
}
