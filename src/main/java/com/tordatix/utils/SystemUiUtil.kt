/*
 * Builds window insets helpers from one Activity's window and decor view for StatusBarUtil. It
 * also offers two app-wide operations: reading the night-mode bit of the current configuration and
 * replacing the monospace typeface.
 */
package com.tordatix.utils

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Typeface
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.tordatix.utils.top.getResources

class SystemUiUtil {

    companion object {

        internal fun getInsetsController(activity: Activity): WindowInsetsControllerCompat {
            return WindowCompat.getInsetsController(activity.window, activity.window.decorView);
        }

        internal fun getRootWindowInsets(activity: Activity): WindowInsetsCompat? {
            return ViewCompat.getRootWindowInsets(activity.window.decorView)
        }

        fun isDarkTheme(): Boolean {
            // Only the night bits of uiMode are compared, so other mode flags do not change the
            // result.
            return (getResources().configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }

        fun setTextFont(fontPath: String) {
            // The asset font is written into Typeface's static MONOSPACE field by reflection, so
            // later lookups of monospace return it. A missing asset or a blocked field is dropped
            // silently.
            runCatching {
                val ff = Typeface.createFromAsset(Utils.getApp().assets, fontPath)
                Typeface::class.java.getDeclaredField("MONOSPACE")
                    .apply { isAccessible = true }
                    .set(null, ff)
            }
        }
    }

}
