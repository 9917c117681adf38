/*
 * Listens through the platform speech recognizer for the user to say one target word, and reports
 * progress through caller-supplied callbacks. start checks availability and stores the target, the
 * locale and the callbacks, then begins a listening session. Each partial or final transcription
 * is fuzzy-matched against the target. After a miss or a recoverable error, listening restarts
 * through one delayed Runnable on the main looper. The shared active flag gates every listener
 * callback and every restart. stop and release clear that flag, and release also destroys the
 * recognizer, so the next session builds a fresh one.
 */
package com.tordatix.coin.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.log.KLog

class ReviewVoiceHelper(
    private val context: Context
) {

    /**
     * State reported to onStateChanged along with a message that may be empty; ERROR is sent
     * either before a session starts or when active is cleared.
     */
    enum class VoiceState {
        IDLE,
        LISTENING,
        MATCHED,
        ERROR
    }

    companion object {
        private const val TAG = "ReviewVoiceHelper"

        fun isAvailable(context: Context): Boolean {
            return SpeechRecognizer.isRecognitionAvailable(context.applicationContext)
        }

        /**
         * Returns true when any candidate passes one of three tests in turn: exact or substring
         * match, whole-string similarity of at least 0.78, or, for targets of two or more tokens,
         * a share of matched tokens of at least 0.75. A blank target or an empty candidate list
         * always gives false.
         */
        fun matchesTargetWord(candidates: List<String>, targetWord: String): Boolean {
            val normalizedTarget = targetWord.normalize()
            if (normalizedTarget.isEmpty()) return false
            val targetTokens = normalizedTarget.split(*charArrayOf()).filter { it.isNotEmpty() }
            return candidates.any { candidate ->
                val normalizedCandidate = candidate.normalize()
                if (normalizedCandidate.isEmpty()) return@any false
                // Substring containment accepts a longer phrase, so "the apple tree" matches the
                // target "apple".
                if (normalizedCandidate == normalizedTarget || normalizedCandidate.contains(normalizedTarget)) {
                    return@any true
                }

                val directSimilarity = normalizedCandidate.similarity(normalizedTarget)
                // For example, "hallo" against "hello" has distance 1 over length 5, giving 0.8,
                // which passes; "appel" against "apple" has distance 2, giving 0.6, which fails.
                if (directSimilarity >= 0.78f) {
                    return@any true
                }

                if (targetTokens.size >= 2) {
                    val candidateTokens = normalizedCandidate.split(*charArrayOf()).filter { it.isNotEmpty() }
                    // A target token counts as matched if any candidate token equals it or has a
                    // similarity of at least 0.8 to it.
                    val matchedTokenCount = targetTokens.count { targetToken ->
                        candidateTokens.any { candidateToken ->
                            candidateToken == targetToken || candidateToken.similarity(targetToken) >= 0.8f
                        }
                    }
                    // With four target tokens, three matches give 0.75 and pass. With two tokens,
                    // both must match, because one match gives only 0.5.
                    val tokenRatio = matchedTokenCount.toFloat() / targetTokens.size
                    tokenRatio >= 0.75f
                } else {
                    false
                }
            }
        }

        fun resolveLocaleTag(languageNameOrCode: String): String {
            val language = LanguageConstant.TRANSLATE_LANGUAGE_MAP.firstOrNull {
                it.name.equals(languageNameOrCode, true) || it.target.equals(languageNameOrCode, true)
            }?.target ?: languageNameOrCode.lowercase()

            return when (language) {
                "english" -> ""
                else -> ""
            }
        }

        private fun String.normalize(): String {
            return lowercase()
                .replace(Regex(""), " ")
                .replace(Regex(""), " ")
                .trim()
        }

        /**
         * Similarity is 1 minus the edit distance divided by the longer length. It ranges from 0
         * to 1, and two empty strings count as identical.
         */
        private fun String.similarity(other: String): Float {
            val maxLength = maxOf(length, other.length)
            if (maxLength == 0) return 1f
            return 1f - (levenshtein(this, other).toFloat() / maxLength.toFloat())
        }

        /**
         * Edit distance counting single-character inserts, deletes and substitutions, computed
         * with two reused rows instead of a full table. If left is empty, the loop never runs and
         * the initial row gives right.length.
         */
        private fun levenshtein(left: String, right: String): Int {
            val rows = left.length
            val cols = right.length
            var previous = IntArray(cols + 1) { it }
            var current = IntArray(cols + 1)
            for (i in 1..rows) {
                current[0] = i
                for (j in 1..cols) {
                    val cost = if (left[i - 1] == right[j - 1]) 0 else 1
                    current[j] = minOf(
                        current[j - 1] + 1,
                        previous[j] + 1,
                        previous[j - 1] + cost
                    )
                }
                // Swap rows so the last computed row stays in `previous`
                val tmp = previous
                previous = current
                current = tmp
            }
            return previous[cols]
        }
    }

    /**
     * All restarts are posted here, so they run on the main thread no matter which thread the
     * recognizer calls back on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var recognizer: SpeechRecognizer? = null
    /**
     * These callbacks stay null until the first successful start, so ?.invoke is a no-op before
     * then.
     */
    private var onStateChanged: ((VoiceState, String) -> Unit)? = null
    private var onPartialText: ((String) -> Unit)? = null
    private var onMatched: (() -> Unit)? = null
    private var targetWord: String = ""
    private var localeTag: String = ""
    private var active = false

    /**
     * Rechecks active when the Runnable runs, so a stop or a fatal error that comes after the
     * restart was posted keeps it from reopening the recognizer.
     */
    private val restartRunnable = Runnable {
        if (!active) return@Runnable
        beginRecognitionInternal()
    }

    fun start(
        targetWord: String,
        languageNameOrCode: String,
        onStateChanged: (VoiceState, String) -> Unit,
        onPartialText: (String) -> Unit,
        onMatched: () -> Unit
    ) {
        // Both guards return before any field is stored or active is set, so a rejected start
        // leaves earlier callbacks and state in place.
        if (!isAvailable(context)) {
            onStateChanged(VoiceState.ERROR, "当前设备不支持语音识别")
            return
        }
        if (targetWord.isBlank()) {
            onStateChanged(VoiceState.ERROR, "当前卡片缺少目标词")
            return
        }

        this.targetWord = targetWord
        this.localeTag = resolveLocaleTag(languageNameOrCode)
        this.onStateChanged = onStateChanged
        this.onPartialText = onPartialText
        this.onMatched = onMatched
        active = true
        // Drops any queued restart so that it cannot start a second listening call right after
        // this one.
        mainHandler.removeCallbacks(restartRunnable)
        beginRecognitionInternal()
    }

    fun stop(reason: String = "") {
        active = false
        mainHandler.removeCallbacks(restartRunnable)
        stopRecognizerOnly()
        // IDLE is reported even when nothing was listening, using the callback from the last
        // successful start.
        onStateChanged?.invoke(VoiceState.IDLE, reason)
    }

    /**
     * When inactive, this only stores the values, and the next start overwrites them. When active,
     * the current session is always cancelled and relaunched after a short delay: 180 ms if the
     * locale changed and 220 ms otherwise.
     */
    fun updateTarget(targetWord: String, languageNameOrCode: String) {
        this.targetWord = targetWord
        val newLocaleTag = resolveLocaleTag(languageNameOrCode)
        val shouldRestart = active && newLocaleTag != localeTag
        localeTag = newLocaleTag
        if (active) {
            mainHandler.removeCallbacks(restartRunnable)
            if (shouldRestart) {
                stopRecognizerOnly()
                mainHandler.postDelayed(restartRunnable, 180)
            } else {
                stopRecognizerOnly()
                mainHandler.postDelayed(restartRunnable, 220)
            }
        }
    }

    /**
     * Unlike stop, this sends no state change. The stored callbacks are kept, and nulling the
     * recognizer makes ensureRecognizer build a new one next time.
     */
    fun release() {
        active = false
        mainHandler.removeCallbacks(restartRunnable)
        try {
            recognizer?.cancel()
            recognizer?.destroy()
        } catch (e: Throwable) {
            KLog.e("$TAG: release failed", e)
        }
        recognizer = null
    }

    /**
     * Asks for free-form recognition with partial results and at most five alternatives. If the
     * call throws, active is cleared, so no automatic retry follows.
     */
    private fun beginRecognitionInternal() {
        try {
            val localRecognizer = ensureRecognizer()
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, localeTag)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, localeTag)
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            }
            localRecognizer.startListening(intent)
            onStateChanged?.invoke(VoiceState.LISTENING, "")
        } catch (e: Throwable) {
            KLog.e("$TAG: startListening failed", e)
            active = false
            onStateChanged?.invoke(VoiceState.ERROR, "语音识别启动失败")
        }
    }

    /**
     * Creates the recognizer and its listener once and then reuses them. The listener reads
     * targetWord and the callbacks when each event arrives, so updateTarget takes effect without
     * registering it again.
     */
    private fun ensureRecognizer(): SpeechRecognizer {
        recognizer?.let { return it }

        val localRecognizer = SpeechRecognizer.createSpeechRecognizer(context.applicationContext)
        localRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                if (active) {
                    onStateChanged?.invoke(VoiceState.LISTENING, "请读出当前单词...")
                }
            }

            override fun onBeginningOfSpeech() = Unit

            override fun onRmsChanged(rmsdB: Float) = Unit

            override fun onBufferReceived(buffer: ByteArray?) = Unit

            override fun onEndOfSpeech() = Unit

            // Errors that show only silence or a miss keep the LISTENING state and retry. A busy
            // recognizer is cancelled first and then retried. Network and permission errors end
            // the session for good by clearing active. Any other code retries quietly after 600
            // ms.
            override fun onError(error: Int) {
                if (!active) return
                KLog.i("$TAG: onError code=$error")
                when (error) {
                    SpeechRecognizer.ERROR_NO_MATCH,
                    SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> {
                        onStateChanged?.invoke(VoiceState.LISTENING, "未识别到清晰语音，请再试一次")
                        mainHandler.removeCallbacks(restartRunnable)
                        mainHandler.postDelayed(restartRunnable, 450)
                    }

                    SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> {
                        stopRecognizerOnly()
                        mainHandler.removeCallbacks(restartRunnable)
                        mainHandler.postDelayed(restartRunnable, 500)
                    }

                    SpeechRecognizer.ERROR_NETWORK_TIMEOUT,
                    SpeechRecognizer.ERROR_NETWORK -> {
                        active = false
                        onStateChanged?.invoke(VoiceState.ERROR, "")
                    }

                    SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> {
                        active = false
                        onStateChanged?.invoke(VoiceState.ERROR, "麦克风权限未开启")
                    }

                    else -> {
                        mainHandler.removeCallbacks(restartRunnable)
                        mainHandler.postDelayed(restartRunnable, 600)
                    }
                }
            }

            // A final result that does not match schedules a fresh attempt. Active is checked
            // again because the state callback run inside handleCandidates may have called stop.
            override fun onResults(results: Bundle?) {
                if (!active) return
                val candidates =
                    results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).orEmpty()
                val matched = handleCandidates(candidates, isFinal = true)
                if (!matched && active) {
                    mainHandler.removeCallbacks(restartRunnable)
                    mainHandler.postDelayed(restartRunnable, 350)
                }
            }

            // A partial result can end the session early on a match, but a miss here schedules
            // nothing and leaves any restart to onResults or onError.
            override fun onPartialResults(partialResults: Bundle?) {
                if (!active) return
                val candidates =
                    partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).orEmpty()
                handleCandidates(candidates, isFinal = false)
            }

            override fun onEvent(eventType: Int, params: Bundle?) = Unit
        })

        recognizer = localRecognizer
        return localRecognizer
    }

    /**
     * Shows the top alternative as live text but matches against all of them. On a match, the
     * pending restart is dropped and the recognizer is stopped before MATCHED and onMatched fire,
     * so the callbacks see a stopped recognizer.
     */
    private fun handleCandidates(candidates: List<String>, isFinal: Boolean): Boolean {
        if (candidates.isEmpty()) return false

        val firstCandidate = candidates.firstOrNull().orEmpty()
        if (firstCandidate.isNotBlank()) {
            onPartialText?.invoke(firstCandidate)
        }

        val matched = matchesTargetWord(candidates, targetWord)
        if (matched) {
            mainHandler.removeCallbacks(restartRunnable)
            stopRecognizerOnly()
            onStateChanged?.invoke(VoiceState.MATCHED, "")
            onMatched?.invoke()
            return true
        }

        // The retry hint with the heard text is shown only for final results, so partial updates
        // do not flood the status line.
        if (isFinal && firstCandidate.isNotBlank()) {
            onStateChanged?.invoke(
                VoiceState.LISTENING,
                "$firstCandidate」，再读一次试试"
            )
        }
        return false
    }

    /**
     * Stops and cancels the current session but keeps the recognizer instance and the active flag,
     * so later restarts can reuse it. Exceptions are logged and not rethrown.
     */
    private fun stopRecognizerOnly() {
        try {
            recognizer?.stopListening()
            recognizer?.cancel()
        } catch (e: Throwable) {
            KLog.e("$TAG: stop failed", e)
        }
    }
}
