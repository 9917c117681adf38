/*
 * Request body that bundles the messages, an optional response format, a default model id and
 * non-streaming mode.
 */
package com.tordatix.coin.bean.input

data class DeepInput(
    val messages: List<Message>,
    val model: String = "doubao-1.5-vision-lite-250315",
    val response_format: ResponseFormat?,
    val stream: Boolean = false
)
