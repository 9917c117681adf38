/*
 * Builds a result card: a centred sticker image, a text block with a source word and its
 * translation, a background image, two star images and an expanding ripple, all inflated from one
 * data-binding layout. Callers fill it with setDetail or reName, size the sticker with
 * applyBalancedStickerSize, then play resetAnim, startImageAnimation and startTextAnim.
 * playSaveExitAnimation runs the exit. lastAnim snaps the stars and background to their end state,
 * and destroy cancels everything. The two star breathing loops, the entrance fades and the text
 * fade are the only animators the class keeps. Every entry point first calls stopStarBreathing so
 * that an old loop never keeps running under a new animation.
 */
package com.tordatix.coin.ui.view

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ViewCapImageBinding
import com.tordatix.coin.utils.AiDecodeCache
import com.tordatix.coin.utils.PreviewBitmapCache
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.log.KLog
import com.tordatix.utils.dp2px
import com.tordatix.utils.saveBitmapInExternal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class CapImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * Assigned once in init. The inflate call attaches the layout to this ConstraintLayout, so
     * every child view is reached through this binding.
     */
    var binding: ViewCapImageBinding

    /**
     * Looping alpha animators for capImage3 (primary) and capImage4. They are held so a restart or
     * exit can cancel them, because the view's own animate().cancel() does not reach a separate
     * ObjectAnimator.
     */
    private var star1Breathe: ObjectAnimator? = null
    private var star2Breathe: ObjectAnimator? = null
    private val entranceFades = mutableListOf<ObjectAnimator>()
    private var textFade: ObjectAnimator? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_cap_image,
            this,
            true
        )
    }

    /**
     * 背景、星星与波纹的入场动画；星星弹出结束后开始呼吸。
     */
    private fun startEntranceAnimation() {
        // Cancels loops from an earlier entrance. A star still scaling up has its end action
        // dropped by the animate().cancel() below, because ViewPropertyAnimator runs withEndAction
        // only when an animation ends normally.
        stopStarBreathing()
        // The duration is 0.56 s, which matches the 560 ms used below, so the spring's time axis
        // equals real time. With damping 0.5 the curve overshoots by about 9% near mid-animation
        // before settling.
        val interp = springInterpolator(dampingRatio = 0.5f, stiffness = 300f, durationSec = 0.56f)
        val z = 40L
        // Scales a view from almost zero to targetScale along the spring curve and fades it in
        // over a shorter 240 ms. The fade uses its own ObjectAnimator, so it is not cancelled by
        // iv.animate().cancel().
        fun punchStar(iv: android.widget.ImageView, targetScale: Float, delay: Long) {
            iv.animate().cancel()
            iv.scaleX = 0.01f
            iv.scaleY = 0.01f
            iv.alpha = 0f
            iv.animate()
                .scaleX(targetScale)
                .scaleY(targetScale)
                .setStartDelay(delay)
                .setDuration(560)
                .setInterpolator(interp)
                .start()
            entranceFades += ObjectAnimator.ofFloat(iv, View.ALPHA, 0f, 1f).apply {
                duration = 240
                startDelay = delay
                interpolator = DecelerateInterpolator()
                start()
            }
        }
        // The start delays are staggered: background 40 ms, first star 80 ms, second star 140 ms.
        punchStar(binding.imgBg, 1.45f, z)
        // 星星：弹性放大入场，结束后错峰开始呼吸
        binding.capImage3.let { iv ->
            iv.animate().cancel()
            iv.scaleX = 0.01f
            iv.scaleY = 0.01f
            iv.alpha = 0f
            iv.animate()
                .scaleX(2f)
                .scaleY(2f)
                .setStartDelay(80)
                .setDuration(560)
                .setInterpolator(interp)
                .withEndAction { startStarBreathing(iv, 0L, true) }
                .start()
            entranceFades += ObjectAnimator.ofFloat(iv, View.ALPHA, 0f, 1f).apply {
                duration = 240
                startDelay = 80
                interpolator = DecelerateInterpolator()
                start()
            }
        }
        binding.capImage4.let { iv ->
            iv.animate().cancel()
            iv.scaleX = 0.01f
            iv.scaleY = 0.01f
            iv.alpha = 0f
            iv.animate()
                .scaleX(2.2f)
                .scaleY(2.2f)
                .setStartDelay(140)
                .setDuration(560)
                .setInterpolator(interp)
                .withEndAction { startStarBreathing(iv, 750L, false) }
                .start()
            entranceFades += ObjectAnimator.ofFloat(iv, View.ALPHA, 0f, 0.9f).apply {
                duration = 240
                startDelay = 140
                interpolator = DecelerateInterpolator()
                start()
            }
        }

        // 背景波纹外扩并淡出
        binding.vBg.let { iv ->
            iv.animate().cancel()
            iv.scaleX = 0.2f
            iv.scaleY = 0.2f
            iv.alpha = 0.85f
            // The ripple starts at 0.2 scale and 0.85 alpha, then grows to 8.5x while fading to 0
            // over 520 ms, leaving nothing visible at the end.
            iv.animate()
                .scaleX(8.5f)
                .scaleY(8.5f)
                .alpha(0f)
                .setStartDelay(40)
                .setDuration(520)
                .setInterpolator(DecelerateInterpolator(1.6f))
                .start()
        }
    }

    private fun startStarBreathing(iv: View, startDelayMs: Long, primary: Boolean) {
        // Alpha runs 1 to 0.35 over 1500 ms, then back, without end. One full pulse is therefore 3
        // s.
        ObjectAnimator.ofFloat(iv, View.ALPHA, 1f, 0.35f).apply {
            duration = STAR_BREATHE_MS
            startDelay = startDelayMs
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }.also { a ->
            if (primary) {
                star1Breathe?.cancel()
                star1Breathe = a
            } else {
                star2Breathe?.cancel()
                star2Breathe = a
            }
        }
    }

    private fun stopStarBreathing() {
        star1Breathe?.cancel()
        star1Breathe = null
        star2Breathe?.cancel()
        star2Breathe = null
        entranceFades.forEach { it.cancel() }
        entranceFades.clear()
    }

    /**
     * 按屏幕动态限制 imgCap 的尺寸：根据 **不等比宽高** 取 min，保证在全屏坐标内完整区域内不出屏，
     * 同时对预览图做 fit，长边/短边为 aspect。主体过小时略放大到最小边，再夹在区域内。
     */
    fun applyBalancedStickerSize(bmpW: Int, bmpH: Int) {
        // Returns with no change for empty or invalid dimensions, which also avoids dividing by
        // zero in the aspect ratio.
        if (bmpW <= 0 || bmpH <= 0) return
        val dm = resources.displayMetrics
        val limitW = dm.widthPixels * 0.64f
        val limitH = dm.heightPixels * 0.34f
        val aspectForFit = bmpW.toFloat() / bmpH
        val strokeTune = 0.78f
        // Target area is 0.78² ≈ 0.61 of the limit box. Example on a 1080x2400 screen: the limits
        // are 691.2x816 and the area is about 343149. A square bitmap then gets 585.8x585.8. A
        // 400x100 bitmap gets a base of 1171.6x292.9.
        val maxVisual = limitW * strokeTune * (strokeTune * limitH)
        val baseW = sqrt(maxVisual * aspectForFit)
        val baseH = sqrt(maxVisual / aspectForFit)
        // 以较小边等比例防超出可视区：min(limitW/baseW, limitH/baseH, 1)
        val fit = min(1f, min(limitW / baseW, limitH / baseH))
        var w = baseW * fit
        var h = baseH * fit
        // 主体过小时放大到最小边长，仍限制在区域内
        val tightMinPx = dp2px(150f)
        val outer = max(w, h)
        // Only when the longer side is below the minimum. The scale-up still stops at whichever
        // limit edge is hit first, so the box never exceeds limitW by limitH.
        if (outer < tightMinPx) {
            val up = min(tightMinPx / outer, min(limitW / w, limitH / h))
            w *= up
            h *= up
        }
        val lp = binding.imgCap.layoutParams
        val aw = w.toInt().coerceAtLeast(1)
        val ah = h.toInt().coerceAtLeast(1)
        // Writes layoutParams only on an actual change, which avoids requesting a layout when the
        // size is unchanged.
        if (lp.width != aw || lp.height != ah) {
            lp.width = aw
            lp.height = ah
            binding.imgCap.layoutParams = lp
        }
    }

    companion object {
        /** 背景波纹外扩时长 */
        private const val RING_PULSE_MS = 520L
        /**
         * These durations are paired with the durationSec values passed to springInterpolator, for
         * example 480 ms with 0.48 s, so the spring curve spans the whole animation.
         */
        private const val BG_SPRING_MS = 560L
        private const val TEXT_SPRING_MS = 520L
        private const val STICKER_SETTLE_MS = 480L
        /** 星星呼吸单周期时长 */
        private const val STAR_BREATHE_MS = 1500L

        /**
         * 弹性插值器（阻尼振荡，输入钳位到 0..1）
         * @param dampingRatio 阻尼比，小于 1 有过冲
         * @param stiffness 刚度，越大收敛越快
         * @param durationSec 时间轴缩放（秒）
         */
        fun springInterpolator(
            dampingRatio: Float,
            stiffness: Float = 300f,
            durationSec: Float = 0.55f,
        ): TimeInterpolator {
            // Damping is clamped to 0.1..1, so values above 1 behave as critically damped. The
            // square root below never sees a negative number.
            val z = dampingRatio.coerceIn(0.1f, 1f)
            val omega0 = sqrt(stiffness.toDouble())
            val sqrt1mZ2 = sqrt((1.0 - z * z).coerceAtLeast(0.0))
            val omegaD = omega0 * sqrt1mZ2
            // Gives the step response of a unit-mass spring released from 0 at rest. Input f is
            // mapped to t = f·durationSec seconds, and f ≥ 1 returns exactly 1 so the animation
            // lands on its target. Example: damping 0.5 and stiffness 300 give ω0 ≈ 17.32 and ωd ≈
            // 15.0. At f = 0.5 with 0.56 s, t = 0.28 and the output is about 1.088.
            return TimeInterpolator { f ->
                when {
                    f <= 0f -> 0f
                    f >= 1f -> 1f
                    else -> {
                        val t = f.toDouble() * durationSec
                        // Underdamped oscillating form below 0.999. At or above it, the critically
                        // damped form (1 − (ω0t+1)e^{−ω0t}) is used, because z/sqrt1mZ2 would blow
                        // up as z nears 1.
                        if (z < 0.999f) {
                            val e = exp(-z * omega0 * t)
                            val u = omegaD * t
                            (1.0 - e * (cos(u) + (z / sqrt1mZ2) * sin(u))).toFloat()
                        } else {
                            (1.0 - (omega0 * t + 1.0) * exp(-omega0 * t)).toFloat()
                        }
                    }
                }
            }
        }
    }

    fun destroy(){
        stopStarBreathing()
        binding.imgBg.animate().cancel()
        binding.capImage3.animate().cancel()
        binding.capImage4.animate().cancel()
        binding.vBg.animate().cancel()
        binding.layoutTexts.animate().cancel()
        textFade?.cancel()
        binding.imgCap.animate().cancel()
        // Passes true to ViewBindingAdapter.gone, as reName does for empty text, after all running
        // property animations are cancelled.
        ViewBindingAdapter.gone(binding.imgCap, true)
    }

    /**
     * 隐藏背景与波纹。
     */
    fun goneBg(){
        stopStarBreathing()
        ViewBindingAdapter.gone(binding.imgBg, true)
        ViewBindingAdapter.gone(binding.vBg, true)
    }

    /**
     * Zero-duration animate() calls jump the stars and background to full scale, at alpha 1. The
     * breathing is stopped first, so they stay static at that state.
     */
    fun lastAnim() {
        stopStarBreathing()
        // 直接置为入场结束时的状态
        binding.capImage4.animate().setStartDelay(0).setDuration(0).scaleX(2.2f).scaleY(2.2f).alpha(1f).start()
        binding.capImage3.animate().setStartDelay(0).setDuration(0).scaleX(2f).scaleY(2f).alpha(1f).start()
        binding.imgBg.animate().setStartDelay(0).setDuration(0).scaleX(1.45f).scaleY(1.45f).alpha(1f).start()
    }

    /**
     * 保存退场：背景与文字淡出缩小，主体图飞向 [targetSlotOnScreen]（为空时下移淡出），结束后回调 [onEnd]。
     */
    fun playSaveExitAnimation(targetSlotOnScreen: RectF?, onEnd: () -> Unit) {
        // Background and stars shrink and fade in 160 to 180 ms. Only the sticker's animation
        // carries the onEnd callback.
        stopStarBreathing()
        val ease = DecelerateInterpolator()
        binding.imgBg.animate().cancel()
        binding.imgBg.animate().scaleX(0.4f).scaleY(0.4f).alpha(0f).setStartDelay(0)
            .setDuration(180).setInterpolator(ease).start()
        binding.capImage3.animate().cancel()
        binding.capImage3.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setStartDelay(0)
            .setDuration(160).setInterpolator(ease).start()
        binding.capImage4.animate().cancel()
        binding.capImage4.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setStartDelay(0)
            .setDuration(160).setInterpolator(ease).start()
        binding.layoutTexts.animate().cancel()
        textFade?.cancel()
        binding.layoutTexts.animate().translationY(dp2px(14f)).alpha(0f).setStartDelay(0)
            .setDuration(160).setInterpolator(ease).start()
        val iv = binding.imgCap
        iv.animate().cancel()
        // A centre pivot makes the scale shrink around the centre, so the translation below moves
        // the centre onto the target's centre.
        iv.pivotX = iv.width * 0.5f
        iv.pivotY = iv.height * 0.5f
        if (targetSlotOnScreen == null) {
            // With no target slot, the sticker drops 110 dp, shrinks to 0.68 and fades out over
            // 260 ms.
            iv.animate().translationY(dp2px(110f)).scaleX(0.68f).scaleY(0.68f).alpha(0f)
                .setDuration(260).setInterpolator(DecelerateInterpolator(1.6f))
                .withEndAction(Runnable { onEnd() }).start()
        } else {
            val loc = IntArray(2)
            iv.getLocationOnScreen(loc)
            val w = iv.width.coerceAtLeast(1).toFloat()
            val h = iv.height.coerceAtLeast(1).toFloat()
            val ivCx = loc[0] + w * 0.5f
            val ivCy = loc[1] + h * 0.5f
            // The sticker is scaled to fit the slot, limited to 0.35..1.15. Example: a 600 px
            // sticker flying to a 120 px slot gives 0.2, which is raised to 0.35.
            val scale = minOf(targetSlotOnScreen.width() / w, targetSlotOnScreen.height() / h)
                .coerceIn(0.35f, 1.15f)
            val tCx = targetSlotOnScreen.centerX()
            val tCy = targetSlotOnScreen.centerY()
            // The offsets are measured from the sticker's current on-screen centre to the slot
            // centre. At zero starting translation the centres meet.
            iv.animate().translationX(tCx - ivCx).translationY(tCy - ivCy)
                .scaleX(scale).scaleY(scale)
                .setDuration(380L)
                .setInterpolator(
                    springInterpolator(0.84f, 280f, durationSec = 380f / 1000f)
                )
                .withEndAction(Runnable { onEnd() }).start()
        }
    }

    fun reName(name: String,translation:String ?=null) {
        binding.tvTextOrigin.text = name
        ViewBindingAdapter.gone(binding.tvTextOrigin, name.isEmpty())
        // A null translation leaves the translation view as it was. An empty one hides it.
        translation?.let {
            binding.tvTextTranslation.text = translation
            ViewBindingAdapter.gone(binding.tvTextTranslation, translation.isEmpty())
        }
    }

    /**
     * Puts every animated view into the exact starting values used by startTextAnim and
     * startEntranceAnimation, except vBg, whose alpha stays 0 until the entrance sets 0.85.
     * Running the start methods after this shows no jump.
     */
    fun resetAnim(){
        stopStarBreathing()
        // 容器动画
        textFade?.cancel()
        binding.layoutTexts.apply {
            animate().cancel()
            alpha = 0f
            scaleX = 0.65f
            scaleY = 0.65f
            translationX = 0f
            translationY = dp2px(18f)
        }

        binding.imgCap.apply {
            animate().cancel()
            this.scaleX = 1f
            this.scaleY = 1f
            this.translationX = 0f
            this.translationY = 0f
            this.alpha = 1f
        }
        binding.imgBg.let { iv ->
            iv.animate().cancel()
            iv.scaleX = 0.01f
            iv.scaleY = 0.01f
            iv.alpha = 0f
        }
        binding.capImage3.let { iv ->
            iv.animate().cancel()
            iv.scaleX = 0.01f
            iv.scaleY = 0.01f
            iv.alpha = 0f
        }
        binding.capImage4.let { iv ->
            iv.animate().cancel()
            iv.scaleX = 0.01f
            iv.scaleY = 0.01f
            iv.alpha = 0f
        }
        binding.vBg.let { iv ->
            iv.animate().cancel()
            iv.scaleX = 0.2f
            iv.scaleY = 0.2f
            iv.alpha = 0f
        }

    }

    /**
     * 展示识别结果文字与贴纸图；[isSave] 时把描边图保存到本地，并在主线程回调保存路径。
     */
    fun setDetail(isSave:Boolean =false,
                  saveAction: ((String) -> Unit)? = null) {
        val detail = AiDecodeCache.bean
        KLog.i("解析结果:$detail")
        val origin = detail?.sourceWord.orEmpty()
        val translation = detail?.translatedWord.orEmpty()

        binding.tvTextOrigin.text = origin
        ViewBindingAdapter.gone(binding.tvTextOrigin, origin.isEmpty())

        binding.tvTextTranslation.text = translation
        ViewBindingAdapter.gone(binding.tvTextTranslation, translation.isEmpty())

        // The sticker prefers the raw stroke bitmap and falls back to the aligned one. Recycled
        // bitmaps count as absent.
        val rawForSticker = PreviewBitmapCache.strokeBitmap?.takeIf { !it.isRecycled }
        // 优先用描边图，没有时用对齐后的描边图
        val alignedBitmap = PreviewBitmapCache.alignedStrokeBitmap?.takeIf { !it.isRecycled }
        val stickerBitmap = rawForSticker ?: alignedBitmap
        // The view is sized before the bitmap is set, so the first draw already uses the fitted
        // bounds.
        if (stickerBitmap != null) {
            applyBalancedStickerSize(stickerBitmap.width, stickerBitmap.height)
            binding.imgCap.setImageBitmap(stickerBitmap)
        }
        // Only the raw stroke bitmap is ever saved. When only the aligned fallback exists, nothing
        // is written and saveAction is never called.
        if (isSave && rawForSticker != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // The file name is the current millisecond time plus .png, so two saves within the
                // same millisecond share a name.
                val imageName = System.currentTimeMillis().toString() + ".png"
                saveBitmapInExternal(rawForSticker,imageName,"单词学习",100){imagePath->
                    KLog.i("已经保存到本地:$imagePath")
                    // Moves the saveAction callback onto the main thread, because the save runs on
                    // Dispatchers.IO.
                    CoroutineScope(Dispatchers.Main).launch {
                        saveAction?.invoke(imagePath)
                    }
                }
            }
        }
    }



    /**
     * 主体图上移弹入，同时播放背景入场动画。
     */
    fun startImageAnimation() {
        val iv = binding.imgCap
        iv.animate().cancel()
        // The pivot is set in post so it uses the measured width and height after layout. The
        // animation itself starts at once.
        iv.post {
            iv.pivotX = iv.width * 0.5f
            iv.pivotY = iv.height * 0.5f
        }
        iv.translationY = dp2px(22f)
        iv.scaleX = 0.92f
        iv.scaleY = 0.92f
        // Rises 22 dp and grows from 0.92 to 1 over 480 ms. With damping 0.7 the spring overshoots
        // less than the 0.5 used for the stars.
        iv.animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(STICKER_SETTLE_MS)
            .setInterpolator(springInterpolator(dampingRatio = 0.7f, stiffness = 300f, durationSec = 0.48f))
            .start()
        startEntranceAnimation()
    }

    /**
     * 文字容器淡入并弹性放大。
     */
    fun startTextAnim(){
        val container = binding.layoutTexts
        container.animate().cancel()
        container.post {
            container.pivotX = container.width * 0.5f
            container.pivotY = container.height * 0.5f
        }
        container.alpha = 0f
        container.scaleX = 0.65f
        container.scaleY = 0.65f
        container.translationY = dp2px(18f)
        // Scale and position use the spring after a 100 ms delay. The alpha runs as a separate 220
        // ms animator with the same delay, so the text is fully visible while it is still
        // springing.
        container.animate()
            .scaleX(1f)
            .scaleY(1f)
            .translationY(0f)
            .setDuration(TEXT_SPRING_MS)
            .setStartDelay(100)
            .setInterpolator(
                springInterpolator(dampingRatio = 0.55f, stiffness = 300f, durationSec = TEXT_SPRING_MS / 1000f)
            )
            .start()
        textFade?.cancel()
        textFade = ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 1f).apply {
            duration = 220
            startDelay = 100
            interpolator = DecelerateInterpolator()
            start()
        }
    }



}
