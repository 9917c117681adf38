/*
 * Online status stored by BaseSp: 0 = in review (audit), 1 = online.
 */
package com.tordatix.base.enums

import androidx.annotation.IntDef

@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class OnLineType
