/*
 * Shows one language-picking screen set up by two boolean Intent extras: IS_SRC picks
 * native-language or learning-language mode, which sets the title and the mode passed to
 * RyLanguageSelectVM, and IS_FIRST_LAUNCH turns on a chained setup flow. In that flow, the first
 * pick reopens this activity in learning-language mode. The pick on that second screen stores the
 * first-launch flag as false and opens MainAct. onCreate reads isFirstLaunch as filled in by
 * doDataBind, and would see the default false if it ran earlier.
 */
package com.tordatix.coin.ui.act

import android.content.Intent
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActLanguageSelectBinding
import com.tordatix.coin.vm.RyLanguageSelectVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.startAct
import com.tordatix.viewmodel.DefaultVM

/**
 * 语言选择页面Activity
 */
class LanguageSelectAct : BaseMVVMActivity<ActLanguageSelectBinding, DefaultVM>() {

    companion object {
        /**
         * 是否为原生语言（母语）选择
         * true: 原生语言设置（母语设置）
         * false: 目标语言设置（学习语言）
         */
        const val IS_SRC = "IS_SRC"

        /**
         * 是否为首次启动时的语言选择
         * 首次启动需要先选完一个后再来选择第二个
         */
        const val IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH"
    }

    /**
     * Stays null until doDataBind creates it with the mode read from the Intent.
     */
    private var languageSelectVM: RyLanguageSelectVM? = null
    private var isNativeLanguage: Boolean = false  // true: 原语言(母语), false: 目标语言(学习语言)
    private var isFirstLaunch: Boolean = false  // 是否首次启动时的语言选择
    /**
     * Set on the first selection and never reset, so only one navigation is ever scheduled per
     * screen, even if the user taps again during the 300 ms delay.
     */
    private var hasReturned: Boolean = false  // 防止重复返回

    override fun getContentViewId(): Int = R.layout.act_language_select

    override fun createViewModel(): DefaultVM = DefaultVM()

    override fun doDataBind() {
        // 从Intent获取isSrc参数和首次启动标识
        isNativeLanguage = intent.getBooleanExtra(IS_SRC, false)
        // A missing extra reads as false, so a plain launch gives a learning-language screen that
        // is not part of first launch.
        isFirstLaunch = intent.getBooleanExtra(IS_FIRST_LAUNCH, false)
        
        // 根据isSrc设置标题
        if (isNativeLanguage) {
            // 选择母语（原语言）
            binding.tvTitle.text = "母语设置"
        } else {
            // 选择学习语言（目标语言）
            binding.tvTitle.text = "学习语言"
        }
        
        // 创建ViewModel
        languageSelectVM = RyLanguageSelectVM(isNativeLanguage)
        binding.setViewModel(languageSelectVM)
        
        // 首次启动时，选择完一个后自动进入下一个选择或主页面
        if (isFirstLaunch) {
            // The callback is installed only in first-launch mode, so selections on a normal
            // settings visit never navigate from here.
            languageSelectVM?.onLanguageSelected = {
                if (!hasReturned) {
                    hasReturned = true
                    // 延迟一下，让用户看到选择反馈
                    binding.root.postDelayed({
                        // Posted through the root view, so it runs on the main thread 300 ms after
                        // the selection.
                        handleFirstLaunchLanguageSelected()
                    }, 300)
                }
            }
        }
    }

    override fun onCreate() {
        // 首次启动时隐藏返回按钮
        if (isFirstLaunch) {
            // 隐藏返回按钮
            binding.ivBack.visibility = android.view.View.INVISIBLE
        } else {
            // 返回按钮点击
            ViewBindingAdapter.setOnClickAnim(binding.ivBack) {
                finish()
            }
        }
    }
    
    /**
     * 处理首次启动时的语言选择完成逻辑
     * 选择完原语言后，立即跳转到目标语言选择页面
     */
    private fun handleFirstLaunchLanguageSelected() {
        // For example, the IS_SRC=true screen opens a new instance with IS_SRC=false and
        // IS_FIRST_LAUNCH=true, and the pick there takes the else branch.
        if (isNativeLanguage) {
            // 刚选完原语言（母语），先跳转到目标语言（学习语言）选择页面
            val intent = Intent(this, LanguageSelectAct::class.java).apply {
                putExtra(IS_SRC, false)  // 选择目标语言（学习语言）
                putExtra(IS_FIRST_LAUNCH, true)
            }
            startActivity(intent)
            // Finishing here means Back on the learning-language screen does not return to the
            // native-language screen.
            finish()  // 关闭当前的原语言选择页面
        } else {
            // 两个语言都选完了，标记首次启动已完成，进入MainAct
            spPutBoolean("sp_constant.is_first_launch", false)
            // The flag is saved before MainAct opens, so later launches skip this flow.
            startAct(MainAct::class.java)
            finish()
        }
    }
}
