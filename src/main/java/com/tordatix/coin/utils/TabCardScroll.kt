/*
 * Slides a card view down off-screen and back in response to list scroll deltas, while a companion
 * view moves down and fades out in step with the card's offset. onScroll routes downward deltas to
 * followDown, which tracks the finger directly and schedules settle 180ms later to finish the
 * motion. Upward deltas go to followUp, which springs the card back once enough reverse distance
 * builds up. hide and show are explicit overrides: heldHidden blocks scroll-driven motion from
 * hide until a show animation ends. Every offset change goes through applyOffset, and release
 * stops all pending work.
 */
package com.tordatix.coin.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import kotlin.math.abs

/**
 * 一张"卡片"跟着列表上下滚动时的隐藏 / 显示控制器，做成一个复用的工具类。
 *
 * 滚动关联：
 *  - dy > 0 → 累计到阈值后卡片跟手下沉，图标层随之下移并淡出；停下 180ms 后按最后方向收起或回弹。
 *  - dy < 0 → 反向累计到阈值时卡片回弹到原位。
 *  - 已在列表顶部（atTop && dy <= 0）且卡片有偏移 → 卡片回弹到原位。
 *
 * 释放（[release]）之后 onScroll / show 不再生效，hide 只直接回调 onHidden。
 */
class TabCardScroll(
    private val card: View,
    private val fade: View,
) {

    /**
     * Scroll threshold of 8dp in pixels, never below 8px; at density 2.75 it is 22px.
     */
    private val slop: Int = (8 * card.resources.displayMetrics.density).toInt().coerceAtLeast(8)

    private var animator: ValueAnimator? = null
    private var pending: Runnable? = null
    private var heldHidden: Boolean = false
    /**
     * True while an overshoot return animation owns the card, so followUp and settle do not
     * restart or interrupt it.
     */
    private var animatingBack: Boolean = false
    private var released: Boolean = false

    /** 当前滚动手势累计的位移（正值=卡片下沉方向，负值=回弹方向），用于阈值判断和停下后的方向。 */
    private var settleDy: Int = 0

    private val settleRunnable = Runnable { settle() }

    /**
     * The field is cleared before cancelling, so the listener's identity check fails and the
     * cancelled animator cannot reset animatingBack for a newer one.
     */
    private fun cancelAnimator() {
        val a = animator
        animator = null
        a?.cancel()
    }

    private fun cancelPending() {
        pending?.let { card.removeCallbacks(it) }
        pending = null
    }

    /**
     * Only one delayed action is pending at a time; each call drops the previous one, and a delay
     * of zero or less runs the block synchronously.
     */
    private fun after(delayMs: Long, block: () -> Unit) {
        cancelPending()
        if (delayMs <= 0L) {
            block()
        } else {
            val r = Runnable { pending = null; if (!released) block() }
            pending = r
            card.postDelayed(r, delayMs)
        }
    }

    fun release() {
        released = true
        heldHidden = false
        cancelPending()
        card.removeCallbacks(settleRunnable)
        animator?.cancel()
        animator = null
    }

    fun hide(
        duration: Long = 240L,
        delay: Long = 0L,
        gentle: Boolean = false,
        onHidden: (() -> Unit)? = null,
    ) {
        if (released) {
            onHidden?.invoke()
            return
        }
        // Set before the delay so that scrolling is ignored immediately, even while the hide is
        // still waiting to run.
        heldHidden = true
        card.removeCallbacks(settleRunnable)
        settleDy = 0
        after(delay) {
            if (card.height == 0) {
                // 还没完成布局，等下一帧再收起
                val r = Runnable { pending = null; if (!released) hide(duration, 0L, gentle, onHidden) }
                pending = r
                card.post(r)
            } else {
                val curve = if (gentle) IOS_CURVE else null
                animateTo(hideDistance(), overshoot = false, onEnd = onHidden, durationMs = duration, curve = curve)
            }
        }
    }

    /**
     * Card height plus bottom margin plus 8dp, so the card clears the edge fully; height 120,
     * margin 16 and density 3 give 160.
     */
    private fun hideDistance(): Float {
        val mlp = card.layoutParams as? ViewGroup.MarginLayoutParams
        val bottom = mlp?.bottomMargin ?: 0
        return card.height + bottom + 8f * card.resources.displayMetrics.density
    }

    /**
     * 由列表的滚动监听调用（dy：内容增量，正 = 卡片下沉方向；负 = 回弹方向）。
     * atTop：列表已在顶部；此时 dy <= 0 会让卡片回到原位。
     */
    fun onScroll(dy: Int, atTop: Boolean) {
        if (released) return
        // A card that is not yet measured has no hide distance, so scroll is ignored until layout.
        if (heldHidden || card.height == 0) return

        // 已在列表顶部继续下拉：卡片回弹到原位
        if (atTop && dy <= 0 && card.translationY > 0f) {
            if (!animatingBack) {
                card.removeCallbacks(settleRunnable)
                settleDy = 0
                animateTo(0f, overshoot = true)
            }
            return
        }

        if (dy == 0) return

        if (dy > 0) {
            followDown(dy)
            return
        }

        followUp(dy)
    }

    private fun followDown(dy: Int) {
        animatingBack = false
        cancelAnimator()
        // Accumulates only while the direction holds; a reversal restarts the count, so a settleDy
        // of -5 followed by dy 3 becomes 3.
        settleDy = if (settleDy > 0) settleDy + dy else dy
        // The slop only applies to a card at rest; once it is already offset, every delta moves
        // it.
        if (card.translationY <= 0f && settleDy < slop) return
        val distance = hideDistance()
        // Starts from a non-negative offset and clamps to the hide distance; an offset of 150 plus
        // dy 20 with a distance of 160 gives 160.
        applyOffset((card.translationY.coerceAtLeast(0f) + dy).coerceAtMost(distance))
        scheduleSettle()
    }

    private fun followUp(dy: Int) {
        if (animatingBack) return
        if (card.translationY <= 0f) {
            settleDy = 0
            return
        }
        settleDy = if (settleDy < 0) settleDy + dy else dy
        // With a slop of 22, upward deltas of -10 then -15 reach -25 and trigger the spring back.
        if (-settleDy >= slop) {
            card.removeCallbacks(settleRunnable)
            settleDy = 0
            animateTo(0f, overshoot = true)
        }
    }

    fun show(duration: Long = 420L, delay: Long = 0L, overshoot: Boolean = true) {
        if (released) return
        card.removeCallbacks(settleRunnable)
        settleDy = 0
        after(delay) {
            val curve = if (overshoot) null else IOS_CURVE
            animateTo(0f, overshoot, onEnd = { heldHidden = false }, durationMs = duration, curve = curve)
        }
    }

    private fun scheduleSettle() {
        card.removeCallbacks(settleRunnable)
        card.postDelayed(settleRunnable, 180L)
    }

    /**
     * Offsets within 1px of either end snap without animation; otherwise the last gesture
     * direction picks return or hide.
     */
    private fun settle() {
        if (released) return
        if (animatingBack) return
        val a = animator
        if (a != null && a.isRunning) return
        val distance = hideDistance()
        val offset = card.translationY
        when {
            offset <= 1f -> applyOffset(0f)
            offset >= distance - 1f -> applyOffset(distance)
            settleDy < 0 -> animateTo(0f, overshoot = true)
            else -> animateTo(distance, overshoot = false)
        }
    }

    private fun animateTo(
        target: Float,
        overshoot: Boolean,
        onEnd: (() -> Unit)? = null,
        durationMs: Long? = null,
        curve: Interpolator? = null,
    ) {
        val from = card.translationY
        cancelAnimator()
        // Gaps under a pixel are applied at once and still fire onEnd, so show clears heldHidden
        // even when the card is already in place.
        if (abs(from - target) < 1f) {
            applyOffset(target)
            animatingBack = false
            onEnd?.invoke()
            return
        }
        // Only overshoot (return) animations mark animatingBack; hide animations leave it false.
        animatingBack = overshoot
        var cancelled = false
        val a = ValueAnimator.ofFloat(from, target).apply {
            duration = durationMs ?: if (overshoot) 420L else 240L
            interpolator = curve ?: if (overshoot) OvershootInterpolator(2.2f) else DecelerateInterpolator()
            addUpdateListener { applyOffset(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    if (animator === animation) animatingBack = false
                }
                override fun onAnimationEnd(animation: Animator) {
                    if (animator === animation) animatingBack = false
                    // onEnd is skipped after cancel, so an interrupted hide or show never reports
                    // completion.
                    if (!cancelled) onEnd?.invoke()
                }
            })
        }
        a.start()
        animator = a
    }

    private fun applyOffset(offset: Float) {
        card.translationY = offset
        val distance = hideDistance()
        // An offset of 80 with a distance of 160 gives t of 0.5, which moves the fade view down
        // half its own height at alpha 0.5.
        val t = if (distance <= 0f) 0f else (offset / distance).coerceIn(0f, 1f)
        fade.translationY = fade.height * t
        fade.alpha = 1f - t
    }

    companion object {
        private val IOS_CURVE: Interpolator = CardExpandTransition.MOTION_CURVE
    }
}
