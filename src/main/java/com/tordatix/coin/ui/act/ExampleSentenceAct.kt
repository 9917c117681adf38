/*
 * Displays example sentences for a word, together with its image, a loading state and speech
 * playback for each sentence. The Activity keeps the sentence list and the loading flag as Compose
 * state, so view-model callbacks that assign them redraw the screen. onCreate first resolves the
 * speech language tag, then builds the UI, and then starts the first load. A refresh reruns the
 * same load with forceRefresh set to true, and the speech player is released in onDestroy.
 */
package com.tordatix.coin.ui.act

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.databinding.ActExampleSentenceBinding
import com.tordatix.coin.ui.compose.detail.ExampleSentenceComposeScreen
import com.tordatix.coin.utils.SpeechPlayUtil
import com.tordatix.coin.vm.ExampleSentenceViewModel

class ExampleSentenceAct : BaseMVVMActivity<ActExampleSentenceBinding, ExampleSentenceViewModel>() {
    /**
     * This is read inside setContent, so assigning a new list from the result callback recomposes
     * the screen with the new sentences.
     */
    private var examples by mutableStateOf<List<ExampleSentenceViewModel.UiItem>>(emptyList())
    /**
     * Starts as true so the first frame shows the loading state before the initial result arrives.
     */
    private var isLoading by mutableStateOf(true)
    /**
     * Language code handed to the speech call; it stays "en" until onCreate resolves it.
     */
    private var sentenceLanguageTag: String = "en"

    companion object {
        const val EXTRA_IMAGE_PATH = "extra_image_path"
        const val EXTRA_SOURCE_WORD = "extra_source_word"
        const val EXTRA_TRANSLATED_WORD = "extra_translated_word"
        const val EXTRA_TARGET_LANGUAGE = "extra_target_language"
        const val EXTRA_SOURCE_LANGUAGE = "extra_source_language"
        const val EXTRA_IMAGE_TRANSITION_NAME = "extra_image_transition_name"
    }

    override fun getContentViewId(): Int = R.layout.act_example_sentence
    override fun createViewModel(): ExampleSentenceViewModel = ExampleSentenceViewModel()
    override fun doDataBind() {}

    override fun onCreate() {
        val imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH).orEmpty()
        val sourceWord = intent.getStringExtra(EXTRA_SOURCE_WORD).orEmpty()
        val translatedWord = intent.getStringExtra(EXTRA_TRANSLATED_WORD).orEmpty()
        val targetLanguage = intent.getStringExtra(EXTRA_TARGET_LANGUAGE).orEmpty()
        // The extra may hold either a language's display name or its target code, and the first
        // map entry that matches either one wins.
        val languageInfo = LanguageConstant.TRANSLATE_LANGUAGE_MAP.firstOrNull {
            it.name == targetLanguage || it.target == targetLanguage
        }
        // Example: "简体中文" with no map entry resolves to "zh", while any other unmatched value,
        // including an empty one, resolves to "en".
        sentenceLanguageTag = languageInfo?.target ?: when (targetLanguage) {
            "Chinese", "中文", "简体中文" -> "zh"
            else -> "en"
        }

        // Computed once in onCreate, so refreshes reuse the same study word.
        val studyWord = viewModel.getStudyWord(sourceWord, translatedWord)

        binding.composeView.setContent {
            ExampleSentenceComposeScreen(
                imagePath = imagePath,
                studyWord = studyWord,
                isLoading = isLoading,
                examples = examples,
                onBack = { finish() },
                onRefresh = { loadExamples(forceRefresh = true) },
                onSpeakSentence = { text ->
                    SpeechPlayUtil.speakSentence(
                        context = this,
                        text = text,
                        languageTag = sentenceLanguageTag
                    )
                }
            )
        }

        loadExamples(forceRefresh = false)
    }

    private fun loadExamples(forceRefresh: Boolean) {
        // The extras are read again on every call, so a refresh sends exactly the same inputs as
        // the first load.
        val sourceWord = intent.getStringExtra(EXTRA_SOURCE_WORD).orEmpty()
        val translatedWord = intent.getStringExtra(EXTRA_TRANSLATED_WORD).orEmpty()
        val sourceLanguage = intent.getStringExtra(EXTRA_SOURCE_LANGUAGE).orEmpty()
        val targetLanguage = intent.getStringExtra(EXTRA_TARGET_LANGUAGE).orEmpty()

        // onLoadingChanged only ever sets the flag to true; onResult clears it and replaces the
        // whole list with whatever it receives.
        viewModel.loadExamples(
            sourceWord = sourceWord,
            translatedWord = translatedWord,
            sourceLanguageName = sourceLanguage,
            targetLanguageName = targetLanguage,
            forceRefresh = forceRefresh,
            onLoading = {
                isLoading = true
            },
            onResult = { result ->
                isLoading = false
                examples = result
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the shared speech player once the screen is gone, which also stops playback
        // started from this screen.
        SpeechPlayUtil.release()
    }
}
