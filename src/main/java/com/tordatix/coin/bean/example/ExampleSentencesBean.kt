/*
 * Wraps a list of example sentence items that is empty by default rather than null.
 */
package com.tordatix.coin.bean.example

data class ExampleSentencesBean(
    val examples: List<ExampleSentenceItem> = emptyList()
)
