package com.tordatix.coin.ui.view

import android.graphics.Bitmap

/**
 * Breaks the layer's picture (subject instead, when given) into falling dust: onShatter runs as it
 * breaks, onDustComplete once the dust has fallen (SplitView.DURATION_MS later).
 */
fun SplitEffectImageView.shatter(subject: Bitmap?, onShatter: () -> Unit, onDustComplete: (() -> Unit)? = null) {
    subject?.let { setImage(it) }
    startSplit()
    onShatter()
    onDustComplete?.let { done -> postDelayed({ done() }, SplitView.DURATION_MS) }
}
