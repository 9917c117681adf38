/*
 * Holds one image URL string, which is empty when none is given.
 */
package com.tordatix.coin.bean.input

data class ImageUrl(
    val url: String = ""
)
