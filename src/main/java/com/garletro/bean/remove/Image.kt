/*
 * Holds the list of download URL strings for an image result.
 */
package com.garletro.bean.remove

data class Image(
    val downloadUrl: List<String>
)
