/*
 * Binds one word to the speak callback, giving a no-argument click handler.
 */
package com.tordatix.coin.ui.compose.review

import com.tordatix.coin.db.ClothesDB

internal class SpeakWordAction(
    private val onSpeakWord: (ClothesDB) -> Unit,
    private val word: ClothesDB
) : Function0<Unit> {
    override fun invoke() {
        onSpeakWord(word)
    }
}
