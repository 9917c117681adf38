/*
 * Shows a story dialogue in a Compose screen hosted by a view-binding layout, and reads its lines
 * aloud either one at a time or in sequence. Loading goes through the view model, whose callback
 * replaces the observable uiState. Playback runs on the counter playSessionToken. Every play or
 * stop raises it, and each speech completion callback checks the value it captured, so callbacks
 * from superseded playback do nothing. Stopping runs before every reload, word tap, VIP redirect,
 * pause and destroy.
 */
package com.tordatix.coin.ui.act

import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.WindowInsetsControllerCompat
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.bean.story.StoryDialogueLine
import com.tordatix.coin.bean.story.StoryDialogueUiState
import com.tordatix.coin.databinding.ActStoryDialogueBinding
import com.tordatix.coin.ui.compose.review.StoryDialogueComposeScreen
import com.tordatix.coin.utils.FeatureAccess
import com.tordatix.coin.utils.SpeechPlayUtil
import com.tordatix.coin.utils.tts.MinimaxVoiceCatalog
import com.tordatix.coin.vm.StoryDialogueViewModel

class StoryDialogueAct : BaseMVVMActivity<ActStoryDialogueBinding, StoryDialogueViewModel>() {
    /**
     * Compose snapshot state read by the screen, so each reassignment below triggers
     * recomposition. It is always replaced by copy rather than changed in place.
     */
    private var uiState by mutableStateOf(StoryDialogueUiState())
    /**
     * Limits trial consumption to once per activity instance, even across refreshes.
     */
    private var trialConsumedThisSession = false
    /**
     * Raised by every play or stop. A completion callback whose captured value no longer matches
     * belongs to stale playback and is ignored.
     */
    private var playSessionToken = 0

    override fun getContentViewId(): Int = R.layout.act_story_dialogue

    override fun doDataBind() = Unit

    override fun onCreate() {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
        binding.composeView.setContent {
            StoryDialogueComposeScreen(
                state = uiState,
                onBack = { finish() },
                onRefresh = {
                    if (!FeatureAccess.unlocked()) {
                        // Refresh is gated: a locked user has playback stopped before the VIP
                        // screen opens.
                        stopPlayback()
                        startActivity(Intent(this, VipAct::class.java))
                    } else {
                        loadDialogue(refreshMode = true)
                    }
                },
                onSpeakWord = { word ->
                    stopPlayback()
                    val textTyped = word.translatedWord?.takeIf { it.isNotBlank() } ?: word.sourceWord
                    SpeechPlayUtil.speakWord(this, word, textTyped)
                },
                onPlayLine = { index, line ->
                    playSingleLine(index, line)
                },
                onTogglePlayAll = {
                    if (uiState.isAutoPlayingAll) {
                        stopPlayback()
                    } else {
                        // Starts from the first line; each finished line chains to the next
                        // through the completion callback.
                        playAllSequentially(0)
                    }
                }
            )
        }
        // First load runs in non-refresh mode.
        loadDialogue(refreshMode = false)
    }

    private fun loadDialogue(refreshMode: Boolean) {
        // Stops any current playback before the state is replaced, so no callback advances through
        // an old line list.
        stopPlayback()
        viewModel.loadDialogue(refreshMode) { state ->
            uiState = state
            // Consumes the trial only when a dialogue actually arrived, so a load that yields no
            // dialogue does not count.
            if (!trialConsumedThisSession && state.dialogue != null) {
                trialConsumedThisSession = true
                FeatureAccess.consumeStoryDialogueTrial(this)
            }
        }
    }

    private fun playAllSequentially(index: Int) {
        val lines = uiState.dialogue?.lines.orEmpty()
        // Past the last line, or an empty or null dialogue, ends auto-play and clears the
        // highlight.
        if (index !in lines.indices) {
            uiState = uiState.copy(playingLineIndex = null, isAutoPlayingAll = false)
            return
        }
        // Captures a fresh token. A stop, or a new play started while this line is speaking, makes
        // the token differ, so the chain halts.
        val sessionAtStart = ++playSessionToken
        val line = lines[index]
        uiState = uiState.copy(playingLineIndex = index, isAutoPlayingAll = true)
        val lang = uiState.languageCode
        val voiceId = resolveRoleVoiceId(line.speaker, lang)
        // The callback continues only if this session is still current and auto-play was not
        // switched off.
        SpeechPlayUtil.speakSentence(
            context = this,
            text = line.text,
            languageTag = lang,
            voiceId = voiceId,
            onComplete = {
                if (playSessionToken != sessionAtStart || !uiState.isAutoPlayingAll) return@speakSentence
                playAllSequentially(index + 1)
            }
        )
    }

    private fun playSingleLine(index: Int, line: StoryDialogueLine) {
        // The new token also ends any running play-all chain, because its callback will see a
        // mismatch.
        val sessionAtStart = ++playSessionToken
        // A single line clears auto-play, so play-all state never survives a manual tap.
        uiState = uiState.copy(playingLineIndex = index, isAutoPlayingAll = false)
        val lang = uiState.languageCode
        val voiceId = resolveRoleVoiceId(line.speaker, lang)
        SpeechPlayUtil.speakSentence(
            context = this,
            text = line.text,
            languageTag = lang,
            voiceId = voiceId,
            onComplete = {
                if (playSessionToken != sessionAtStart) return@speakSentence
                uiState = uiState.copy(playingLineIndex = null)
            }
        )
    }

    /**
     * 同语言下把 A/B 映射到目录里不同性别的音色（B 为女声，其余为男声）；找不到对应性别时回退到该语言已选音色。
     */
    private fun resolveRoleVoiceId(speaker: String, langCode: String): String {
        val pool = MinimaxVoiceCatalog.voicesForLanguage(this, langCode)
        // The check ignores case: "b" or "B" asks for a female voice, and any other speaker, such
        // as "A", asks for a male one.
        val wantFemale = speaker.equals("B", ignoreCase = true)
        val preferGender = if (wantFemale) "female" else "male"
        // Takes the first catalog voice of that gender for the language, so the same speaker gets
        // the same voice every time.
        val picked = pool.firstOrNull { it.gender == preferGender }
        return picked?.voiceId ?: MinimaxVoiceCatalog.getSelectedVoiceId(langCode, this)
    }

    private fun stopPlayback() {
        // Raised even when nothing is playing, which invalidates any callback still pending.
        playSessionToken++
        SpeechPlayUtil.stop()
        // Writes state only when something is set, avoiding a needless recomposition.
        if (uiState.playingLineIndex != null || uiState.isAutoPlayingAll) {
            uiState = uiState.copy(playingLineIndex = null, isAutoPlayingAll = false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPlayback()
    }

    /**
     * Speech stops when the screen leaves the foreground. Nothing restarts it on resume.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
    }

    override fun createViewModel(): StoryDialogueViewModel = StoryDialogueViewModel()
}
