/*
 * App-wide Resources and screen width, read from Utils' application context at each access.
 */
package com.tordatix.utils.top

import android.content.res.Resources
import com.tordatix.utils.Utils

val resources: Resources get() = Utils.app.resources

val appWidth: Int get() = resources.displayMetrics.widthPixels
