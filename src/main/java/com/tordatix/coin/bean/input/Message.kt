/*
 * A chat message made of a role string and its ordered list of content parts.
 */
package com.tordatix.coin.bean.input

data class Message(
    val content: List<Content>,
    val role: String
)
