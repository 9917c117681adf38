/*
 * Holds one paragraph's text, weight, size in sp and top gap in dp.
 */
package com.tordatix.models.about.ui

data class DocBlock(val text: String, val bold: Boolean = false, val size: Int = 14, val top: Int = 12)
