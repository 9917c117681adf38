/*
 * Shows the voice choices for the study language through RyVoiceSelectVM, bound as the layout's
 * view model. The view model's selection callback closes the page, as does the back button.
 */
package com.tordatix.coin.ui.act

import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActVoiceSelectBinding
import com.tordatix.coin.vm.RyVoiceSelectVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.viewmodel.DefaultVM

/**
 * 发音人选择页面Activity：列出学习语言的发音人，选中一个后关闭
 */
class VoiceSelectAct : BaseMVVMActivity<ActVoiceSelectBinding, DefaultVM>() {

    override fun getContentViewId(): Int = R.layout.act_voice_select

    override fun createViewModel(): DefaultVM = DefaultVM()

    override fun doDataBind() {
        binding.tvTitle.text = "发音人"
        // A new RyVoiceSelectVM is made per binding; its onVoiceSelected must be set before the
        // list can report a choice.
        val voiceSelectVM = RyVoiceSelectVM()
        voiceSelectVM.onVoiceSelected = { finish() }
        binding.setViewModel(voiceSelectVM)
    }

    override fun onCreate() {
        ViewBindingAdapter.setOnClickAnim(binding.ivBack) {
            finish()
        }
    }
}
