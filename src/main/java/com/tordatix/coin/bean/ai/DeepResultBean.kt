package com.tordatix.coin.bean.ai

/** The chat proxy's no-stream answer; the model's text is in choices[0].message.content. */
data class DeepResultBean(
    val id: String? = null,
    val model: String? = null,
    val choices: List<Choice>? = null,
) {
    data class Choice(val index: Int = 0, val message: Message? = null, val finish_reason: String? = null)

    data class Message(val role: String? = null, val content: String? = null)
}
