/*
 * Pairs a type string with an image payload and a video payload, either of which may be null.
 */
package com.garletro.bean.remove

data class RemoveVideoBean(
    val image: Image?,
    val type: String,
    val video: Video?
)
