/*
 * Blacklist status stored by BaseSp: 1 = on the list, 0 = not.
 */
package com.tordatix.base.enums

import androidx.annotation.IntDef

@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class WriteListType
