/*
 * Stand-in for LitePal (org.litepal): the library is normally set up by the app; this provider,
 * declared in the app's manifest, hands LitePal the application context when the process starts.
 * It serves no data.
 */
package org.litepal

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class LitePalProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        LitePal.initialize(context!!)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
