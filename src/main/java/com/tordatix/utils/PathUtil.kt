/*
 * Makes a uniformly scaled copy of a Path.
 */
package com.tordatix.utils

import android.graphics.Matrix
import android.graphics.Path

class PathUtil {
    companion object {
        fun getScaledPath(originalPath: Path, scale: Float): Path {
            val scaledPath = Path()
            val matrix = Matrix()
            matrix.setScale(scale, scale) // 宽高按相同比例缩放
            // Scaling is about the origin, so the point (10, 20) with scale 2 becomes (20, 40);
            // originalPath stays unchanged.
            originalPath.transform(matrix, scaledPath)
            return scaledPath

        }
    }


}
