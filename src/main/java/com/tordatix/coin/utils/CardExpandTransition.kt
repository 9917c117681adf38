/*
 * Drives a shared-element transition by tweening dotsView's surface color, dot color and corner
 * radius alongside the window's own bounds transitions. install puts dotsView in the card look,
 * hides the sibling content, and registers enter and return sets. Each set's listener starts a
 * ValueAnimator toward progress 1 (page) or 0 (card) and fades the content. Because progress is
 * kept between calls, a reversal resumes from the current fraction instead of jumping. install
 * must run before the window transition starts, and cancel stops any running tween.
 */
package com.tordatix.coin.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Transition
import android.transition.TransitionSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

import com.tordatix.coin.ui.view.DotsView

import kotlin.math.abs

/**
 * 在共享元素过渡中，把 dotsView 从卡片外观（卡片色、圆角）平滑变成详情页纸页外观，
 * 返回时再反向收回；content 中除 dotsView 外的子 View 随方向淡入淡出。
 */
class CardExpandTransition(
    private val dotsView: DotsView,
    private val cardColor: Int,
    private val pageColor: Int,
    private val dotColor: Int,
    private val content: ViewGroup? = null,
    private val onReturnEnd: (() -> Unit)? = null
) {

    /**
     * DURATION_MS and MOTION_CURVE are used both by the window transition sets and by the color
     * tween, so the bounds change and the color change stay in step.
     */
    companion object {
        const val DURATION_MS = 300L
        val MOTION_CURVE: Interpolator = PathInterpolator(0.22f, 1f, 0.36f, 1f)
        const val CORNER_RADIUS_DP = 40f

        private const val DETAIL_RETURN_MS = 300L
        private const val CONTENT_OUT_MS = 120L
        private const val CONTENT_FADE_MS = 200L
        private const val CONTENT_DELAY_MS = 30L
    }

    /**
     * Corner radius in pixels at progress 0; for example, density 3 gives 3 * 40 = 120 px.
     */
    private val startRadiusPx = dotsView.resources.displayMetrics.density * CORNER_RADIUS_DP
    private val colorEvaluator = ArgbEvaluator()
    /**
     * Last fraction passed to apply; animateTo starts its next tween from here.
     */
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun install(window: Window) {
        // Sets the card look before the enter transition runs, so the first frame matches the card
        // being expanded.
        apply(0f)
        prepareContent(visible = false)
        val enter = motionTransition()
        val returning = motionTransition()
        enter.addListener(directionListener(toPage = true))
        returning.addListener(directionListener(toPage = false))
        window.sharedElementEnterTransition = enter
        window.sharedElementReturnTransition = returning
        // Reenter uses its own set, without ChangeClipBounds and with reparenting off, and it has
        // no direction listener, so it never drives the color tween.
        window.sharedElementReenterTransition = detailReenterTransition()
        window.allowEnterTransitionOverlap = true
        window.allowReturnTransitionOverlap = true
    }

    /**
     * Cancelling runs onAnimationCancel, which clears completed, so theme colors are not restored
     * and the view stays at its current fraction.
     */
    fun cancel() {
        animator?.cancel()
        animator = null
    }

    fun prepareDetailReenter(window: Window) {
        window.sharedElementReenterTransition = detailReenterTransition()
    }

    private fun apply(fraction: Float) {
        // Colors interpolate from the card color toward the page color and the dot color, and the
        // radius shrinks linearly; at t = 0.5 with a 120 px start the radius is 60 px.
        val t = fraction.coerceIn(0f, 1f)
        progress = t
        val surface = colorEvaluator.evaluate(t, cardColor, pageColor) as Int
        val accent = colorEvaluator.evaluate(t, cardColor, dotColor) as Int
        val radius = startRadiusPx * (1f - t)
        dotsView.setGradientColors(surface, surface)
        dotsView.setDotColor(accent)
        dotsView.setCornerRadius(radius, radius, radius, radius)
    }

    private fun animateTo(target: Float) {
        animator?.cancel()
        val start = progress
        // Already at the target, so no tween runs; reaching the page still settles so theme colors
        // apply.
        if (start == target) {
            if (target == 1f) settleOnPage()
            return
        }
        // 只有完整展开到详情页时才在结束后恢复主题色；被取消则不恢复
        var completed = target == 1f
        val next = ValueAnimator.ofFloat(start, target).apply {
            // Duration scales with the distance left: reversing from 0.4 to 0 runs 0.4 * 300 = 120
            // ms, and it is never below 1 ms.
            duration = (DURATION_MS * abs(target - start)).toLong().coerceAtLeast(1L)
            interpolator = MOTION_CURVE
            addUpdateListener { apply(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    completed = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (completed) settleOnPage()
                }
            })
        }
        next.start()
        // Kept so the next animateTo or cancel can stop this tween before another starts.
        animator = next
    }

    /**
     * The final page state hands the colors back to the theme and squares the corners, replacing
     * the last interpolated values.
     */
    private fun settleOnPage() {
        progress = 1f
        dotsView.resetToThemeColors()
        dotsView.setCornerRadius(0f, 0f, 0f, 0f)
    }

    private fun motionTransition() = TransitionSet().apply {
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(ChangeClipBounds())
        addTransition(ChangeImageTransform())
        duration = DURATION_MS
        interpolator = MOTION_CURVE
    }

    private fun detailReenterTransition() = TransitionSet().apply {
        addTransition(ChangeBounds())
        addTransition(ChangeTransform().apply { setReparent(false) })
        addTransition(ChangeImageTransform())
        duration = DETAIL_RETURN_MS
        interpolator = PathInterpolator(0.32f, 0.72f, 0f, 1f)
    }

    /**
     * On start, each direction drives the tween and the content fade together; only the return
     * direction reports completion through onReturnEnd.
     */
    private fun directionListener(toPage: Boolean) = object : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {
            animateTo(if (toPage) 1f else 0f)
            fadeContent(toPage)
        }

        override fun onTransitionEnd(transition: Transition) {
            if (!toPage) onReturnEnd?.invoke()
        }

        // A cancelled transition leaves the content fully visible rather than half faded.
        override fun onTransitionCancel(transition: Transition) {
            prepareContent(visible = true)
        }

        override fun onTransitionPause(transition: Transition) = Unit
        override fun onTransitionResume(transition: Transition) = Unit
    }

    private fun prepareContent(visible: Boolean) = eachContent {
        it.animate().cancel()
        it.alpha = if (visible) 1f else 0f
    }

    /**
     * Fading in waits 30 ms and then lasts 200 ms, while fading out starts at once and lasts 120
     * ms, so the content clears before the card has shrunk much.
     */
    private fun fadeContent(visible: Boolean) = eachContent {
        it.animate().cancel()
        it.animate()
            .alpha(if (visible) 1f else 0f)
            .setStartDelay(if (visible) CONTENT_DELAY_MS else 0L)
            .setDuration(if (visible) CONTENT_FADE_MS else CONTENT_OUT_MS)
            .setInterpolator(MOTION_CURVE)
            .start()
    }

    /**
     * Does nothing when content is null; dotsView is skipped by identity so fades never touch its
     * alpha.
     */
    private fun eachContent(block: (View) -> Unit) {
        val root = content ?: return
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child !== dotsView) block(child)
        }
    }
}
