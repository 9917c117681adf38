/*
 * Top-level forms of ImageViewBindingAdapter's loaders, for Kotlin callers that import
 * com.tordatix.databinding.imageView.loadUrl / loadCircleImage.
 */
package com.tordatix.databinding.imageView

import android.widget.ImageView

fun ImageView.loadUrl(url: String, placeholder: Int? = null, error: Int? = null) =
    ImageViewBindingAdapter.loadUrl(this, url, placeholder, error)

fun ImageView.loadCircleImage(res: Any?, placeholder: Int? = null, error: Int? = null) =
    ImageViewBindingAdapter.loadCircleImage(this, res, placeholder, error)
