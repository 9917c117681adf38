/*
 * Describes one video result: its description, single download URL, integer duration and format
 * string.
 */
package com.garletro.bean.remove

data class Video(
    val desc: String,
    val downloadUrl: String,
    val duration: Int,
    val format: String
)
