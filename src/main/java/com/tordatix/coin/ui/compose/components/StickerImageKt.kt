/*
 * Shows a sticker bitmap that Glide loads with an OpaqueCrop transform, and reuses
 * StickerBitmapCache so a path that is already loaded appears without a new request. The
 * DisposableEffect, keyed on context and path, either takes the cached bitmap, clears the state
 * for a blank path, or starts a load whose callback fills both the cache and the remembered state.
 * Once a bitmap exists, computeBalancedSize turns its aspect ratio into a display size. Until
 * then, a faint placeholder drawable fills the box.
 */
package com.tordatix.coin.ui.compose.components

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bumptech.glide.Glide
import com.tordatix.coin.R
import com.tordatix.coin.utils.OpaqueCrop

import kotlin.math.sqrt

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

@Composable
fun StickerImage(
    imagePath: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    /** Width constraint for aspect-ratio-preserving sizing. */
    width: Dp? = null,
    /** Height constraint for aspect-ratio-preserving sizing. */
    height: Dp? = null,
    /** Target sticker side length. */
    targetSide: Dp = 212.dp
) {
    val context = LocalContext.current
    // The state is keyed on imagePath, so a new path resets it, and it is seeded from the cache so
    // a cached sticker shows on the first frame.
    var bitmap by remember(imagePath) { mutableStateOf(StickerBitmapCache.get(imagePath)) }

    DisposableEffect(context, imagePath) {
        // The cache is read again here because another StickerImage may have filled it since
        // composition began.
        val cached = StickerBitmapCache.get(imagePath)
        if (cached != null) {
            bitmap = cached
            onDispose { }
        } else if (imagePath.isNullOrBlank()) {
            bitmap = null
            onDispose { }
        } else {
            val requestManager = Glide.with(context.applicationContext)
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    StickerBitmapCache.put(imagePath, resource)
                    bitmap = resource
                }

                // A cleared load leaves the current bitmap in state instead of resetting it.
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            }

            requestManager
                .asBitmap()
                .load(imagePath)
                .transform(OpaqueCrop())
                .into(target)

            // Clearing the target on dispose or on a key change stops a load for an old path from
            // writing into this state.
            onDispose {
                requestManager.clear(target)
            }
        }
    }

    val loaded = bitmap
    // A recycled bitmap cannot be drawn, so it falls through to the placeholder.
    if (loaded != null && !loaded.isRecycled) {
        // Balanced sizing needs both bounds; otherwise the caller's modifier decides the size.
        val sized = if (width != null && height != null) {
            val (calcW, calcH) = computeBalancedSize(
                bmpW = loaded.width,
                bmpH = loaded.height,
                maxW = width.value,
                maxH = height.value,
                targetSide = targetSide.value
            )
            modifier.size(Dp(calcW), Dp(calcH))
        } else {
            modifier
        }
        Image(
            bitmap = loaded.asImageBitmap(),
            contentDescription = contentDescription,
            modifier = sized,
            contentScale = contentScale
        )
        return
    }

    // 使用具体 alpha 参数
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(id = R.drawable.ic_cap_bg),
            contentDescription = contentDescription,
            modifier = Modifier.matchParentSize(),
            contentScale = contentScale,
            alpha = 0.25f
        )
    }
}

/**
 * 在 targetSide 约束下计算保持原始图片宽高比、面积相近的实际显示尺寸。
 * 返回 (displayW, displayH)。
 */
private fun computeBalancedSize(
    bmpW: Int,
    bmpH: Int,
    maxW: Float,
    maxH: Float,
    targetSide: Float
): Pair<Float, Float> {
    // With no usable bitmap dimensions, a targetSide square is used, capped on each axis.
    if (bmpW <= 0 || bmpH <= 0) return Pair(targetSide.coerceAtMost(maxW), targetSide.coerceAtMost(maxH))

    val ar = bmpW.toFloat() / bmpH.toFloat()

    // 基于 targetSide 面积保面积约束
    val baseW = sqrt(targetSide * targetSide * ar)
    val baseH = baseW / ar

    // 不超过 maxW / maxH 约束
    var displayW: Float
    var displayH: Float

    // With maxW 250, the 400x200 example becomes 250 by 125, and the aspect ratio is kept.
    if (baseW > maxW) {
        displayW = maxW
        displayH = displayW / ar
    } else {
        displayW = baseW
        displayH = baseH
    }

    // The height cap runs second and only shrinks the width, so the width cap still holds.
    if (displayH > maxH) {
        displayH = maxH
        displayW = displayH * ar
    }

    return Pair(displayW, displayH)
}
