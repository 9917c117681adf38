/*
 * Pairs one example sentence with its translation, both defaulting to empty strings.
 */
package com.tordatix.coin.bean.example

data class ExampleSentenceItem(
    val sentence: String = "",
    val translation: String = ""
)
