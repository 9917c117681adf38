/*
 * Shows the review home screen in Compose, built from a summary that the view model loads and that
 * is held in snapshot state so the screen recomposes whenever it changes. The summary is reloaded
 * on view creation, on every resume and whenever a save or delete event arrives. Each tap on a
 * review mode or on story dialogue first checks whether any words exist, then checks feature
 * access, and only then opens the target screen. Otherwise it opens the capture tab or the VIP
 * screen.
 */
package com.tordatix.coin.ui.fg

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.tordatix.base.BaseMVVMFragment
import com.tordatix.base.utils.BasicUtil
import com.tordatix.coin.R
import com.tordatix.coin.databinding.FgReviewBinding
import com.tordatix.coin.event.DeleteEvent
import com.tordatix.coin.event.SaveEvent
import com.tordatix.coin.ui.act.MainActNew
import com.tordatix.coin.ui.act.ReviewAct
import com.tordatix.coin.ui.act.StoryDialogueAct
import com.tordatix.coin.ui.act.VipAct
import com.tordatix.coin.ui.compose.review.ReviewHomeComposeScreen
import com.tordatix.coin.utils.FeatureAccess
import com.tordatix.coin.vm.ReviewHomeUiState
import com.tordatix.coin.vm.ReviewViewModel

class ReviewFg : BaseMVVMFragment<FgReviewBinding, ReviewViewModel>() {
    /**
     * The whole summary is replaced by each load, but onDailyGoalChanged patches only its goal
     * field in place.
     */
    private var uiState by mutableStateOf(ReviewHomeUiState())
    private var isVip by mutableStateOf(false)

    private fun refreshSummary() {
        viewModel.loadHomeSummary { summary ->
            if (!isAdded) return@loadHomeSummary
            uiState = summary
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fg_review
    }

    override fun onResume() {
        super.onResume()
        // Access is read again on each resume, so a change made while another screen was open
        // shows when the user returns.
        isVip = FeatureAccess.unlocked()
        refreshSummary()
    }

    override fun doDataBind() {
    }

    override fun onViewCreated() {
        isVip = FeatureAccess.unlocked()
        // The composition follows the fragment's view lifecycle rather than the fragment's own, so
        // it is freed when the view is destroyed.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeView.setContent {
            ReviewHomeComposeScreen(
                state = uiState,
                isVip = isVip,
                onModeSelected = { mode ->
                    val context: Context = requireContext()
                    if (uiState.totalWordsCount == 0) {
                        Toast.makeText(context, "先拍一张身边的物品贴纸，再来开始复习吧", Toast.LENGTH_SHORT).show()
                        (activity as? MainActNew)?.switchToCaptureTab()
                    } else if (!FeatureAccess.canUseProReviewMode(context, mode)) {
                        startActivity(Intent(context, VipAct::class.java))
                    } else {
                        // A trial use is spent only on the path that actually starts ReviewAct,
                        // never when access is refused.
                        FeatureAccess.consumeProReviewModeTrial(context, mode)
                        startActivity(
                            Intent(context, ReviewAct::class.java).apply {
                                putExtra("extra_review_study_mode", mode.code)
                            }
                        )
                    }
                },
                onStoryDialogueClick = {
                    val context: Context = requireContext()
                    if (uiState.totalWordsCount == 0) {
                        Toast.makeText(context, "先拍几张身边的物品贴纸，就能串联成情景对话啦", Toast.LENGTH_SHORT).show()
                        (activity as? MainActNew)?.switchToCaptureTab()
                    } else if (!FeatureAccess.canUseStoryDialogue(context)) {
                        startActivity(Intent(context, VipAct::class.java))
                    } else {
                        startActivity(Intent(context, StoryDialogueAct::class.java))
                    }
                },
                onCapture = {
                    (activity as? MainActNew)?.switchToCaptureTab()
                },
                onDailyGoalChanged = { goal ->
                    viewModel.saveDailyGoal(goal)
                    uiState = uiState.copy(dailyGoal = goal)
                }
            )
        }
        BasicUtil.observer(this@ReviewFg, SaveEvent::class.java) {
            refreshSummary()
        }
        // Delete events are observed with the activity as owner, while save events use the
        // fragment.
        BasicUtil.observer(requireActivity(), DeleteEvent::class.java) {
            refreshSummary()
        }
        // onResume also loads the summary, so on first display two loads may run.
        refreshSummary()
    }

    override fun createViewModel(): ReviewViewModel {
        return ReviewViewModel()
    }
}
