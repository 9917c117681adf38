/*
 * The chat proxy's reply to the image check; the answer is choices[0].message.content.
 */
package com.tordatix.models.push.response.imagecheck

data class ImageCheckResponse(val choices: List<Choice>?) {
    data class Choice(val message: Message?)

    data class Message(val content: String?)
}
