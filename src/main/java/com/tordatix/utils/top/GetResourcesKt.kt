/*
 * Function form of `resources` (TopKt.kt), for callers that import getResources().
 */
package com.tordatix.utils.top

import android.content.res.Resources

fun getResources(): Resources = resources
