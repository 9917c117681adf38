/*
 * Holds one paragraph's text, weight, size in sp and top gap in dp.
 */
package com.tordatix.models.about.ui

data class DocBlock(val text: String, val bold: Boolean = false, val textSize: Int = 14, val spaceBefore: Int = 12)
