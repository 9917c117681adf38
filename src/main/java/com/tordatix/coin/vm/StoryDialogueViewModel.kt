/*
 * Builds a short scenario dialogue from the user's most recently saved words and reports each
 * stage through a callback. The database read and word selection run on the IO dispatcher. Each UI
 * state is then delivered on the main thread: an error when there are no words, otherwise a
 * loading state followed by the generated dialogue or a failure message.
 */
package com.tordatix.coin.vm

import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.bean.story.StoryDialogueUiState
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.utils.ai.StoryDialogueClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class StoryDialogueViewModel : BaseViewModel() {

    /**
     * Per call, onState runs once (no usable words) or twice (loading, then result); forceRefresh
     * is passed unchanged to StoryDialogueClient.generate.
     */
    fun loadDialogue(forceRefresh: Boolean = false, onState: (StoryDialogueUiState) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null or blank language falls back to the default, so the case-insensitive match
            // below always compares against a real value.
            val targetLanguage = ShareVM.targetLanguage.value?.takeIf { it.isNotBlank() }
                ?: ShareVM.TARGET_LANGUAGE_DEF
            // Any database exception becomes an empty history, which ends in the no-words error
            // state instead of failing the coroutine.
            val history = runCatching {
                LitePal.order("createTime desc")
                    .limit(40)
                    .find(ClothesDB::class.java)
            }.getOrDefault(emptyList())

            // Prefer up to 5 words in the target language, otherwise fall back to 4 recent words
            val candidates = history
                .distinctBy { it.translatedWord.trim().lowercase() }
                .filter { it.translatedWord.isNotBlank() }
                .let { list ->
                    val targetMatched = list.filter { item ->
                        item.targetLanguage.equals(targetLanguage, true)
                    }
                    // Rows arrive newest first and distinctBy keeps the first occurrence, so each
                    // word's newest entry survives. Example: 7 distinct words with 2 in the target
                    // language gives those 2; with none matching, it gives the newest 4 of the 7.
                    if (targetMatched.isNotEmpty()) targetMatched.take(5) else list.take(4)
                }

            if (candidates.isEmpty()) {
                withContext(Dispatchers.Main) {
                    onState(
                        StoryDialogueUiState(
                            loading = false,
                            errorMessage = "先拍几张身边的物品贴纸，就能帮你串联成生活情景对话啦",
                            words = emptyList(),
                            languageCode = targetLanguage
                        )
                    )
                }
                // Returning here skips the loading state and the client call entirely.
                return@launch
            }

            // The loading state already carries the candidates, so the words can be shown before
            // the dialogue arrives.
            withContext(Dispatchers.Main) {
                onState(
                    StoryDialogueUiState(
                        loading = true,
                        words = candidates,
                        languageCode = targetLanguage
                    )
                )
            }

            StoryDialogueClient.generate(words = candidates, forceRefresh = forceRefresh)
                .onSuccess { dialogue ->
                    withContext(Dispatchers.Main) {
                        onState(
                            StoryDialogueUiState(
                                loading = false,
                                words = candidates,
                                dialogue = dialogue,
                                languageCode = targetLanguage
                            )
                        )
                    }
                }
                .onFailure { error ->
                    withContext(Dispatchers.Main) {
                        // Both outcomes keep the same candidates and language; a failure without a
                        // message gets the fixed fallback text.
                        onState(
                            StoryDialogueUiState(
                                loading = false,
                                words = candidates,
                                errorMessage = error.message ?: "生成情景对话失败，请稍后重试",
                                languageCode = targetLanguage
                            )
                        )
                    }
                }
        }
    }
}
