package com.tordatix.coin.bean.input

data class Content(
    val image_url: ImageUrl? = null,
    val text: String? = null,
    val type: String
)
