/*
 * Wraps the system ClipboardManager from the application context: copying plain text, reading the
 * first clip item as text, and clearing by writing an empty plain-text clip.
 */
package com.tordatix.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

class ClipBoardUtil {
    companion object {

        fun clear() {
            val clip =
                Utils.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            runCatching {
                clip.primaryClip?.let {
                    clip.setPrimaryClip(it)
                }
                // Writing an empty text clip is what clears the clipboard; any exception from the
                // clipboard service is swallowed.
                clip.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        }

        fun copyText(info: String) {
            val clip =
                Utils.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // An empty string is ignored, so the current clipboard contents stay as they are.
            if (info.isNotEmpty()) {
                val mClipData = ClipData.newPlainText("label", info)
                mClipData?.let {
                    clip.setPrimaryClip(mClipData)
                }
            }
        }

        fun paste(): String {
            val clip =
                Utils.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Returns the empty string when there is no clip or no item, or when the first item's
            // text is empty.
            val clipData = clip.primaryClip ?: return ""
            if (clip.hasPrimaryClip() && clipData.itemCount > 0) {
                val item: ClipData.Item? = clipData.getItemAt(0)
                val str: String = item?.text?.toString() ?: ""
                if (!TextUtils.isEmpty(str)) {
                    return str
                }
            }
            return ""
        }
    }
}
