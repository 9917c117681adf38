/*
 * Loads example sentences for a study word and turns them into display items with every occurrence
 * of the word colored. loadExamples reads from ExampleSentenceCache first, then asks DeepSeekUtil,
 * and falls back to five template sentences when fewer than five come back. Each sentence passes
 * through highlightStudyWord, which gets its spans from findHighlightRanges. Results reach the
 * caller through callbacks rather than observable state, so nothing is shared between calls.
 */
package com.tordatix.coin.vm

import android.graphics.Color
import android.icu.text.BreakIterator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.bean.example.ExampleSentenceItem
import com.tordatix.coin.utils.DeepSeekUtil
import com.tordatix.coin.utils.ExampleSentenceCache
import com.tordatix.log.KLog
import java.text.Normalizer
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExampleSentenceViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "ExampleSentenceVM"
        /**
         * Parsed by Color.parseColor on every highlightStudyWord call.
         */
        private const val HIGHLIGHT_COLOR = "#FF402EAF"
    }

    /**
     * sentence holds the SpannableString carrying the highlight spans, or the plain text when
     * nothing is highlighted.
     */
    data class UiItem(
        val sentence: CharSequence,
        val translation: String
    )

    /**
     * Prefers the translated form: ("apple", "苹果") gives "苹果", and ("apple", " ") gives "apple".
     */
    fun getStudyWord(sourceWord: String, translatedWord: String): String {
        return if (translatedWord.isNotBlank()) translatedWord else sourceWord
    }

    /**
     * Returns the original String unchanged for blank input; otherwise always returns a
     * SpannableString, even when no range matched.
     */
    fun highlightStudyWord(text: String, word: String): CharSequence {
        if (text.isBlank() || word.isBlank()) return text
        val target = word.trim()
        if (target.isEmpty()) return text

        val spannable = SpannableString(text)
        val highlightColor = Color.parseColor(HIGHLIGHT_COLOR)
        val ranges = findHighlightRanges(text, target)
        // IntRange is inclusive, while setSpan takes an exclusive end, hence last + 1.
        ranges.forEach { range ->
            spannable.setSpan(
                ForegroundColorSpan(highlightColor),
                range.first,
                range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (ranges.isEmpty()) {
            KLog.i("ExampleSentenceVM highlight miss word='$target' text='$text'")
        }
        return spannable
    }

    /**
     * Returns inclusive character ranges into text, with duplicates removed; ranges may overlap.
     */
    private fun findHighlightRanges(text: String, word: String): List<IntRange> {
        if (text.isBlank() || word.isBlank()) return emptyList()
        // Phrases: plain case-insensitive substring search
        if (word.any { it.isWhitespace() }) {
            val ranges = mutableListOf<IntRange>()
            var idx = text.indexOf(word, ignoreCase = true)
            while (idx >= 0) {
                ranges.add(idx until (idx + word.length))
                // Resuming after the whole match means overlapping occurrences are not reported.
                idx = text.indexOf(word, startIndex = idx + word.length, ignoreCase = true)
            }
            return ranges
        }

        val ranges = mutableListOf<IntRange>()
        val locale = Locale.getDefault()
        val targetNorm = norm(locale, word)
        // Each adjacent pair of boundaries forms one token, including punctuation and space
        // tokens, which the letter-or-digit check below discards.
        val it = BreakIterator.getWordInstance(locale)
        it.setText(text)
        var start = it.first()
        var end = it.next()
        while (end != BreakIterator.DONE) {
            if (end > start) {
                val raw = text.substring(start, end)
                val trimmed = raw.trim()
                // Strip leading/trailing non-alphanumeric characters from the token
                val firstLetter = trimmed.indexOfFirst { ch -> ch.isLetterOrDigit() }
                val lastLetter = trimmed.indexOfLast { ch -> ch.isLetterOrDigit() }
                if (firstLetter >= 0 && lastLetter >= firstLetter) {
                    val core = trimmed.substring(firstLetter, lastLetter + 1)
                    // A whole-token match compares NFKC-normalized lowercase forms. In "Hello,
                    // world!" the token "world" spans 7..12, so with word "world" the range is
                    // 7..11.
                    if (norm(locale, core) == targetNorm) {
                        // The core is located again inside raw because trimming removed leading
                        // characters; the first occurrence of core in raw is used.
                        val coreStart = start + raw.indexOf(core)
                        ranges.add(coreStart until (coreStart + core.length))
                    } else {
                        // This fallback catches the word inside a longer token without
                        // normalization: "book" in the token "notebooks" hits at offset 4, giving
                        // a range of 4 chars from there.
                        var hit = core.indexOf(word, ignoreCase = true)
                        while (hit >= 0) {
                            val absStart = start + raw.indexOf(core) + hit
                            ranges.add(absStart until (absStart + word.length))
                            hit = core.indexOf(word, startIndex = hit + word.length, ignoreCase = true)
                        }
                    }
                }
            }
            start = end
            end = it.next()
        }

        // Irregular plural
        if (word.equals("mouse", ignoreCase = true)) {
            var idx = text.indexOf("mice", ignoreCase = true)
            while (idx >= 0) {
                ranges.add(idx until (idx + 4))
                idx = text.indexOf("mice", startIndex = idx + 4, ignoreCase = true)
            }
        }
        return ranges.distinct()
    }

    /**
     * NFKC folds compatibility forms such as full-width letters before lowercasing, so the token
     * and the target compare in the same form.
     */
    private fun norm(locale: Locale, value: String): String {
        val normalized = Normalizer.normalize(value, Normalizer.Form.NFKC)
        return normalized.lowercase(locale)
    }

    fun loadExamples(
        sourceWord: String,
        translatedWord: String,
        sourceLanguageName: String,
        targetLanguageName: String,
        forceRefresh: Boolean = false,
        onLoading: () -> Unit,
        onResult: (List<UiItem>) -> Unit
    ) {
        val studyWord = getStudyWord(sourceWord, translatedWord)
        // This becomes the counterpart of studyWord. When translatedWord is blank it stays blank,
        // and the fallback then uses its placeholder text.
        val studyWordTranslation = if (translatedWord.isNotBlank()) sourceWord else translatedWord
        // These defaults also go into the cache key, so blank and explicit default names share
        // entries.
        val safeTargetLanguage = if (targetLanguageName.isBlank()) "英文" else targetLanguageName
        val safeSourceLanguage = if (sourceLanguageName.isBlank()) "中文" else sourceLanguageName

        viewModelScope.launch {
            // A forced refresh skips the cache read, but a good result still overwrites the entry
            // below.
            if (!forceRefresh) {
                val cachedItems = withContext(Dispatchers.IO) {
                    ExampleSentenceCache.getCachedExamples(
                        studyWord,
                        safeTargetLanguage,
                        safeSourceLanguage
                    )
                }
                // An empty cached list counts as a miss, so onLoading only fires when a network
                // request follows.
                if (!cachedItems.isNullOrEmpty()) {
                    KLog.i("ExampleSentenceVM: 使用缓存例句 - 单词: $studyWord")
                    val uiItems = withContext(Dispatchers.Default) {
                        cachedItems.map { item ->
                            UiItem(
                                sentence = highlightStudyWord(item.sentence, studyWord),
                                translation = item.translation
                            )
                        }
                    }
                    onResult(uiItems)
                    return@launch
                }
            }

            onLoading()

            val list = withContext(Dispatchers.IO) {
                DeepSeekUtil.getExampleSentences(
                    studyWord,
                    safeTargetLanguage,
                    safeSourceLanguage
                )
            }

            // Exactly five results are kept. Any shorter list, including an empty one, is replaced
            // completely by the template sentences.
            val finalList = if (list.size >= 5) {
                list.take(5)
            } else {
                buildFallbackExamples(studyWord, studyWordTranslation)
            }

            // Only real results are cached, so a failed lookup is retried on the next call.
            if (list.size >= 5) {
                withContext(Dispatchers.IO) {
                    ExampleSentenceCache.saveToCache(
                        studyWord,
                        safeTargetLanguage,
                        safeSourceLanguage,
                        finalList
                    )
                }
            }

            // Span building runs on Default, and onResult is called back in the launching
            // coroutine's context.
            val uiItems = withContext(Dispatchers.Default) {
                finalList.map { item ->
                    UiItem(
                        sentence = highlightStudyWord(item.sentence, studyWord),
                        translation = item.translation
                    )
                }
            }
            onResult(uiItems)
        }
    }

    /**
     * The sentences put word in an English frame regardless of the language names passed to
     * loadExamples.
     */
    fun buildFallbackExamples(word: String, translatedWord: String): List<ExampleSentenceItem> {
        val cn = translatedWord.ifBlank { "（译文待生成）" }
        return listOf(
            ExampleSentenceItem("I like $word.", "我喜欢$cn。"),
            ExampleSentenceItem("This $word is very useful.", "这个${cn}很有用。"),
            ExampleSentenceItem("Where can I find a $word?", "我在哪里能找到$cn？"),
            ExampleSentenceItem("I bought a new $word yesterday.", "我昨天买了一个新的$cn。"),
            ExampleSentenceItem("Please give me that $word.", "请把那个${cn}给我。")
        )
    }
}
