/*
 * Backs a full-screen pager of ClothesDB entries, each page showing an image, the source and
 * translated words, phonetics and study statistics. Only the page at initialPosition gets the
 * shared-element transition name and has its text and audio views left transparent and 50 px low.
 * Every other page is reset to full opacity and no offset. The reset on every bind matters because
 * RecyclerView reuses holders, so a holder bound first as the initial page would otherwise keep
 * the hidden state on later pages. Tapping the phonetic, source or translation text plays the
 * entry's audio through PlayerUtil.
 */
package com.tordatix.coin.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ItemClothesDetailImageBinding
import com.tordatix.coin.db.ClothesDB
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.utils.PlayerUtil
import com.tordatix.utils.time.time2Format
import java.util.concurrent.TimeUnit

/**
 * 图片全屏适配器
 */
class ClothesDetailImageAdapter(
    private val clothesList: List<ClothesDB>,
    private val initialPosition: Int = 0
) : RecyclerView.Adapter<ClothesDetailImageAdapter.ViewHolder>() {

    /**
     * One page per list entry.
     */
    override fun getItemCount(): Int = clothesList.size

    /**
     * The position is compared on every bind, so the initial page gets the transition setup again
     * each time it is rebound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clothes = clothesList[position]
        // 如果是初始位置，则设置共享元素过渡，否则不设置
        holder.bind(clothes, position == initialPosition)
    }

    /**
     * The item is inflated against the parent without attaching; RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemClothesDetailImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     * Holds one page's binding and reapplies every view property on each bind, so nothing carries
     * over between recycled items.
     */
    class ViewHolder(private val binding: ItemClothesDetailImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Null is assigned explicitly on non-initial pages, so a recycled holder can't keep the
         * shared name and make two views claim the same transition.
         */
        fun bind(item: ClothesDB, isInitialPosition: Boolean = false) {
            // 设置共享元素过渡名称，确保每个位置单独控制共享元素动画
            binding.ivImage.transitionName = if (isInitialPosition) "transition_clothes_image" else null

            // 确保文本加载正确，并使用默认值防止空文本
            val originText = item.sourceWord ?: ""
            // Null words become empty strings, and empty text hides its view with GONE.
            val translationText = item.translatedWord ?: ""

            // 设置文本内容
            binding.tvTextOrigin.text = originText
            // An empty source word hides the view and skips the alpha and offset reset below, so
            // its alpha and offset stay as the last bind set them.
            binding.tvTextOrigin.visibility = if (originText.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE

            // 重新设置动画视图的初始状态
            if (originText.isNotEmpty()) {
                // The initial page is left at alpha 0, 50 px down; nothing in this adapter brings
                // it back.
                if (isInitialPosition) {
                    binding.tvTextOrigin.alpha = 0f
                    binding.tvTextOrigin.translationY = 50f
                } else {
                    // 非初始位置直接设置最终状态
                    binding.tvTextOrigin.alpha = 1f
                    binding.tvTextOrigin.translationY = 0f
                }
            }

            // 翻译文本
            binding.tvTextTranslation.text = translationText
            // Same rule as the source word: GONE when empty, otherwise hidden or shown depending
            // on the position.
            binding.tvTextTranslation.visibility = if (translationText.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE

            // 重新设置动画视图的初始状态
            if (translationText.isNotEmpty()) {
                if (isInitialPosition) {
                    binding.tvTextTranslation.alpha = 0f
                    binding.tvTextTranslation.translationY = 50f
                } else {
                    // 非初始位置直接设置最终状态
                    binding.tvTextTranslation.alpha = 1f
                    binding.tvTextTranslation.translationY = 0f
                }
            }

            // 音频图标 - 始终初始化状态
            if (isInitialPosition) {
                // Unlike the text views, the audio icon is reset whether or not any text exists.
                binding.ivAudioIcon.alpha = 0f
                binding.ivAudioIcon.translationY = 50f
            } else {
                // 非初始位置直接设置最终状态
                binding.ivAudioIcon.alpha = 1f
                binding.ivAudioIcon.translationY = 0f
            }

            // 音频文本区域 - 重新设置动画视图的初始状态
            val phoneticText = if(item.phonetic.isNullOrEmpty()){
                ""
            }else{
                // Null and empty phonetics both end as an empty string, which hides the view
                // below.
                item.phonetic
            }
            // The alpha and offset below are applied even when this view is GONE.
            binding.tvAudioText.text = phoneticText
            binding.tvAudioText.visibility = if (phoneticText.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE

            // 重新设置动画视图的初始状态
            if (isInitialPosition) {
                // Same hidden starting state as the other views on the initial page.
                binding.tvAudioText.alpha = 0f
                binding.tvAudioText.translationY = 50f
            } else {
                // 非初始位置直接设置最终状态
                binding.tvAudioText.alpha = 1f
                binding.tvAudioText.translationY = 0f
            }


            // 加载衣物图片
            Glide.with(binding.root.context)
                .load(item.imagePath)
                .placeholder(R.drawable.ic_cap_bg)
                .error(R.drawable.ic_cap_bg)
                .into(binding.ivImage)


            //更多点击事件
            ViewBindingAdapter.setOnClickAnim(binding.tvAudioText) {
                // Each bind installs fresh click handlers that capture the current item, so a
                // recycled holder plays the new entry's audio.
                play(item)
            }
            ViewBindingAdapter.setOnClickAnim(binding.tvTextOrigin) {
                play(item)
            }
            ViewBindingAdapter.setOnClickAnim(binding.tvTextTranslation) {
                play(item)
            }
            // 绑定学习状态
            bindStudyStatus(item)

        }

        /**
         * 绑定学习状态信息
         */
        private fun bindStudyStatus(clothes: ClothesDB) {
            // All status fields come from the entry's masteryLevel, reviewCount and
            // nextReviewTime.
            val context = binding.root.context

            val masteryLevel = clothes.masteryLevel
            val reviewCount = clothes.reviewCount
            val nextReviewTime = clothes.nextReviewTime

            // 1. 更新状态标签
            binding.tvStatus.text = when {
                // 0 means not learned and 6 or more means mastered; levels 1 to 5 and any negative
                // value fall through to "learning".
                masteryLevel == 0 -> "未学习"
                masteryLevel >= 6 -> "已掌握"
                else -> "学习中"
            }

            // 2. 更新学习阶段
            binding.tvStudyStage.text = when {
                // Levels 1 to 5 get their own stage label, and negative levels fall to the last
                // branch.
                masteryLevel == 0 -> "未学习"
                masteryLevel == 1 -> "第1次学习"
                masteryLevel == 2 -> "第2次复习"
                masteryLevel == 3 -> "第3次复习"
                masteryLevel == 4 -> "第4次复习"
                masteryLevel == 5 -> "第5次复习"
                masteryLevel >= 6 -> "已掌握"
                else -> "学习中"
            }

            // 3. 更新进度条
            val progressBar = binding.root.findViewById<ProgressBar>(R.id.progress_mastery)
            // The lookup may return null, so the progress bar is optional and both updates are
            // skipped when the layout lacks it. The raw level is used as the progress value.
            progressBar?.progress = masteryLevel

            // 4. 根据掌握程度设置进度条颜色
            val progressDrawable = when {
                // The drawable follows the same three bands as the status label.
                masteryLevel == 0 -> R.drawable.bg_progress_not_learned
                masteryLevel >= 6 -> R.drawable.bg_progress_mastered
                else -> R.drawable.bg_progress_mastery
            }
            progressBar?.progressDrawable =
                ContextCompat.getDrawable(context, progressDrawable)

            // 5. 更新复习次数
            binding.tvReviewCount.text = "${reviewCount}次"

            // 6. 计算正确率
            binding.tvCorrectRate.text = calculateCorrectRate(masteryLevel, reviewCount)

            // 7. 更新下次复习时间
            binding.tvNextReview.text = when {
                masteryLevel == 0 -> "未开始"
                masteryLevel >= 6 -> "已掌握"
                // A non-positive timestamp means no review is scheduled yet.
                nextReviewTime <= 0 -> "待安排"
                else -> {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A time already past shows as due now.
                    if (nextReviewTime <= currentTimeMillis) {
                        "需要复习"
                    } else {
                        // toDays truncates, so 30 hours ahead gives 1 ("tomorrow") and 23 hours
                        // gives 0 ("today"). 3 days gives "3天后", and 7 days or more shows the date
                        // as MM/dd.
                        val daysDiff = TimeUnit.MILLISECONDS.toDays(nextReviewTime - currentTimeMillis).toInt()
                        when {
                            daysDiff == 0 -> "今天"
                            daysDiff == 1 -> "明天"
                            daysDiff < 7 -> "${daysDiff}天后"
                            else -> time2Format(nextReviewTime, "MM/dd")
                        }
                    }
                }
            }
        }

        /**
         * 计算正确率
         */
        private fun calculateCorrectRate(masteryLevel: Int, reviewCount: Int): String {
            // Returns a percentage string estimated from the two counts rather than from recorded
            // answers.
            return when {
                // 根据掌握等级和复习次数计算正确率
                masteryLevel == 0 -> "0%"
                // The level checks come before the review count, so a mastered entry shows 100%
                // even with zero reviews.
                masteryLevel >= 6 -> "100%"  // 已掌握的单词正确率100%
                reviewCount == 0 -> "0%"  // 没有复习记录时正确率为0%
                else -> {
                    // 基于复习次数和掌握等级计算
                    val correctRate = when {
                        // 如果复习次数小于等于掌握等级，说明没有错误，正确率100%
                        reviewCount <= masteryLevel -> 100
                        // 如果复习次数大于掌握等级，计算实际正确率
                        reviewCount > masteryLevel -> {
                            // 使用复习次数和掌握等级的比值来估算正确率
                            val baseRate = masteryLevel.toFloat() / reviewCount * 100
                            // 复习次数不超过掌握等级两倍时限定在50-100之间，否则限定在0-50之间
                            when {
                                // Worked cases: level 3 with 5 reviews gives 3/5*100 = 60, and
                                // since 5 ≤ 6 it stays 60%. Level 2 with 5 reviews gives 40, and
                                // since 5 > 4 it is clamped to 0–50 and stays 40%. A negative
                                // level with positive reviews gives a negative rate, which the
                                // second clamp raises to 0%.
                                reviewCount <= masteryLevel * 2 -> baseRate.toInt().coerceIn(50, 100)
                                else -> baseRate.toInt().coerceIn(0, 50)
                            }
                        }
                        else -> 100
                    }
                    "${correctRate}%"
                }
            }
        }

        /**
         * Passes the entry's audio path straight to PlayerUtil.
         */
        private fun play(clothes: ClothesDB){
            PlayerUtil.play(clothes.audioPath)
        }


    }
}
