package com.tordatix.coin.bean

import android.graphics.Bitmap

/** One shot of the motion camera: the still frame and, when recorded, the path of its clip. */
data class CaptureShot(val still: Bitmap, val clipPath: String?)
