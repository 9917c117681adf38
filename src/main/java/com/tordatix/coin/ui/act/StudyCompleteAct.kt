/*
 * Shows the results screen after a study session. It reads word ids and counts from the launching
 * Intent, then fills the title, message and statistics text, loads the words from the database on
 * an IO coroutine into a four-column grid, and plays an entry sequence. onCreate hides the
 * animated views first with initViews, then starts the word query, then calls
 * setupLottieAnimation, which starts every animation. The word query and the item reveal race each
 * other, and itemAnimationPending lets whichever finishes last start the staggered reveal. The
 * complete button appears last: after the items finish, or at once when there is nothing to
 * reveal.
 */
package com.tordatix.coin.ui.act

import android.animation.Animator
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActStudyCompleteBinding
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.db.ClothesDatabase
import com.tordatix.coin.ui.adapter.StudyCompleteWordAdapter
import com.tordatix.coin.vm.StudyCompleteViewModel
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.log.KLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 学习完成页面
 */
class StudyCompleteAct : BaseMVVMActivity<ActStudyCompleteBinding, StudyCompleteViewModel>() {

    /**
     * Set to true when the reveal runs before the adapter exists, and cleared by
     * setupRecyclerView, which then restarts the reveal. Both sides run on the main thread,
     * through post and withContext(Dispatchers.Main).
     */
    private var itemAnimationPending = false

    /**
     * Intent keys the launching screen must use. A missing extra falls back to an empty array, 0
     * or 0f, which this screen treats as an empty session.
     */
    companion object {
        const val EXTRA_WORD_IDS = "extra_word_ids"
        const val EXTRA_TOTAL_COUNT = "extra_total_count"
        const val EXTRA_CORRECT_COUNT = "extra_correct_count"
        const val EXTRA_WRONG_COUNT = "extra_wrong_count"
        const val EXTRA_CORRECT_RATE = "extra_correct_rate"
    }


    override fun getContentViewId(): Int {
        return R.layout.act_study_complete
    }

    override fun doDataBind() {
        binding.setModel(viewModel)
    }

    override fun createViewModel(): StudyCompleteViewModel {
        return StudyCompleteViewModel()
    }

    override fun onCreate() {
        KLog.i("StudyCompleteAct - onCreate 开始")
        
        // The back icon and the complete button behave the same way: both only close the screen.
        ViewBindingAdapter.setOnClickAnim(binding.ivBack) {
            finish()
        }

        ViewBindingAdapter.setOnClickAnim(binding.btnComplete) {
            finish()
        }
        
        // 初始化视图状态
        initViews()
        
        // A missing array becomes empty, and that hides the word list below.
        val wordIds = intent.getLongArrayExtra(EXTRA_WORD_IDS) ?: longArrayOf()
        KLog.i("StudyCompleteAct - 接收到的单词ID列表: ${wordIds.contentToString()}, 数量: ${wordIds.size}")
        
        // 显示统计信息
        val totalCount = intent.getIntExtra(EXTRA_TOTAL_COUNT, 0)
        val correctCount = intent.getIntExtra(EXTRA_CORRECT_COUNT, 0)
        val wrongCount = intent.getIntExtra(EXTRA_WRONG_COUNT, 0)
        // The rate is a percentage supplied by the caller and is never recomputed from the counts,
        // so the thresholds in displayStatistics use it exactly as passed.
        val correctRate = intent.getFloatExtra(EXTRA_CORRECT_RATE, 0f)
        KLog.i("StudyCompleteAct - 统计信息：总数=$totalCount, 答对=$correctCount, 答错=$wrongCount, 正确率=$correctRate%")
        
        // 判断是否全部未掌握（答对数为0）
        val isAllWrong = correctCount == 0
        // isAllWrong looks only at correctCount, so a session with no extras at all (every count
        // 0) also gets the "not mastered" title and label.
        displayStatistics(totalCount, correctCount, wrongCount, correctRate, isAllWrong)
        
        // 如果全部未掌握，修改标题
        if (isAllWrong) {
            binding.tvWordsLabel.text = "未掌握的单词"
        } else {
            binding.tvWordsLabel.text = "掌握的单词"
        }
        
        // initViews set both views to VISIBLE, and this branch decides their final state.
        // setupLottieAnimation re-reads the same extra, so the two checks always agree.
        if (wordIds.isNotEmpty()) {
            // 显示单词列表
            binding.recyclerView.visibility = View.VISIBLE
            binding.tvWordsLabel.visibility = View.VISIBLE
            loadWordsAndDisplay(wordIds)
        } else {
            // 如果没有单词列表，隐藏RecyclerView区域
            binding.recyclerView.visibility = View.GONE
            binding.tvWordsLabel.visibility = View.GONE
        }
        
        // 设置Lottie动画和启动背景图片动画
        setupLottieAnimation()
    }

    /**
     * 显示统计信息
     */
    private fun displayStatistics(totalCount: Int, correctCount: Int, wrongCount: Int, correctRate: Float, isAllWrong: Boolean) {
        // 显示统计信息文本
        val statisticsText = "本次学习：共 $totalCount 个单词，正确率 ${String.format("%.1f", correctRate)}%"
        // With a rate of 66.666f the %.1f format prints "66.7". The format uses the device's
        // default locale, so the decimal separator can differ.
        binding.tvStatistics.text = statisticsText
        
        // 根据正确率显示不同的标题和文案
        if (isAllWrong) {
            // 全部未掌握
            binding.tvTitle.text = "未掌握"
            binding.tvMessage.text = "继续努力，多练习几次就能记住啦 💪"
        } else {
            // Branches are checked from the top and the first match wins. For example, 75f gives
            // the second pair and 49.9f falls to else. This block runs only when at least one
            // answer was correct.
            val (title, message) = when {
                correctRate >= 90f -> Pair("太棒了！👍", "这些单词全都记住啦 🎉")
                correctRate >= 70f -> Pair("不错哦！👌", "继续加油，你会更棒的 🚀")
                correctRate >= 50f -> Pair("加油！🙌", "多复习几遍就能记住啦 💪")
                else -> Pair("别灰心！👍", "多练习几次就能掌握啦 🎉")
            }
            binding.tvTitle.text = title
            binding.tvMessage.text = message
        }
    }

    /**
     * 初始化视图状态
     */
    private fun initViews() {
        // Every animated view starts at alpha 0, and most also at scale 0, so each later animate()
        // call grows it to 1. The list only gets alpha, because its items are scaled one by one in
        // startRecyclerViewAnimation.
        binding.recyclerView.alpha = 0f
        binding.recyclerView.visibility = View.VISIBLE // 确保可见，但alpha为0
        binding.tvWordsLabel.visibility = View.VISIBLE
        
        binding.ivBackground.alpha = 0f
        binding.ivBackground.scaleX = 0f
        binding.ivBackground.scaleY = 0f
        
        binding.btnComplete.alpha = 0f
        binding.btnComplete.scaleX = 0f
        binding.btnComplete.scaleY = 0f
        
        binding.tvStatistics.alpha = 0f
        binding.tvStatistics.scaleX = 0f
        binding.tvStatistics.scaleY = 0f
    }

    /**
     * 加载并显示单词
     */
    private fun loadWordsAndDisplay(wordIds: LongArray) {
        // lifecycleScope cancels the query if the activity is destroyed. The query runs off the
        // main thread, and the adapter is set back on Main because views may only be touched
        // there.
        lifecycleScope.launch(Dispatchers.IO) {
            KLog.i("StudyCompleteAct - 开始从数据库获取单词，ID列表: ${wordIds.contentToString()}")
            val clothesList = ClothesDatabase.getDatabase(this@StudyCompleteAct)
                .clothesDao()
                .getClothesByIds(wordIds)
            KLog.i("StudyCompleteAct - 从数据库获取到 ${clothesList.size} 个单词")
            
            withContext(Dispatchers.Main) {
                setupRecyclerView(clothesList)
            }
        }
    }

    /**
     * 设置Lottie动画和启动各个元素动画
     */
    private fun setupLottieAnimation() {
        KLog.i("StudyCompleteAct - 开始设置Lottie动画")
        // If anything in this block throws, the fallback only calls startRecyclerViewAnimation.
        // With no words the list is GONE and has no adapter, so that call still reveals the
        // complete button.
        try {
            // 加载Lottie动画
            binding.lottieView.setAnimation("finish_anim.json")
            // A repeat count of 0 plays the animation once, so onAnimationEnd fires once and
            // removes the view from layout.
            binding.lottieView.repeatCount = 0 // 播放一次
            KLog.i("StudyCompleteAct - Lottie动画设置成功，开始播放")
            
            // 添加动画监听器，在动画结束后隐藏Lottie动画视图
            binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    KLog.i("StudyCompleteAct - Lottie动画播放完成，隐藏动画视图")
                    // 隐藏Lottie动画视图
                    binding.lottieView.visibility = View.GONE
                }
                override fun onAnimationStart(animation: Animator) {
                    KLog.i("StudyCompleteAct - Lottie动画开始播放")
                }
                override fun onAnimationCancel(animation: Animator) {
                    KLog.i("StudyCompleteAct - Lottie动画取消")
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
            
            // 开始播放Lottie动画
            binding.lottieView.playAnimation()
            
            // 启动背景图片动画
            showBackgroundImageAnimation()
            
            // 启动统计信息动画
            showStatisticsAnimation()
            
            // 检查是否有单词需要显示
            val wordIds = intent.getLongArrayExtra(EXTRA_WORD_IDS) ?: longArrayOf()
            if (wordIds.isNotEmpty()) {
                // 如果有单词，确保RecyclerView和标题可见
                binding.recyclerView.visibility = View.VISIBLE
                binding.tvWordsLabel.visibility = View.VISIBLE
                // 启动RecyclerView item动画
                startRecyclerViewAnimation()
            } else {
                // 如果没有单词，直接显示完成复习按钮
                showCompleteButtonAnimation()
            }
            
        } catch (e: Exception) {
            KLog.e("StudyCompleteAct - Lottie动画加载失败: ${e.message}")
            e.printStackTrace()
            // 即使Lottie动画加载失败，也启动RecyclerView item动画
            startRecyclerViewAnimation()
        }
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView(clothesList: List<ClothesDB>) {
        KLog.i("StudyCompleteAct - 设置RecyclerView，单词数量: ${clothesList.size}")
        // 使用4列网格
        val layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.layoutManager = layoutManager
        
        val adapter = StudyCompleteWordAdapter(clothesList)
        binding.recyclerView.adapter = adapter
        KLog.i("StudyCompleteAct - RecyclerView设置完成")
        // This is reached when the reveal's post ran while the adapter was still null and the list
        // was visible. Calling startRecyclerViewAnimation again posts a fresh pass, which now
        // finds the adapter.
        if (itemAnimationPending) {
            itemAnimationPending = false
            startRecyclerViewAnimation()
        }
    }

    /**
     * 显示背景图片动画
     */
    private fun showBackgroundImageAnimation() {
        KLog.i("StudyCompleteAct - 开始显示背景图片动画")
        
        // 确保在布局后执行动画
        binding.ivBackground.post {
            // Width and height are 0 before layout, which is why the pivot is set inside post.
            // Centring it makes the image grow from its middle.
            binding.ivBackground.pivotX = binding.ivBackground.width / 2f
            binding.ivBackground.pivotY = binding.ivBackground.height / 2f
            // OvershootInterpolator(2f) runs the scale past 1 before settling back, over 500 ms.
            // The statistics text uses the same settings.
            binding.ivBackground.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(500)
                .setInterpolator(OvershootInterpolator(2f))
                .withEndAction {
                    KLog.i("StudyCompleteAct - 背景图片动画完成")
                }
                .start()
        }
    }

    /**
     * 显示完成复习按钮动画
     */
    private fun showCompleteButtonAnimation() {
        KLog.i("StudyCompleteAct - 开始显示完成复习按钮动画")
        
        // Nothing waits for layout here. The button is always shown last, either by the reveal or
        // directly when there are no words.
        binding.btnComplete.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .setInterpolator(OvershootInterpolator(1.5f))
            .withEndAction {
                KLog.i("StudyCompleteAct - 完成复习按钮动画完成")
            }
            .start()
    }

    /**
     * 显示统计信息动画
     */
    private fun showStatisticsAnimation() {
        KLog.i("StudyCompleteAct - 开始显示统计信息动画")
        
        // 确保在布局后执行动画
        binding.tvStatistics.post {
            binding.tvStatistics.pivotX = binding.tvStatistics.width / 2f
            binding.tvStatistics.pivotY = binding.tvStatistics.height / 2f
            binding.tvStatistics.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(500)
                .setInterpolator(OvershootInterpolator(2f))
                .withEndAction {
                    KLog.i("StudyCompleteAct - 统计信息动画完成")
                }
                .start()
        }
    }
    
    /**
     * 启动RecyclerView item分先后展示动画
     */
    private fun startRecyclerViewAnimation() {
        KLog.i("StudyCompleteAct - 开始RecyclerView item动画")
        
        // 确保RecyclerView可见
        binding.recyclerView.alpha = 1f
        
        // 在布局完成后获取item数量并启动动画
        binding.recyclerView.post {
            // The adapter is only set once the IO query returns. If this post runs first, the
            // animation waits and setupRecyclerView starts it once the adapter is set.
            if (binding.recyclerView.adapter == null && binding.recyclerView.visibility == View.VISIBLE) {
                itemAnimationPending = true
                return@post
            }
            val itemCount = binding.recyclerView.adapter?.itemCount ?: 0
            KLog.i("StudyCompleteAct - RecyclerView item数量: $itemCount")
            
            if (itemCount == 0) {
                KLog.i("StudyCompleteAct - RecyclerView没有item，直接显示完成按钮")
                // 如果没有item，直接显示完成按钮
                showCompleteButtonAnimation()
                return@post
            }
            
            // 先隐藏所有item
            for (i in 0 until itemCount) {
                // findViewHolderForAdapterPosition gives null for positions that are not laid out,
                // for example rows below the screen. Those items are skipped here and get no
                // reveal.
                val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(i)
                if (viewHolder != null) {
                    val itemView = viewHolder.itemView
                    // Items already at alpha 0 are left untouched. Others are collapsed to a point
                    // at their centre, so the reveal grows them outward.
                    if (itemView.alpha != 0f) {
                        itemView.alpha = 0f
                        itemView.scaleX = 0f
                        itemView.scaleY = 0f
                        itemView.pivotX = itemView.width / 2f
                        itemView.pivotY = itemView.height / 2f
                    }
                }
            }
            
            // 依次延迟显示各个item
            val delayBetweenItems = 100L
            // Only items that have a view holder add to the delay. For 5 bound items the starts
            // are 0, 100, 200, 300 and 400 ms, and totalDelay ends at 500.
            var totalDelay = 0L
            
            for (i in 0 until itemCount) {
                val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(i)
                if (viewHolder != null) {
                    val itemView = viewHolder.itemView
                    // Each item's delay is fixed when it is scheduled, before totalDelay grows for
                    // the next item.
                    val currentDelay = totalDelay
                    itemView.postDelayed({
                        itemView.animate()
                            .alpha(1f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(300)
                            .setInterpolator(OvershootInterpolator(1.2f))
                            .start()
                        KLog.i("StudyCompleteAct - 显示item[$i]")
                    }, currentDelay)
                    totalDelay += delayBetweenItems
                } else {
                    KLog.i("StudyCompleteAct - 未找到item[$i]的ViewHolder")
                }
            }
            
            // 所有item动画完成后，显示完成复习按钮
            binding.recyclerView.postDelayed({
                showCompleteButtonAnimation()
            }, totalDelay + 300)
        }
    }
    
}
