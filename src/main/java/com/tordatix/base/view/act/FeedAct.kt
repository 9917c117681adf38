/*
 * Shows the feedback screen, taking optional colour strings for the page, card and button from the
 * launching intent and passing them to FeedScreen as parsed colours. doDataBind connects the view
 * model's back, activity-access and type-selection callbacks to this activity. The type chosen in
 * FeedTypeDialog is written into selectDesc.
 */
package com.tordatix.base.view.act

import androidx.compose.runtime.Composable
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.base.view.dialog.FeedTypeDialog
import com.tordatix.base.view.vm.FeedVM

class FeedAct : BaseComposeActivity<FeedVM>() {

    companion object {

        const val CUSTOM_COLOR = "CUSTOM_COLOR" // 自定义背景色

        const val CUSTOM_LL_COLOR = "CUSTOM_LL_COLOR" // 自定义卡片颜色

        const val CUSTOM_SUB_COLOR = "CUSTOM_SUB_COLOR" // 自定义按钮颜色
    }

    /**
     * The extras are read again on every call; a missing extra gives null, and toColorOrNull turns
     * null into no custom colour.
     */
    private fun pageExtra() = intent.getStringExtra(CUSTOM_COLOR)
    private fun cardExtra() = intent.getStringExtra(CUSTOM_LL_COLOR)
    private fun buttonExtra() = intent.getStringExtra(CUSTOM_SUB_COLOR)

    override fun createViewModel(): FeedVM {
        return FeedVM()
    }

    @Composable
    override fun OnContent() {
        FeedScreen(
            viewModel,
            pageExtra().toColorOrNull(),
            cardExtra().toColorOrNull(),
            buttonExtra().toColorOrNull(),
        )
    }

    override fun doDataBind() {
        viewModel.actionBack = {
            finish()
        }
        viewModel.actionAct = {
            this
        }
        viewModel.actionSelectType = {
            FeedTypeDialog(
                pageExtra(),
                buttonExtra()
            ).show(this) {
                viewModel.selectDesc.value = it
            }
        }
    }
}
