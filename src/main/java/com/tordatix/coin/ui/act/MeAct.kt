/*
 * Profile and settings screen. Its two seek bars are bound both ways to ShareVM.voiceSize and
 * ShareVM.speakerSize, and the crop switch is tied to ShareVM.shouldCrop. It also shows the
 * speaker name, study statistics and VIP expiry. Each onResume reloads the statistics, which
 * caches the counts in MeVM, and re-attaches the VIP observer. The mastered and review tiles check
 * those cached counts before asking MeVM for word IDs and opening StudyAct with them. Login
 * requests raised by MeVM go through loginLauncher.
 */
package com.tordatix.coin.ui.act

import android.content.Intent
import android.widget.SeekBar
import androidx.lifecycle.Observer
import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActMeBinding
import com.tordatix.coin.utils.tts.MinimaxVoiceCatalog
import com.tordatix.coin.vm.MeVM
import com.tordatix.coin.vm.ShareVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.log.KLog
import com.tordatix.login.launcher.LoginLauncher
import com.tordatix.utils.toast

/**
 * 我的
 */
class MeAct : BaseMVVMActivity<ActMeBinding, MeVM>() {
    override fun getContentViewId(): Int = R.layout.act_me

    override fun createViewModel(): MeVM = MeVM()


    /**
     * Built as a field, so it already exists when onCreate points viewModel.actionLogin at it.
     */
    private val loginLauncher = LoginLauncher(this)

    override fun doDataBind() {
        binding.commonUserVm = CommonUserVM
        binding.meVm = viewModel
        binding.shareVm = ShareVM
        val seekBar = binding.seekBarTwo
        // A null shared value starts the bar at 50.
        seekBar.progress = ShareVM.voiceSize.value ?: 50
        seekBar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags write back. Otherwise the observer's programmatic setProgress
                // would write the same value again and loop through LiveData.
                if(fromUser){
                    ShareVM.voiceSize.value = progress
                    binding.textViewTwelve.text = progress.toString()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        binding.seekBarOne.progress = ShareVM.speakerSize.value ?: 50
        binding.seekBarOne.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if(fromUser){
                    ShareVM.speakerSize.value = progress
                    binding.textViewSeven.text = progress.toString()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        // Keeps the bar and its label in step with the shared value, including changes made
        // elsewhere. Null shows as 50.
        ShareVM.voiceSize.observe(this) {
            binding.seekBarTwo.progress = (it ?: 50)
            binding.textViewTwelve.text = (it ?: 50).toString()
        }
        ShareVM.speakerSize.observe(this) {
            binding.seekBarOne.progress = (it?:50)
            binding.textViewSeven.text = (it ?: 50).toString()
        }
        ShareVM.speakerName.observe(this){
            // Before any pick, the voice the catalog speaks with for the target language.
            binding.textViewEleven.text = it?.ifEmpty { null }
                ?: MinimaxVoiceCatalog.getSelectedVoice(this, ShareVM.targetLanguage.value).displayName
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_right);
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_right);
    }
    /**
     * 加载学习统计数据
     */
    private fun loadStudyStatistics() {
        // The callback fills the labels and copies the counts into MeVM, which the tile clicks
        // read later.
        viewModel.loadStudyStatistics { stats ->
            // 更新UI - 已掌握、需复习、正确率
            binding.textViewFour.text = stats.masteredCount.toString()
            binding.textViewSix.text = stats.reviewCount.toString()
            // An accuracyRate of 85 shows as "85%".
            binding.textViewTwo.text = "${stats.accuracyRate}%"
            
            // 更新ViewModel中的数据
            viewModel.masteredCount = stats.masteredCount
            viewModel.reviewCount = stats.reviewCount
            viewModel.accuracyRate = stats.accuracyRate
            
            KLog.i("MeAct - 学习统计数据已更新: 已掌握=${stats.masteredCount}, 需复习=${stats.reviewCount}, 正确率=${stats.accuracyRate}%")
        }
    }

    /**
     * vipType 1 always shows the lifetime text and ignores the emitted value. Any other type shows
     * the emitted expiry value.
     */
    private val vipExpireObserver = Observer<Any?> {
        if (BasicUtil.vipType == 1) {
            binding.textViewTen.text = "尊享终身会员"
        } else {
            binding.textViewTen.text = "到期时间:${it}"
        }
    }

    /**
     * 刷新会员状态
     */
    private fun refreshVipStatus() {
        // Removing before observing keeps one registration across repeated onResume calls.
        CommonUserVM.vipExpire.removeObserver(vipExpireObserver)
        CommonUserVM.vipExpire.observe(this, vipExpireObserver)
    }

    override fun onCreate() {
        // 设置登录事件回调
        viewModel.actionLogin = {
            loginLauncher.launch(AppConfig.logInConfig){
            }
        }
        ViewBindingAdapter.setOnClickAnim(binding.ivBack) {
            finish()
        }
        // Requires shouldCrop to already hold a value, since !! throws on null.
        binding.switchButton.isChecked = ShareVM.shouldCrop.value!!
        binding.switchButton.setOnCheckedChangeListener { _, isChecked ->
            ShareVM.shouldCrop.value = isChecked
        }
        
        // 已掌握按钮点击事件
        ViewBindingAdapter.setOnClickAnim(binding.clMastered) {
            // Uses the count from the last statistics load, so it reads 0 until that load has
            // reported.
            if (viewModel.masteredCount == 0) {
                toast("当前没有已掌握的单词")
                return@setOnClickAnim
            }
            // Even when the cached count is nonzero, an empty ID list still ends in the toast
            // rather than opening StudyAct.
            viewModel.getMasteredWords { wordIds ->
                if (wordIds.isNotEmpty()) {
                    // 启动StudyAct,传入已掌握单词ID
                    val intent = Intent(this, StudyAct::class.java).apply {
                        // Both tiles pass their IDs under this same extra key.
                        putExtra("extra_review_word_ids", wordIds)
                    }
                    startActivity(intent)
                } else {
                    toast("当前没有已掌握的单词")
                }
            }
        }
        
        // 需复习按钮点击事件
        ViewBindingAdapter.setOnClickAnim(binding.clReview) {
            if (viewModel.reviewCount == 0) {
                toast("当前没有需要复习的单词")
                return@setOnClickAnim
            }
            viewModel.getReviewWords { wordIds ->
                if (wordIds.isNotEmpty()) {
                    // 启动StudyAct,传入需复习单词ID
                    val intent = Intent(this, StudyAct::class.java).apply {
                        putExtra("extra_review_word_ids", wordIds)
                    }
                    startActivity(intent)
                } else {
                    toast("当前没有需要复习的单词")
                }
            }
        }
    }

    /**
     * Returning from StudyAct or login refreshes the counts and membership text here.
     */
    override fun onResume() {
        super.onResume()
        // 重新加载统计数据
        loadStudyStatistics()
        // 刷新会员状态
        refreshVipStatus()
    }

}
