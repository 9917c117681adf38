/*
 * Runs a two-step onboarding screen where the user picks a native language and then a target
 * language from one shared two-column grid, then saves both and moves on to the main screen.
 * onCreate wires up the views, clicks and back handling, then plays a staggered entrance
 * animation. currentStep, selectedNative and selectedTarget are the shared state. The grid adapter
 * reads the current step's selection through a callback, and grid taps write back through
 * handleLanguagePicked. Step changes go through switchStep, which sets isTransitioning so other
 * step-changing input is ignored until its out-and-in animation ends. completeGuideAndEnterMain
 * writes the choices to ShareVM, marks the guide done, starts the main screen and, when the sample
 * image decodes, opens a preview with a screen-shaped crop of it.
 */
package com.tordatix.coin.ui.act

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.databinding.ActLanguageGuideBinding
import com.tordatix.coin.databinding.ItemGuideLanguageBinding
import com.tordatix.coin.utils.PreviewBitmapCache
import com.tordatix.coin.utils.StatusBarInset
import com.tordatix.coin.vm.ShareVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.login.launcher.LoginLauncher
import com.tordatix.utils.dp2px
import com.tordatix.utils.startAct
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.viewmodel.DefaultVM
import java.util.Locale
import kotlin.math.abs

/**
 * 首次引导页（2 步）
 *
 * Step 0：选择母语（Native Language）—— "你的母语是什么？"
 * Step 1：选择目标语言（Target Language）—— "你想学习哪门语言？"
 *
 * 两步在同一页内切换，不新建 Activity。
 *
 * 动画分三层：
 *  1. 页面入场：淡入 + 位移 / 缩放
 *  2. 步骤切换：标题区与语言列表做 crossfade + 水平 slide
 *  3. 选择反馈：顶部胶囊弹跳，语言卡片回弹，下一步按钮文案过渡
 *
 * 完成时把选中结果写入 [ShareVM]，启动主页，并带示例图打开预览页。
 */
class LanguageGuideAct : BaseMVVMActivity<ActLanguageGuideBinding, DefaultVM>() {

    companion object {
        /**
         * Step values kept in currentStep; other code in this class tests the same values as the
         * plain literals 0 and 1.
         */
        private const val STEP_NATIVE = 0
        private const val STEP_TARGET = 1
    }

    private val loginLauncher = LoginLauncher(this)

    /**
     * Backs both the grid and the chip labels; a language is identified by its target code
     * everywhere in this class.
     */
    private val languages = LanguageConstant.TRANSLATE_LANGUAGE_MAP

    private var currentStep = 0
    /**
     * Set at construction from ShareVM, falling back to the default when the stored value is null
     * or empty, so the grid opens with the saved choice already marked.
     */
    private var selectedNative: String = ShareVM.nativeLanguage.value?.takeIf { it.isNotEmpty() }
        ?: ShareVM.NATIVE_LANGUAGE_DEF

    private var selectedTarget: String = ShareVM.targetLanguage.value?.takeIf { it.isNotEmpty() }
        ?: ShareVM.TARGET_LANGUAGE_DEF

    /**
     * True from the start of switchStep until the incoming animation is nearly done. Next, Back,
     * both chips and the system back key check it; Skip does not.
     */
    private var isTransitioning = false
    /**
     * Created in setupRecyclerView, which onCreate calls before any click handler can run, so
     * switchStep and handleLanguagePicked always see it initialised.
     */
    private lateinit var languageAdapter: GuideLanguageAdapter

    /**
     * 点阵背景的滚动偏移
     * 用户滚动网格列表时累加，传给背景点阵的 Y 偏移。
     */
    private var dotScrollOffset = 0f

    override fun getContentViewId(): Int = R.layout.act_language_guide

    override fun doDataBind() = Unit

    override fun createViewModel(): DefaultVM = DefaultVM()

    /**
     * Order matters: the adapter must exist before the actions that use it, and updatePreviewChips
     * fills the chip text before the entrance animation fades it in.
     */
    override fun onCreate() {
        setupEdgeToEdge()
        setupRecyclerView()
        setupActions()
        setupBackPress()
        updatePreviewChips()
        playEntranceAnimations()
    }

    private fun setupEdgeToEdge() {
        StatusBarInset.enable(this, true)
        StatusBarInset.stripContentPadding(this)
        StatusBarInset.padHeader(binding.topBar)
        StatusBarInset.padMarginBottom(binding.flCtaContainer)
    }

    /**
     * The lambdas let the adapter read the live selection for whichever step is showing, without
     * keeping its own copy.
     */
    private fun setupRecyclerView() {
        languageAdapter = GuideLanguageAdapter(
            items = languages,
            selectedCodeProvider = { currentSelectedCode() },
            onItemSelected = { item, itemView -> handleLanguagePicked(item, itemView) }
        )
        binding.rvLanguages.apply {
            layoutManager = GridLayoutManager(this@LanguageGuideAct, 2)
            adapter = languageAdapter
            // Item animations are off so notifyItemChanged redraws a card in place; the check icon
            // has its own animation inside the adapter.
            itemAnimator = null
            // 监听网格列表滚动，同步更新点阵背景的偏移量，实现视差效果
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // 系数 0.12f 控制视差强度，值越小背景移动越缓慢
                    dotScrollOffset -= dy * 0.12f
                    binding.dotsView.setDotOffsetY(dotScrollOffset)
                }
            })
        }
    }

    private fun setupActions() {
        ViewBindingAdapter.setOnClickAnim(binding.btnNext) {
            if (isTransitioning) return@setOnClickAnim
            // On step 0 Next advances to step 1; on step 1 it finishes the guide.
            if (currentStep == 0) {
                switchStep(1)
            } else {
                completeGuideAndEnterMain()
            }
        }
        ViewBindingAdapter.setOnClickAnim(binding.btnBack) {
            if (isTransitioning) return@setOnClickAnim
            if (currentStep == 1) {
                switchStep(0)
            }
        }
        // Skip finishes with whatever is currently selected, including the defaults, regardless of
        // step or of a running transition.
        ViewBindingAdapter.setOnClickAnim(binding.tvSkip) {
            completeGuideAndEnterMain()
        }
        ViewBindingAdapter.setOnClickAnim(binding.chipNative) {
            if (isTransitioning || currentStep == 0) return@setOnClickAnim
            switchStep(0)
        }
        ViewBindingAdapter.setOnClickAnim(binding.chipTarget) {
            if (isTransitioning || currentStep == 1) return@setOnClickAnim
            switchStep(1)
        }
    }

    private fun setupBackPress() {
        // 第 2 步按返回键时回到第 1 步，而不是直接退出 App / 取消引导
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (currentStep == 1 && !isTransitioning) {
                    switchStep(0)
                }
            }
        })
    }

    /**
     * Each block sets its start state directly and then animates to rest. Start delays stagger the
     * pieces: top bar at 0 ms, pair preview at 70, header at 130, CTA at 220, grid cards from 160.
     */
    private fun playEntranceAnimations() {
        val duration = 380L
        val translateY = dp2px(18f).toFloat()
        val contentTranslateY = dp2px(26f).toFloat()
        val ctaTranslateY = dp2px(44f).toFloat()

        binding.topBar.apply {
            alpha = 0f
            translationY = -translateY
            animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(duration)
                .setInterpolator(DecelerateInterpolator(1.6f))
                .start()
        }

        binding.llPairPreview.apply {
            alpha = 0f
            scaleX = 0.92f
            scaleY = 0.92f
            animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(70L)
                .setDuration(420L)
                .setInterpolator(OvershootInterpolator(1.1f))
                .start()
        }

        binding.llHeader.apply {
            alpha = 0f
            translationY = contentTranslateY
            animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(130L)
                .setDuration(420L)
                .setInterpolator(DecelerateInterpolator(1.6f))
                .start()
        }

        binding.flCtaContainer.apply {
            alpha = 0f
            translationY = ctaTranslateY
            animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(220L)
                .setDuration(460L)
                .setInterpolator(OvershootInterpolator(0.9f))
                .start()
        }

        // Posted so it runs after the grid's first layout; only cards already laid out as children
        // get the effect. The delay grows 28 ms per index, so the sixth card (index 5) starts at
        // 160 + 140 = 300 ms.
        binding.rvLanguages.post {
            val childCount = binding.rvLanguages.childCount
            for (index in 0 until childCount) {
                val child = binding.rvLanguages.getChildAt(index) ?: continue
                child.alpha = 0f
                child.translationY = dp2px(30f).toFloat()
                child.scaleX = 0.94f
                child.scaleY = 0.94f

                child.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(160L + index * 28L)
                    .setDuration(380L)
                    .setInterpolator(DecelerateInterpolator(1.5f))
                    .start()
            }
        }
    }

    /**
     * 切换步骤（带 crossfade + 水平 slide）
     *
     * - 用 AnimatorSet 对齐标题区/列表的淡入淡出和水平滑动
     * - 滑动方向跟着"前进/回退"走：前进时向左滑出、从右滑入，回退相反
     */
    private fun switchStep(targetStep: Int) {
        // A request for the step already showing does nothing and leaves isTransitioning
        // untouched.
        if (currentStep == targetStep) return
        isTransitioning = true
        // Going forward (0 to 1) gives -1, so content leaves to the left and, because enterSpan is
        // negated, enters from the right; going back reverses both. Example: going forward,
        // translationSpan is -30 dp and the list moves -24 dp.
        val direction = if (targetStep > currentStep) -1 else 1
        val translationSpan = dp2px(30f).toFloat() * direction

        // The indicators, back button and chips animate on their own timelines straight away,
        // independent of the content swap.
        animateStepIndicators(targetStep)
        animateBackButton(targetStep == 1)
        animatePreviewActiveSide(targetStep)

        val fadeOut = ObjectAnimator.ofFloat(binding.llHeader, View.ALPHA, 1f, 0f)
        val slideOut = ObjectAnimator.ofFloat(binding.llHeader, View.TRANSLATION_X, 0f, translationSpan)
        val listFade = ObjectAnimator.ofFloat(binding.rvLanguages, View.ALPHA, 1f, 0f)
        val listSlide = ObjectAnimator.ofFloat(binding.rvLanguages, View.TRANSLATION_X, 0f, translationSpan * 0.8f)

        AnimatorSet().apply {
            playTogether(fadeOut, slideOut, listFade, listSlide)
            interpolator = AccelerateInterpolator(1.2f)
            duration = 170
            start()
        }

        // The 165 ms delay is just under the 170 ms fade-out, so the copy and list data change
        // while the header and list are almost invisible. The finishing check stops work on an
        // activity already closed, for example by Skip during the delay.
        binding.rootLayout.postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            // currentStep changes only here, so currentSelectedCode and the adapter's provider
            // still report the old step during the fade-out.
            currentStep = targetStep
            applyStepCopy(targetStep)
            // Each step starts at the top of the grid, and the dot offset is cleared to match.
            binding.rvLanguages.scrollToPosition(0)
            dotScrollOffset = 0f
            binding.dotsView.setDotOffsetY(0f)
            // A full refresh is needed because every card's selected state depends on the step;
            // notifySelectionChanged only touches two cards.
            languageAdapter.notifyDataSetChanged()

            // 从滑出方向的另一侧滑入
            val enterSpan = -translationSpan
            // While hidden, the views jump to the opposite side and then slide back to 0.
            binding.llHeader.translationX = enterSpan
            binding.llHeader.alpha = 0f
            binding.rvLanguages.translationX = 0.8f * enterSpan
            binding.rvLanguages.alpha = 0f

            val fadeIn = ObjectAnimator.ofFloat(binding.llHeader, View.ALPHA, 0f, 1f)
            val slideBackIn = ObjectAnimator.ofFloat(
                binding.llHeader, View.TRANSLATION_X, enterSpan, 0f
            )
            val listAlphaIn = ObjectAnimator.ofFloat(binding.rvLanguages, View.ALPHA, 0f, 1f)
            val listSlideIn = ObjectAnimator.ofFloat(
                binding.rvLanguages,
                View.TRANSLATION_X,
                0.8f * enterSpan,
                0f
            )
            AnimatorSet().apply {
                playTogether(fadeIn, slideBackIn, listAlphaIn, listSlideIn)
                duration = 280
                interpolator = DecelerateInterpolator(1.6f)
                start()
            }
            // The lock clears 260 ms into the 280 ms entrance, about 425 ms after the switch
            // began.
            binding.rootLayout.postDelayed({ isTransitioning = false }, 260)
        }, 165)
    }

    /**
     * 更新顶部步骤胶囊与按钮文案（applyStepCopy）
     */
    private fun applyStepCopy(step: Int) {
        // Sets the step 0 copy, otherwise the step 1 copy; animateCtaText skips its bounce when
        // the button already shows that text.
        if (step == 0) {
            binding.tvStepBadge.text = "STEP 1 / 2 · 母语设置"
            binding.tvGuideTitle.text = "你的母语是什么？"
            binding.tvGuideSubtitle.text = "我们会用母语为你呈现单词释义和例句讲解"
            animateCtaText("下一步")
        } else {
            binding.tvStepBadge.text = "STEP 2 / 2 · 目标语言"
            binding.tvGuideTitle.text = "你想学习哪门语言？"
            binding.tvGuideSubtitle.text = "拍照识词和记忆卡片将围绕这门语言展开"
            animateCtaText("开始学习")
        }
    }

    /**
     * 更新步骤指示器样式（animateStepIndicators）
     */
    private fun animateStepIndicators(step: Int) {
        // The active dot is 28 dp wide and the idle one 12 dp; backgrounds change at once while
        // the widths animate.
        val activeWidth = dp2px(28f).toInt()
        val idleWidth = dp2px(12f).toInt()

        animateViewWidth(binding.stepDot1, if (step == 0) activeWidth else idleWidth)
        animateViewWidth(binding.stepDot2, if (step == 1) activeWidth else idleWidth)

        binding.stepDot1.setBackgroundResource(
            if (step == 0) R.drawable.bg_guide_step_active else R.drawable.bg_guide_step_idle
        )
        binding.stepDot2.setBackgroundResource(
            if (step == 1) R.drawable.bg_guide_step_active else R.drawable.bg_guide_step_idle
        )
    }

    /**
     * 返回按钮显隐动画：显示时弹入，隐藏时缩小淡出后设为 INVISIBLE
     */
    private fun animateBackButton(visible: Boolean) {
        val button = binding.btnBack
        // Shown only on step 1. Hiding leaves the view INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if (visible) {
            button.visibility = View.VISIBLE
            button.alpha = 0f
            button.scaleX = 0.75f
            button.scaleY = 0.75f
            button.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(240L)
                .setInterpolator(OvershootInterpolator(1.5f))
                .start()
        } else {
            button.animate()
                .alpha(0f)
                .scaleX(0.75f)
                .scaleY(0.75f)
                .setDuration(160L)
                .withEndAction { button.visibility = View.INVISIBLE }
                .start()
        }
    }

    /**
     * 动画化视图宽度（animateViewWidth）
     */
    private fun animateViewWidth(view: View, targetWidth: Int) {
        // Works on layoutParams.width, setting it each frame and reassigning the params to request
        // a layout; returns early when the width is already at the target.
        val currentWidth = view.layoutParams.width
        if (currentWidth == targetWidth) return
        ValueAnimator.ofInt(currentWidth, targetWidth).apply {
            duration = 260
            interpolator = DecelerateInterpolator(1.6f)
            addUpdateListener {
                val params = view.layoutParams
                params.width = it.animatedValue as Int
                view.layoutParams = params
            }
        }.also { it.start() }
    }

    /**
     * 选中 chip 弹跳并切换顶部胶囊激活侧（animatePreviewActiveSide）
     */
    private fun animatePreviewActiveSide(step: Int) {
        // Exactly one chip gets the active background and ink color; the other gets no background
        // and the muted color.
        val activeTextColor = ContextCompat.getColor(this, R.color.stats_ink)
        val idleTextColor = ContextCompat.getColor(this, R.color.stats_muted)
        if (step == 0) {
            binding.chipNative.setBackgroundResource(R.drawable.bg_guide_chip_active)
            binding.chipTarget.background = null
            binding.tvNativePreview.setTextColor(activeTextColor)
            binding.tvTargetPreview.setTextColor(idleTextColor)
            popView(binding.chipNative)
        } else {
            binding.chipNative.background = null
            binding.chipTarget.setBackgroundResource(R.drawable.bg_guide_chip_active)
            binding.tvNativePreview.setTextColor(idleTextColor)
            binding.tvTargetPreview.setTextColor(activeTextColor)
            popView(binding.chipTarget)
        }
        // The arrow nudges 5 dp right and back once per step change.
        ObjectAnimator.ofFloat(binding.tvPairArrow, View.TRANSLATION_X, 0f, dp2px(5f).toFloat(), 0f).apply {
            duration = 320
            interpolator = DecelerateInterpolator()
        }.start()
    }

    private fun animateCtaText(newText: String) {
        // Shrinks and dims the button, swaps the text at the end of those 100 ms, then overshoots
        // back to full size, so the text change is masked.
        if (binding.btnNext.text.toString() == newText) return
        binding.btnNext.animate()
            .scaleX(0.96f)
            .scaleY(0.96f)
            .alpha(0.75f)
            .setDuration(100L)
            .withEndAction {
                binding.btnNext.text = newText
                binding.btnNext.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(180L)
                    .setInterpolator(OvershootInterpolator(1.4f))
                    .start()
            }
            .start()
    }

    /**
     * Returns whichever of the two selections belongs to the visible step; the adapter reads it
     * through selectedCodeProvider.
     */
    private fun currentSelectedCode(): String =
        if (currentStep == 0) selectedNative else selectedTarget

    /**
     * Tapping the card that is already selected only bounces it.
     */
    private fun handleLanguagePicked(item: LanguageConstant.TranslateInfo, itemView: View) {
        val oldCode = currentSelectedCode()
        if (oldCode == item.target) {
            playCardBounce(itemView)
            return
        }

        if (currentStep == 0) {
            selectedNative = item.target
            // Keeps native and target different. If the new native equals the current target,
            // target becomes "en", or "zh" when native is "en". Example: with target "en", picking
            // native "en" turns target into "zh".
            if (selectedNative == selectedTarget) {
                selectedTarget = if (selectedNative == "en") "zh" else "en"
            }
            updatePreviewChips(animateSide = 0)
        } else {
            selectedTarget = item.target
            updatePreviewChips(animateSide = 1)
        }

        // Uses oldCode captured before the change. A target changed by the rule above is not on
        // screen during step 0, and notifyDataSetChanged redraws it on the switch.
        languageAdapter.notifySelectionChanged(oldCode, item.target)
        playCardBounce(itemView)
    }

    /**
     * A code not found in languages falls back to showing the raw code. animateSide 0 pops the
     * native chip, 1 the target chip, and null neither.
     */
    private fun updatePreviewChips(animateSide: Int? = null) {
        val native = languages.firstOrNull { it.target == selectedNative }
        val target = languages.firstOrNull { it.target == selectedTarget }

        binding.tvNativePreview.text = native?.let { "${it.icon} ${it.name}" } ?: selectedNative
        binding.tvTargetPreview.text = target?.let { "${it.icon} ${it.name}" } ?: selectedTarget

        when (animateSide) {
            0 -> popView(binding.chipNative)
            1 -> popView(binding.chipTarget)
        }
    }

    private fun popView(view: View) {
        // Cancelling first makes repeated taps restart the pop from 0.92 instead of stacking
        // animations.
        view.animate().cancel()
        view.scaleX = 0.92f
        view.scaleY = 0.92f
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(260L)
            .setInterpolator(OvershootInterpolator(2.0f))
            .start()
    }

    /**
     * 语言网格点击回弹：压缩 + 过冲
     */
    private fun playCardBounce(card: View) {
        // An 85 ms squeeze to 94%, then a 220 ms overshoot back; cancelling first lets rapid taps
        // restart it.
        card.animate().cancel()
        card.animate()
            .scaleX(0.94f)
            .scaleY(0.94f)
            .setDuration(85)
            .withEndAction {
                card.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(220)
                    .setInterpolator(OvershootInterpolator(2.2f))
                    .start()
            }
            .start()
    }

    /**
     * 完成引导：保存语言选择并标记引导已完成，启动 MainActNew；
     * 示例图解码成功时，按屏幕宽高比裁切后放入 [PreviewBitmapCache]，再打开 [PreviewCameraAct]。
     */
    private fun completeGuideAndEnterMain() {
        // The selections are written before the main screen starts, so it reads the final choices.
        ShareVM.nativeLanguage.value = selectedNative
        ShareVM.targetLanguage.value = selectedTarget
        spPutBoolean("sp_constant.language_guide_done", true)

        startAct(MainActNew::class.java)

        val sampleBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.img_onboarding_demo_coffee
        )

        // When decoding fails, only the main screen opens. If cropping made a new bitmap, the
        // full-size original is recycled; when the crop returns src, it is kept.
        if (sampleBitmap != null) {
            val forPreview = cropToScreenAspect(sampleBitmap)
            if (forPreview !== sampleBitmap) {
                sampleBitmap.recycle()
            }

            // 清掉旧的裁剪缓存，再放入示例图
            PreviewBitmapCache.discardClip()
            PreviewBitmapCache.tempBitmap = forPreview

            val intent = Intent(this, PreviewCameraAct::class.java).apply {
                putExtra("extra_onboarding_demo", true)
            }
            startActivity(intent)
        }
        // Applies a fade transition and then finishes, so pressing back on the next screen does
        // not return here.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * 将示例图居中裁切为与当前屏幕宽高比一致。
     * 尺寸无效或宽高比已接近时直接返回 [src]。
     */
    private fun cropToScreenAspect(src: Bitmap): Bitmap {
        // Returns src unchanged for any zero size, or when the two aspects differ by less than
        // 0.01.
        val dm = resources.displayMetrics
        if (dm.widthPixels <= 0 || dm.heightPixels <= 0 || src.width <= 0 || src.height <= 0) {
            return src
        }
        val screenAspect = dm.widthPixels / dm.heightPixels.toFloat()
        val bitmapAspect = src.width / src.height.toFloat()
        if (abs(bitmapAspect - screenAspect) < 0.01f) {
            return src
        }
        val dstW: Int
        val dstH: Int
        // Keeps the full extent of the side that is relatively too short and trims the other,
        // centred. Example: a 1200x1600 source (0.75) on a 1080x2400 screen (0.45) gives dstH
        // 1600, dstW 720, left 240, top 0. coerceIn keeps the crop at least 1 px and within the
        // source.
        if (bitmapAspect > screenAspect) {
            dstH = src.height
            dstW = (src.height * screenAspect).toInt().coerceIn(1, src.width)
        } else {
            dstW = src.width
            dstH = (src.width / screenAspect).toInt().coerceIn(1, src.height)
        }
        val left = ((src.width - dstW) / 2).coerceAtLeast(0)
        val top = ((src.height - dstH) / 2).coerceAtLeast(0)
        return Bitmap.createBitmap(src, left, top, dstW, dstH)
    }

    // ==================== 语言网格 Adapter ====================

    /**
     * 引导页的语言网格 Adapter
     *
     * 选中态由外部 [selectedCodeProvider] 提供 —— 同一张列表在第 1 / 第 2 步里都会被复用。
     *
     * 选中卡片使用选中背景，勾图标带过冲弹入。
     */
    class GuideLanguageAdapter(
        private val items: List<LanguageConstant.TranslateInfo>,
        private val selectedCodeProvider: () -> String,
        private val onItemSelected: (LanguageConstant.TranslateInfo, View) -> Unit
    ) : RecyclerView.Adapter<GuideLanguageAdapter.VH>() {

        class VH(val binding: ItemGuideLanguageBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Holds the code whose check icon should animate on its next bind. notifySelectionChanged
         * sets it and the first bind of that item clears it, so later rebinds show the icon
         * without animation.
         */
        private var animatingCheckCode: String? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemGuideLanguageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VH(binding)
        }

        override fun getItemCount(): Int = items.size

        /** 选中变化时由外部调用 —— 同步刷新旧/新选中卡片，让勾图标动画落到正确位置 */
        fun notifySelectionChanged(oldCode: String, newCode: String) {
            animatingCheckCode = newCode
            val oldPos = items.indexOfFirst { it.target == oldCode }
            val newPos = items.indexOfFirst { it.target == newCode }
            if (oldPos >= 0) notifyItemChanged(oldPos)
            if (newPos >= 0 && newPos != oldPos) notifyItemChanged(newPos)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            // The selection is read from the provider on every bind, so the same items show the
            // native or the target choice depending on the step.
            val isSelected = item.target == selectedCodeProvider()
            val ctx = holder.binding.root.context

            holder.binding.flagText.text = item.icon
            holder.binding.langNameText.text = item.name
            holder.binding.langCodeText.text = item.target.uppercase(Locale.US)

            holder.binding.cardRoot.setBackgroundResource(
                if (isSelected) R.drawable.bg_guide_lang_selected else R.drawable.bg_guide_lang_normal
            )
            holder.binding.langNameText.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    if (isSelected) R.color.stats_hero_start else R.color.stats_ink
                )
            )

            // 勾图标：被点击那一刻做过冲弹入动画，其余绑定直接显示，避免滑动列表时"假动画"
            val check = holder.binding.checkIcon
            // Cancelling clears any animation left on a recycled holder before its state is set.
            check.animate().cancel()
            if (isSelected) {
                check.visibility = View.VISIBLE
                if (animatingCheckCode == item.target) {
                    animatingCheckCode = null
                    check.scaleX = 0.4f
                    check.scaleY = 0.4f
                    check.alpha = 0f
                    check.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f)
                        .setDuration(240)
                        .setInterpolator(OvershootInterpolator(2.2f))
                        .start()
                } else {
                    check.alpha = 1f
                    check.scaleX = 1f
                    check.scaleY = 1f
                }
            } else {
                check.visibility = View.INVISIBLE
            }

            // The listener captures this bind's item; rebinding replaces it.
            holder.binding.cardRoot.setOnClickListener {
                onItemSelected(item, holder.binding.cardRoot)
            }
        }

    }
}
