/*
 * Shows the user's "mine" page as a Compose screen inside the fragment's layout, and turns its
 * clicks into MeVM calls or local dialog state. Language and user data come from the shared
 * ShareVM and CommonUserVM LiveData. Observers and onResume copy that data into one immutable
 * MineUiState, which the composable reads. The voice dialog reads and writes the voice chosen for
 * the current target language. After a voice is confirmed, the screen state is rebuilt so the
 * summary shows the new voice.
 */
package com.tordatix.coin.ui.fg

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.tordatix.base.BaseMVVMFragment
import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.R
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.databinding.FgMineBinding
import com.tordatix.coin.ui.compose.mine.MineComposeScreen
import com.tordatix.coin.ui.compose.mine.MineUiState
import com.tordatix.coin.ui.compose.mine.VoiceSettingsDialog
import com.tordatix.coin.ui.dialog.LanguageSelectDialog
import com.tordatix.coin.utils.FeatureAccess
import com.tordatix.coin.utils.SpeechPlayUtil
import com.tordatix.coin.utils.tts.MinimaxVoiceCatalog
import com.tordatix.coin.vm.MeVM
import com.tordatix.coin.vm.ShareVM
import com.tordatix.login.launcher.LoginLauncher

class MineFg : BaseMVVMFragment<FgMineBinding, MeVM>() {
    private val loginLauncher = LoginLauncher(this)
    private val languageSelectDialog = LanguageSelectDialog()

    /**
     * The composable reads this inside setContent. Each assignment of a new copy causes a
     * recomposition. Fields are never changed in place, only through copy.
     */
    private var uiState by mutableStateOf(MineUiState())
    /**
     * The voice dialog is part of the composition only while this is true. Every dialog exit path
     * sets it back to false.
     */
    private var showVoiceDialog by mutableStateOf(false)
    /**
     * Holds the voice whose sample is playing, or null when none is. The dialog uses it to mark
     * that sample.
     */
    private var playingVoiceId by mutableStateOf<String?>(null)

    override fun doDataBind() = Unit

    override fun createViewModel() = MeVM()

    override fun getContentViewId() = R.layout.fg_mine

    override fun onViewCreated() {
        // These lambdas capture the fragment. The language dialog is opened only when an activity
        // is attached, otherwise the click does nothing. The boolean argument is false for the
        // target language and true for the native one.
        viewModel.actionLogin = { loginLauncher.launch(AppConfig.logInConfig) {} }
        viewModel.actionSelectTargetLanguage = { activity?.let { languageSelectDialog.show(it, false) } }
        viewModel.actionSelectNativeLanguage = { activity?.let { languageSelectDialog.show(it, true) } }
        binding.composeView.apply {
            // Ties the composition to the view tree's lifecycle, so it is disposed with the
            // fragment's view rather than with the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MineComposeScreen(
                    state = uiState,
                    onLoginClick = { viewModel.clickLogin() },
                    onVipClick = { viewModel.clickVIP() },
                    onLearningReportClick = { viewModel.clickLearningReport() },
                    onTargetLanguageClick = { viewModel.clickLanguageTo() },
                    onNativeLanguageClick = { viewModel.clickLanguageFrom() },
                    onVoiceSettingsClick = { showVoiceDialog = true },
                    onQQGroupClick = { viewModel.clickQQGroup() },
                    onFeedbackClick = { viewModel.clickFeedBack() },
                    onOnlineServiceClick = { viewModel.clickPolicy() },
                    onAccountClick = { viewModel.clickAccount() },
                    onAboutClick = { viewModel.clickAbout() },
                )
                if (showVoiceDialog) {
                    // The language is worked out again on every recomposition. A null or empty
                    // target language falls back to TARGET_LANGUAGE_DEF, the same rule
                    // formatVoiceSummary uses.
                    val appContext = requireContext()
                    val lang = ShareVM.targetLanguage.value.orEmpty().ifEmpty { ShareVM.TARGET_LANGUAGE_DEF }
                    VoiceSettingsDialog(
                        voices = MinimaxVoiceCatalog.voicesForLanguage(appContext, lang),
                        selectedVoiceId = MinimaxVoiceCatalog.getSelectedVoiceId(lang, appContext),
                        isUnlocked = FeatureAccess.unlocked(),
                        playingSampleVoiceId = playingVoiceId,
                        onPlaySample = { voiceId ->
                            playingVoiceId = voiceId
                            SpeechPlayUtil.speakSentence(appContext, MinimaxVoiceCatalog.samplePhraseForLanguage(lang), lang, voiceId = voiceId) {
                                // Only clear the indicator if no other sample started meanwhile
                                if (playingVoiceId == voiceId) playingVoiceId = null
                            }
                        },
                        onConfirm = { voiceId ->
                            MinimaxVoiceCatalog.setSelectedVoiceId(lang, voiceId)
                            SpeechPlayUtil.stop()
                            playingVoiceId = null
                            showVoiceDialog = false
                            refreshUserState()
                        },
                        onUnlock = {
                            SpeechPlayUtil.stop()
                            playingVoiceId = null
                            showVoiceDialog = false
                            viewModel.clickVIP()
                        },
                        onCancel = {
                            SpeechPlayUtil.stop()
                            playingVoiceId = null
                            showVoiceDialog = false
                        },
                    )
                }
            }
        }
        // Observers are registered first, and then one explicit refresh fills the state right
        // away.
        observeState()
        refreshUserState()
    }

    private fun observeState() {
        // The voice summary depends on the target language, because a voice is selected per
        // language. So both fields change together here.
        ShareVM.targetLanguage.observe(viewLifecycleOwner) {
            uiState = uiState.copy(
                targetLanguageLabel = formatLanguageLabel(it, ShareVM.TARGET_LANGUAGE_DEF),
                voiceSummaryLabel = formatVoiceSummary(it),
            )
        }

        ShareVM.nativeLanguage.observe(viewLifecycleOwner) {
            uiState = uiState.copy(nativeLanguageLabel = formatLanguageLabel(it, ShareVM.NATIVE_LANGUAGE_DEF))
        }

        // These observers ignore the value they receive. Any change to a user field rebuilds the
        // whole user section from the current values of all the LiveData.
        CommonUserVM.userHead.observe(viewLifecycleOwner) { refreshUserState() }
        CommonUserVM.userNickName.observe(viewLifecycleOwner) { refreshUserState() }
        CommonUserVM.userId.observe(viewLifecycleOwner) { refreshUserState() }
        CommonUserVM.vipExpire.observe(viewLifecycleOwner) { refreshUserState() }
    }

    private fun refreshUserState() {
        val expire = CommonUserVM.vipExpire.value.orEmpty()
        // If vipType is 1, the fixed label wins even when an expiry is set. Otherwise a non-blank
        // expiry is shown after the prefix. A blank or null expiry gives an empty label.
        val walletLabel = when {
            BasicUtil.vipType == 1 -> "尊享终身会员"
            expire.isNotBlank() -> "到期时间:$expire"
            else -> ""
        }

        // Every field is taken from current values, so one call brings the whole state back in
        // line, whatever event triggered it.
        uiState = uiState.copy(
            userHead = CommonUserVM.userHead.value.orEmpty(),
            nickName = CommonUserVM.userNickName.value.orEmpty(),
            userId = CommonUserVM.userId.value.orEmpty(),
            isVip = BasicUtil.isVIP(),
            vipExpireText = walletLabel,
            targetLanguageLabel = formatLanguageLabel(ShareVM.targetLanguage.value, ShareVM.TARGET_LANGUAGE_DEF),
            nativeLanguageLabel = formatLanguageLabel(ShareVM.nativeLanguage.value, ShareVM.NATIVE_LANGUAGE_DEF),
            voiceSummaryLabel = formatVoiceSummary(ShareVM.targetLanguage.value),
        )
    }

    /**
     * Example: a null code with default "en" looks up "en". If TRANSLATE_LANGUAGE_MAP has an entry
     * whose target is "en", the result is its icon, a space and its name. If not, the bare code
     * "en" is returned.
     */
    private fun formatLanguageLabel(code: String?, defaultCode: String): String {
        val targetLangCode = code.orEmpty().ifEmpty { defaultCode }
        return LanguageConstant.TRANSLATE_LANGUAGE_MAP.firstOrNull { it.target == targetLangCode }?.let {
            "${it.icon} ${it.name}"
        } ?: targetLangCode
    }

    private fun formatVoiceSummary(targetLangCode: String?): String {
        // Returns an empty summary when the fragment has no context, which can happen if this runs
        // outside an attached state.
        val appContext = context ?: return ""
        val lang = targetLangCode.orEmpty().ifEmpty { ShareVM.TARGET_LANGUAGE_DEF }
        return MinimaxVoiceCatalog.getSelectedVoice(appContext, lang).displayName
    }

    override fun onResume() {
        super.onResume()
        // Values read directly, such as BasicUtil's VIP fields, are not observed. Refreshing on
        // resume picks up any changes to them made while the fragment was not resumed.
        refreshUserState()
    }
}
