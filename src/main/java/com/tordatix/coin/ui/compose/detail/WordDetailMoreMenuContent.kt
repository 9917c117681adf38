/*
 * Fills a dropdown with edit and delete entries for the displayed word. Both entries first close
 * the menu by clearing the shared expanded flag. Edit then passes the word to the edit callback.
 * Delete stores the word in the shared delete-candidate state for other UI to act on.
 */
package com.tordatix.coin.ui.compose.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.tordatix.coin.R
import com.tordatix.coin.db.ClothesDB

/**
 * 更多菜单内容：编辑 / 删除。
 */
private class WordDetailMoreMenuContent(
    private val onEditWord: (ClothesDB) -> Unit,
    private val currentWord: ClothesDB,
    private val moreExpanded: MutableState<Boolean>,
    private val deleteCandidate: MutableState<ClothesDB?>
) {
    @Composable
    operator fun invoke(dropdownScope: ColumnScope) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.detail_menu_edit)) },
            onClick = {
                moreExpanded.value = false
                onEditWord(currentWord)
            }
        )
        // Nothing is deleted here; setting the candidate is this entry's only effect besides
        // closing the menu.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.detail_menu_delete)) },
            onClick = {
                moreExpanded.value = false
                deleteCandidate.value = currentWord
            }
        )
    }
}
