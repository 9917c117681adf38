/*
 * Shows the captured image result. It plays the translated word through text to speech, runs an
 * entrance animation, and on request saves the recognition result as a ClothesDB row. The entrance
 * starts only once layout has been measured, after a short settle delay, with a timed fallback;
 * the shared isAnimationStarted flag makes sure it runs at most once. The entrance slides dotsView
 * up from the screen bottom while its top corners flatten, starts the capImageView image and text
 * animations, and pops the buttons in one after another. Pause and destroy cancel the dotsView
 * animator and snap the view to its final state. Saving merges AiDecodeCache.bean with the image
 * path, the TTS audio path and any rename, then posts SaveEvent.
 */
package com.tordatix.coin.ui.act

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActCapImageBinding
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.event.SaveEvent
import com.tordatix.coin.ui.dialog.EditNameDialog
import com.tordatix.coin.utils.AiDecodeCache
import com.tordatix.coin.utils.PreviewBitmapCache
import com.tordatix.coin.utils.TTSPlay
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.log.KLog
import com.tordatix.utils.dp2px
import com.tordatix.utils.runUIThread
import com.tordatix.utils.toast
import com.tordatix.viewmodel.DefaultVM

class CapImageAct : BaseMVVMActivity<ActCapImageBinding, DefaultVM>() {
    /**
     * 页面布局
     */
    override fun getContentViewId(): Int {
        return R.layout.act_cap_image
    }

    /**
     * 设置vm
     */
    override fun createViewModel(): DefaultVM {
        return DefaultVM()
    }

    override fun doDataBind() {}

    /**
     * Filled by the capImageView detail callback and stored as imagePath; an empty string is saved
     * if the callback never fires.
     */
    private var savePath: String? = null
    /**
     * Set only when the TTS callback delivers a path; until then saveToDb falls back to the cached
     * result's audioPath.
     */
    private var audioPath: String? = null
    /** The word the user renamed the card to, saved in place of the proxy's. */
    private var renamedWord: String? = null
    
    // DotsView 动画引用，用于取消动画
    private var dotsViewAnimator: ValueAnimator? = null
    /**
     * Both the layout-driven start and the 500ms fallback check this flag, so the four entrance
     * animations run once even if both paths fire.
     */
    private var isAnimationStarted = false
    /**
     * Written in onAnimationStart and zeroed on end or cancel; the update listener's timeout check
     * measures elapsed time from it.
     */
    private var animationStartTime: Long = 0
    
    /**
     * 确保 DotsView 恢复到最终正常状态（translationY = 0, cornerRadius = 0）
     * 用于在动画中断后恢复状态
     */
    private fun ensureDotsViewFinalState() {
        // Shared snap-to-end used by animator end, cancel, the timeout, onPause and onResume, so
        // dotsView never stays partly off screen with rounded corners.
        val prevTranslationY = binding.dotsView.translationY
        binding.dotsView.translationY = 0f
        binding.dotsView.setTopCornerRadius(0f, 0f)
        KLog.i("CapImageAct: ensureDotsViewFinalState() - 设置最终状态: translationY $prevTranslationY -> 0f")
    }

    /**
     * 页面创建
     */
    override fun onCreate() {
        KLog.i("CapImageAct: onCreate() - Activity 创建")
        isAnimationStarted = false
        binding.capImageView.setDetail(true) {
            savePath = it
        }
        // Hides the buttons and pushes dotsView below the screen before the first frame, so
        // nothing flashes in its final position before the entrance starts.
        resetAnim()
        // Speech starts one second after creation; if the cached result or its translatedWord is
        // null, nothing is played and audioPath stays null.
        runUIThread(1000) {
            AiDecodeCache.bean?.translatedWord?.let {
                KLog.i("播放音频:$it")
                TTSPlay.play(it){ path->
                    // 保存音频路径
                    audioPath = path
                    KLog.i("TTS音频生成完成，路径已保存: $path")
                }
            }
        }

        // 等待布局完成后启动动画
        var layoutDone = false
        // layoutDone is shared with the fallback below; whichever path sets it first makes the
        // other path do nothing.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!layoutDone) {
                    val dotsViewHeight = binding.dotsView.height
                    val screenHeight = resources.displayMetrics.heightPixels
                    val imageWidth = binding.capImageView.width
                    val imageHeight = binding.capImageView.height
                    
                    KLog.i("CapImageAct: onGlobalLayout - dotsViewHeight=$dotsViewHeight, screenHeight=$screenHeight, imgCap=${imageWidth}x$imageHeight")
                    
                    // 确保视图已经测量完成（高度大于0）
                    if (dotsViewHeight > 0 && dotsViewHeight == screenHeight && imageWidth > 0 && imageHeight > 0) {
                        // Removed at once so later layout passes, such as those caused by the
                        // animations themselves, do not re-enter this check.
                        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        layoutDone = true
                        
                        KLog.i("CapImageAct: onCreate() - 布局完成，延迟 100ms 后启动动画（等待共享元素转场）")
                        // 延迟 100ms 确保共享元素转场稳定
                        binding.root.postDelayed({
                            // Checked again inside the delayed block because the fallback may have
                            // started the animations during the 100ms wait.
                            if (!isAnimationStarted) {
                                KLog.i("CapImageAct: onCreate() - 开始启动所有动画")
                                isAnimationStarted = true
                                startDotsViewAnimation()
                                binding.capImageView.startImageAnimation()
                                binding.capImageView.startTextAnim()
                                startButtonsAnimation()
                            }
                        }, 100)
                    }
                }
            }
        }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        
        // 备用方案：如果布局监听失败，延迟启动（确保动画一定能启动）
        binding.root.postDelayed({
            // If layout finishes at, say, 450ms, layoutDone is already true here at 500ms and this
            // does nothing; the layout path then starts the animations at about 550ms.
            if (!layoutDone && !isAnimationStarted) {
                KLog.i("CapImageAct: onCreate() - 布局监听超时，强制启动动画")
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                layoutDone = true
                isAnimationStarted = true
                startDotsViewAnimation()
                binding.capImageView.startImageAnimation()
                binding.capImageView.startTextAnim()
                startButtonsAnimation()
            }
        }, 500)

        ViewBindingAdapter.setOnClickAnim(binding.llEditRename) {
            EditNameDialog().show(this) {
                // Kept so saveToDb stores the new name as sourceWord instead of the recognised
                // word.
                renamedWord = it
                binding.capImageView.reName(it)
            }
        }

        ViewBindingAdapter.setOnClickAnim(binding.btnAlbum) {
            // Closes without saving and without a transition, the same as the cancel button below.
            finish()
            overridePendingTransition(0, 0)
        }

        ViewBindingAdapter.setOnClickAnim(binding.btnCancel) {
            finish()
            overridePendingTransition(0, 0)
        }
        
        // 相机按钮：保存到数据库
        ViewBindingAdapter.setOnClickAnim(binding.ivCamera) {
            saveToDb()
        }
    }

    override fun onBackPressed() {
        binding.capImageView.destroy()
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }
    
    /**
     * 保存数据到数据库
     */
    private fun saveToDb() {
        // Without a cached recognition result nothing is saved and the page stays open.
        val aiResult = AiDecodeCache.bean
        if (aiResult == null) {
            toast("解析图片失败")
            return
        }
        
        // Every nullable field falls back to an empty string. sourceWord prefers the rename, then
        // the recognised word; audioPath prefers the freshly generated TTS file, then the cached
        // one.
        val clothes = ClothesDB(
            sourceLanguage = aiResult.sourceLanguage ?: "",
            targetLanguage = aiResult.targetLanguage ?: "",
            sourceWord = renamedWord ?: aiResult.sourceWord ?: "",
            translatedWord = aiResult.translatedWord ?: "",
            phonetic = aiResult.phonetic ?: "",
            note = aiResult.note ?: "",
            imagePath = savePath ?: "",
            audioPath = audioPath ?: aiResult.audioPath ?: "",
            createTime = System.currentTimeMillis()
        )
        
        // The event is posted only when save() reports success; on failure the toast shows and the
        // page stays open so the user can retry.
        if (clothes.save()) {
            // 发送保存事件
            BasicUtil.postEvent(SaveEvent())
            // 保存成功后关闭页面
            finish()
            overridePendingTransition(0, 0)
        } else {
            toast("保存失败")
        }
    }

    /**
     * 页面销毁
     */
    override fun onDestroy() {
        KLog.i("CapImageAct: onDestroy() - Activity 销毁")
        // 取消动画
        if (dotsViewAnimator != null) {
            KLog.i("CapImageAct: onDestroy() - 清理动画")
            // Cancelling fires onAnimationCancel, which snaps dotsView to its final state while
            // the binding is still usable, before super.onDestroy runs.
            dotsViewAnimator?.cancel()
            dotsViewAnimator = null
        }
        
        // 重置状态
        isAnimationStarted = false
        
        // 销毁视图
        binding.capImageView.destroy()
        
        // 清理资源
        PreviewBitmapCache.clearStrokeBitmap()
        // Both preview bitmaps are cleared here, so they must not be needed by any screen after
        // this one.
        PreviewBitmapCache.clearTempBitmap()
        
        super.onDestroy()
    }
    
    /**
     * 页面可见
     */
    override fun onResume() {
        super.onResume()
        KLog.i("CapImageAct: onResume() - Activity 恢复")
        val currentTranslationY = binding.dotsView.translationY
        
        // 检查动画状态：如果动画已启动但未完成（动画运行中，或 translationY > 0），需要重置状态
        if (isAnimationStarted && dotsViewAnimator == null && currentTranslationY > 0) {
            // 情况1：动画已启动但 animator 为 null 且 translationY > 0（动画被取消但状态未恢复）
            KLog.i("CapImageAct: onResume() - 检测到动画已启动但未完成状态: translationY=$currentTranslationY，正在设置最终状态")
            ensureDotsViewFinalState()
        } else if (!isAnimationStarted) {
            // 情况2：动画尚未启动，保持初始状态
            KLog.i("CapImageAct: onResume() - 动画尚未启动，保持初始状态: translationY=$currentTranslationY")
        } else {
            // 情况3：状态正常（animationStarted=true 且 animator 运行中，或 animationStarted=true 且 translationY=0）
            KLog.i("CapImageAct: onResume() - DotsView 状态正常: translationY=$currentTranslationY, animator=${if (dotsViewAnimator != null) "running" else "null"}")
        }
    }
    
    /**
     * 页面暂停
     */
    override fun onPause() {
        super.onPause()
        KLog.i("CapImageAct: onPause() - Activity 暂停")
        // 页面暂停时取消动画
        if (dotsViewAnimator != null) {
            KLog.i("CapImageAct: onPause() - 检测到动画正在运行，正在取消")
            // Cancelling runs the cancel listener, which already snaps the view; the translationY
            // check below still covers an offset left with no animator.
            dotsViewAnimator?.cancel()
            dotsViewAnimator = null
        }
        // 确保 DotsView 在页面暂停时处于正确状态，避免下次恢复时状态异常
        val currentTranslationY = binding.dotsView.translationY
        if (currentTranslationY > 0) {
            KLog.i("CapImageAct: onPause() - DotsView translationY=$currentTranslationY > 0，需要设置最终状态")
            ensureDotsViewFinalState()
        }
    }

    /**
     * 启动按钮区域动画
     */
    fun startButtonsAnimation() {
        // 动画参数
        val baseAnimDuration = 400L  // 动画时长 400ms
        // Start delays are 0, 150, 300 and 450ms. The rename button runs 500ms, so the whole group
        // settles about 950ms after this call, growing from the zero scale and alpha set by
        // resetAnim.
        val baseDelay = 150L         // 基础延迟 150ms
        // Tension above zero makes each button scale slightly past 1 before settling back to full
        // size.
        val overshootTension = 1.8f  // 回弹强度
        
        // 按钮1：相册按钮
        // 延迟：0ms
        binding.btnAlbum.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(baseAnimDuration)
            .setStartDelay(0)
            .setInterpolator(OvershootInterpolator(overshootTension))
            .start()
        
        // 按钮2：相机按钮
        // 延迟：150ms
        binding.ivCamera.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(baseAnimDuration)
            .setStartDelay(baseDelay)
            .setInterpolator(OvershootInterpolator(overshootTension))
            .start()
        
        // 按钮3：取消按钮
        // 延迟：300ms
        binding.btnCancel.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(baseAnimDuration)
            .setStartDelay(baseDelay * 2)
            .setInterpolator(OvershootInterpolator(overshootTension))
            .start()
        
        // 按钮4：重命名按钮
        // 延迟：450ms
        binding.llEditRename.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(baseAnimDuration + 100)
            .setStartDelay(baseDelay * 3)
            .setInterpolator(OvershootInterpolator(1.5f))
            .start()
    }

    /**
     * 重置动画到初始状态
     */
    private fun resetAnim() {
        // Puts every entrance target back at its starting value; this must run before any start
        // method, because those only animate toward the final values.
        KLog.i("CapImageAct: resetAnim() - 重置动画状态")
        
        // 只重置按钮区域的初始状态（初始不可见，由 startButtonsAnimation 统一控制）
        // 按钮区域初始状态：不可见，缩放为 0
        binding.btnAlbum.apply {
            alpha = 0f
            scaleX = 0f
            scaleY = 0f
        }
        binding.ivCamera.apply {
            alpha = 0f
            scaleX = 0f
            scaleY = 0f
        }
        binding.btnCancel.apply {
            alpha = 0f
            scaleX = 0f
            scaleY = 0f
        }
        binding.llEditRename.apply {
            alpha = 0f
            scaleX = 0f
            scaleY = 0f
        }
        
        // 单独重置 capImageView 的动画状态
        binding.capImageView.resetAnim()
        
        // 重置 DotsView 初始位置：从屏幕底部开始（整个页面内容上拉的底板）
        val screenHeight = resources.displayMetrics.heightPixels
        // Offsetting by the full screen height, for example 2400px, places the top of dotsView at
        // the bottom edge, out of sight.
        binding.dotsView.translationY = screenHeight.toFloat()
        KLog.i("CapImageAct: resetAnim() - DotsView translationY 设置为: $screenHeight")
    }
    
    /**
     * 启动 DotsView 上拉覆盖的动画
     */
    private fun startDotsViewAnimation() {
        KLog.i("CapImageAct: startDotsViewAnimation() - 开始启动 DotsView 动画")
        
        // 如果已有动画在运行，先取消
        if (dotsViewAnimator != null) {
            KLog.i("CapImageAct: startDotsViewAnimation() - 检测到之前的动画存在，正在取消")
            // The old animator's cancel listener snaps dotsView to its final state and clears the
            // field, so the start position is set again below, after cancelling.
            dotsViewAnimator?.cancel()
        }
        
        val screenHeight = resources.displayMetrics.heightPixels
        // Corners start at 60dp and shrink to zero as the view reaches the top.
        val cornerRadiusPx = dp2px(60f)
        
        // 重置初始状态：确保从屏幕底部开始
        binding.dotsView.translationY = screenHeight.toFloat()
        binding.dotsView.setTopCornerRadius(cornerRadiusPx, cornerRadiusPx)
        
        KLog.i("CapImageAct: startDotsViewAnimation() - 初始状态: screenHeight=$screenHeight, cornerRadius=$cornerRadiusPx")
        
        val animDuration = ANIM_TIME
        // The timeout is 200ms longer than the 300ms run, so only a stalled animation reaches it.
        val timeoutDuration = ANIM_TIMEOUT // 动画超时时间
        val transitionInterpolator = DecelerateInterpolator()
        
        // Animates translationY from the full screen height down to 0 with deceleration, so the
        // view moves fast at first and eases into place.
        val animator = ValueAnimator.ofFloat(screenHeight.toFloat(), 0f).apply {
            duration = animDuration
            interpolator = transitionInterpolator
            var updateCount = 0
            
            addUpdateListener { animation ->
                val currentTime = System.currentTimeMillis()
                val value = animation.animatedValue as Float
                
                // 下一帧再次同步位置，仅当该动画仍为当前动画且在运行时生效
                binding.dotsView.post {
                    // The repeat on the next frame is applied only if this animator is still the
                    // current one and running, so a late post cannot pull a snapped or replaced
                    // view back down.
                    if (this@CapImageAct.dotsViewAnimator == animation && this@CapImageAct.dotsViewAnimator?.isRunning == true) {
                        binding.dotsView.translationY = value
                    }
                }
                binding.dotsView.translationY = value
                updateCount++
                
                // 每10次更新打印一次日志（避免日志过多）
                if (updateCount % 10 == 0) {
                    KLog.i("CapImageAct: 动画更新中 - translationY=$value, elapsed=${currentTime - animationStartTime}ms, updateCount=$updateCount")
                }
                
                // 检查超时：如果动画运行时间超过超时时间，强制完成
                if (currentTime - animationStartTime > timeoutDuration && value > 0f) {
                    KLog.i("CapImageAct: 检测到动画可能卡住 - elapsed=${currentTime - animationStartTime}ms, translationY=$value")
                    // 动画卡住了，强制完成：取消动画并跳转到最终状态
                    binding.root.post {
                        if (this@CapImageAct.dotsViewAnimator == animation) {
                            KLog.i("CapImageAct: 强制完成动画")
                            ensureDotsViewFinalState()
                            this@CapImageAct.dotsViewAnimator?.cancel()
                            this@CapImageAct.dotsViewAnimator = null
                        }
                    }
                    return@addUpdateListener
                }
                
                // 圆角与位置同步变化
                val currentRadius = cornerRadiusPx * (value / screenHeight)
                binding.dotsView.setTopCornerRadius(currentRadius, currentRadius)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animationStartTime = System.currentTimeMillis()
                    KLog.i("CapImageAct: DotsView 动画开始 - startTime=$animationStartTime")
                }
                
                // Re-applies the end values in case the last frame landed short, then clears the
                // reference so onResume and onPause treat the animation as finished.
                override fun onAnimationEnd(animation: Animator) {
                    val elapsed = System.currentTimeMillis() - animationStartTime
                    KLog.i("CapImageAct: DotsView 动画正常结束 - elapsed=${elapsed}ms")
                    // 确保动画结束后状态一致
                    ensureDotsViewFinalState()
                    
                    dotsViewAnimator = null
                    animationStartTime = 0
                }
                
                override fun onAnimationCancel(animation: Animator) {
                    val elapsed = System.currentTimeMillis() - animationStartTime
                    KLog.i("CapImageAct: DotsView 动画被取消 - elapsed=${elapsed}ms")
                    // 取消时也要恢复到最终状态，避免卡住
                    ensureDotsViewFinalState()
                    dotsViewAnimator = null
                    animationStartTime = 0
                }
                
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        // Stored before start() so the identity checks in the posted runnables match from the very
        // first frame.
        dotsViewAnimator = animator
        animator.start()
        KLog.i("CapImageAct: startDotsViewAnimation() - 动画已启动，持续时间: ${animDuration}ms, 超时时间: ${timeoutDuration}ms")
    }

    companion object {
        private const val ANIM_TIME = 300L
        private const val ANIM_TIMEOUT = 500L
    }
}
