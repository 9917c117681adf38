/*
 * Shows views from a CardAdapter as a centred stack: child 0 is the top card, and each deeper card
 * is scaled down and pushed down by one step per depth. A drag past the touch slop is taken over
 * from the children, and the top card then follows the finger and tilts while the cards below grow
 * a little. On release, a drag past half the width or a fast fling sends the card off-screen;
 * otherwise it springs back. When the fly-out ends, the top view is removed, currentIndex
 * advances, one card is fetched for the bottom, and every card animates to its new depth.
 */
package com.tordatix.coin.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import com.tordatix.utils.dp2px
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 卡片堆叠视图，可左右滑动移除顶部卡片
 */
class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // 主要参数
    var currentIndex = 0
        /**
         * Adapter position of the top card (child 0); removeTopCard adds one per removal, and
         * setAdapter resets it to 0.
         */
        private set
    /**
     * Upper bound on the number of children; setVisibleCardCount keeps it between 1 and 5.
     */
    private var visibleCardCount = 3
    /**
     * Depth i is drawn at scale 1 - i * 0.08, so the card at depth 2 shows at 0.84.
     */
    private var scaleOffsetStep = 0.08f  // 每张卡片缩放差异
    /**
     * Converted with dp2px each time it is used; depth i is shifted down by i * 20 dp.
     */
    private var yOffsetStep = 20f        // 每张卡片Y轴偏移（dp）
    /**
     * Fraction of this view's width the top card must travel; with a width of 1000 px, the drag
     * must go past 500 px.
     */
    private var swipeThreshold = 0.5f    // 滑动阈值（视图宽度比例）

    // 触摸相关
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * In pixels per second, to match the 1000-unit velocity computed in handleSwipeRelease.
     */
    private val minVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    /**
     * Obtained on ACTION_DOWN in onInterceptTouchEvent, fed every event in onTouchEvent, and
     * recycled on up or cancel.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Translation X animator of the latest fly-out or spring-back; a new touch-down and setAdapter
     * cancel it.
     */
    private var currentAnimator: Animator? = null
    // The running fly-out; a swipe waits until it ends, while a spring-back doesn't hold one up.
    private var flyOutAnimator: Animator? = null
    
    // 滑动状态
    private var isDragging = false
    /**
     * Position of the previous move event; onTouchEvent adds the difference between consecutive
     * events to the card's translation.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    // 数据适配器
    private var adapter: CardAdapter? = null

    // 事件监听器
    private var listener: CardStackListener? = null

    /**
     * Chosen from the sign of the fly-out's target X.
     */
    enum class SwipeDirection {
        LEFT, RIGHT
    }

    init {
        // 设置子视图绘制顺序：后添加的先绘制到底部，保证前面的卡片在上层
        setChildrenDrawingOrderEnabled(true)
    }

    /**
     * With three children, drawing position 0 maps to child 2 and position 2 maps to child 0, so
     * child 0 is drawn last and sits on top.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        // 反转绘制顺序，让第一个子view在最前面
        return childCount - 1 - drawingPosition
    }

    /**
     * getView is always called with a null convertView here, so each call must return a new view.
     */
    interface CardAdapter {
        val count: Int
        fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    }

    /**
     * onCardSwiped fires when a fly-out starts, onCardShow after a removal for the new top
     * position, and onAllCardsSwiped in the posted step after the final removal.
     */
    interface CardStackListener {
        fun onCardSwiped(position: Int, direction: SwipeDirection)
        fun onAllCardsSwiped()
        fun onCardShow(position: Int)
    }

    /**
     * Listeners are removed before the cancel because cancelling also runs onAnimationEnd, which
     * would otherwise call removeTopCard on the new adapter's views.
     */
    fun setAdapter(adapter: CardAdapter?) {
        // 取消所有正在执行的动画
        currentAnimator?.removeAllListeners()
        currentAnimator?.cancel()
        // The depth animators are stopped so none of them keeps writing to views that
        // removeAllViews is about to drop.
        scaleAnimators.values.forEach { it.cancel() }
        scaleAnimators.clear()
        translationYAnimators.values.forEach { it.cancel() }
        translationYAnimators.clear()
        
        this.adapter = adapter
        removeAllViews()
        // Must be reset before createCards, which starts fetching positions at currentIndex.
        currentIndex = 0
        if (adapter != null && adapter.count > 0) {
            createCards()
        }
    }

    fun setCardStackListener(listener: CardStackListener?) {
        this.listener = listener
    }

    fun setVisibleCardCount(count: Int) {
        // For example, 8 becomes 5 and 0 becomes 1; createCards then adds any cards that are
        // missing below the stack.
        visibleCardCount = max(1, min(count, 5)) // 限制显示卡片数量为1到5之间
        createCards()
        requestLayout()
    }

    // 公共方法：向左滑动
    fun swipeLeft() {
        // Taps on the swipe buttons are ignored while a card is still flying out.
        if (childCount == 0 || flyOutAnimator?.isRunning == true) return
        
        val topCard = getChildAt(0)
        val cardWidth = topCard.width
        // Moving by -(left + width + 100) leaves the card's right edge 100 px past the parent's
        // left edge; left 40 and width 1000 give -1140.
        val cardLeft = topCard.left
        
        // 计算卡片应该移动到的实际距离
        val actualTargetX = -(cardLeft + cardWidth + 100f)
        val targetY = 0f
        
        // Button swipes keep Y at 0, so the card leaves horizontally, with no tilt and no drag.
        animateCardOut(topCard, actualTargetX, targetY) { removeTopCard() }
    }

    // 公共方法：向右滑动
    fun swipeRight() {
        if (childCount == 0 || flyOutAnimator?.isRunning == true) return
        
        val topCard = getChildAt(0)
        val cardWidth = topCard.width
        val cardLeft = topCard.left
        val parentWidth = width
        
        // 计算卡片应该移动到的实际距离
        val actualTargetX = (parentWidth - cardLeft) + cardWidth + 100f
        val targetY = 0f
        
        animateCardOut(topCard, actualTargetX, targetY) { removeTopCard() }
    }

    // 创建卡片视图，只创建当前可见的卡片
    // Cards already on the stack stay, and only the missing ones below them are added.
    private fun createCards() {
        val adapter = this.adapter ?: return
        // With 10 items, currentIndex 8 and 3 visible, min(3, 2) = 2 cards are wanted; the loop
        // starts at childCount, so any that already exist are skipped.
        val adapterCount = adapter.count
        
        // 计算需要显示的卡片数量
        val cardsToCreate = min(visibleCardCount, adapterCount - currentIndex)
        
        // 只创建当前需要显示的卡片
        for (i in childCount until cardsToCreate) {
            val position = currentIndex + i
            if (position >= adapterCount) break
            
            // The child index equals the depth, so depth i shows adapter position currentIndex +
            // i.
            val view = adapter.getView(position, null, this)
            // MATCH_PARENT makes measureChild give each card the container's full size.
            view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            // 不在这里设置初始变换，统一由 updateCardPositions 设置
            addView(view)
        }
        
        // 在所有卡片被添加后更新位置
        updateCardPositions()
    }

    // 处理滑动释放
    private fun handleSwipeRelease(card: View, event: MotionEvent) {
        // The release decision reads the card's accumulated translation, not the event
        // coordinates.
        val deltaX = card.translationX
        val deltaY = card.translationY
        // Units of 1000 yield pixels per second, the same scale as minVelocity.
        velocityTracker?.computeCurrentVelocity(1000)
        val velocityX = velocityTracker?.xVelocity ?: 0f

        // 宽度未初始化时只根据速度判断
        val swipeDistance = width * swipeThreshold
        // Before layout the width is 0, so the distance test is false and only the fling speed can
        // trigger a swipe.
        val shouldSwipe = width > 0 && abs(deltaX) > swipeDistance

        // 基于速度或距离判断是否移除卡片
        if (shouldSwipe || abs(velocityX) > minVelocity) {
            // 根据卡片实际大小确定目标位置，不使用固定倍数
            val cardWidth = card.width
            val cardLeft = card.left
            val parentWidth = width
            
            // The side is taken from the sign of the drag offset, not the velocity, so a fling
            // with the card still at 0 goes left.
            val targetX = if (deltaX > 0) {
                // 向右滑动：卡片移动到屏幕右侧外
                (parentWidth - cardLeft + cardWidth + 100f) // 多加100f确保完全移出
            } else {
                // 向左滑动：卡片移动到屏幕左侧外  
                -(cardLeft + cardWidth + 100f) // 多加100f确保完全移出
            }
            
            // Extends the drag's slope to the exit point; deltaX 300, deltaY 60 and targetX 1140
            // give 60 + 0.2 * 840 = 228.
            val targetY = if (abs(deltaX) > 0) {
                deltaY + deltaY / abs(deltaX) * abs(targetX - deltaX)
            } else {
                deltaY
            }
            
            // The view is removed only after the fly-out ends, so the stack keeps its children
            // during the animation.
            animateCardOut(card, targetX, targetY) { removeTopCard() }
        } else {
            animateCardBack(card)
        }
    }

    // 卡片归位动画
    private fun animateCardBack(view: View) {
        // Translation and rotation overshoot to 0 together over 300 ms.
        val animX = ObjectAnimator.ofFloat(view, "translationX", view.translationX, 0f)
        val animY = ObjectAnimator.ofFloat(view, "translationY", view.translationY, 0f)
        val animR = ObjectAnimator.ofFloat(view, "rotation", view.rotation, 0f)

        animX.duration = 300
        animY.duration = 300
        animR.duration = 300
        animX.interpolator = OvershootInterpolator()
        animY.interpolator = OvershootInterpolator()
        animR.interpolator = OvershootInterpolator()

        animX.start()
        animY.start()
        animR.start()

        // Stored so that the next touch-down can cancel the spring-back.
        currentAnimator = animX
        
        // 归位动画进行时同步将其他卡片平滑过渡到最终位置
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // Each frame feeds the top card's shrinking translationX to updateOtherCardsPosition, so
        // the cards below settle back to their depth scale.
        animator.duration = 300L // 与归位动画时长一致
        animator.addUpdateListener {
            updateOtherCardsPosition(view.translationX)
        }
        animator.start()
    }

    // 卡片飞出动画
    private fun animateCardOut(view: View, targetX: Float, targetY: Float, endAction: () -> Unit) {
        // Only the X animator carries the end listener; X and Y share the same duration, so both
        // finish together.
        val animX = ObjectAnimator.ofFloat(view, "translationX", view.translationX, targetX)
        val animY = ObjectAnimator.ofFloat(view, "translationY", view.translationY, targetY)

        animX.duration = 300
        animY.duration = 300
        animX.interpolator = DecelerateInterpolator()
        animY.interpolator = DecelerateInterpolator()

        // 飞出动画结束后执行回调
        animX.addListener(object : AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after a cancel too, so a touch-down that cancels the
            // fly-out still removes the card at once.
            override fun onAnimationEnd(animation: Animator) {
                endAction()
            }
        })

        animX.start()
        animY.start()

        currentAnimator = animX
        // swipeLeft and swipeRight check this to refuse a second swipe until the fly-out has
        // ended.
        flyOutAnimator = animX

        // 通知监听器
        val direction = if (targetX > 0) SwipeDirection.RIGHT else SwipeDirection.LEFT
        // currentIndex has not been advanced yet, so the listener receives the position of the
        // card that is leaving.
        listener?.onCardSwiped(currentIndex, direction)
    }

    // 移除顶部卡片
    private fun removeTopCard() {
        // Called from a fly-out's end action, so it always removes child 0, which is the card that
        // just animated out.
        val childCount = this.childCount
        if (childCount == 0) return

        // 获取栈顶卡片（第一个子view在最前面）
        val topCard = getChildAt(0)
        
        // 取消被移除卡片的动画
        scaleAnimators.remove(topCard)?.cancel()
        // Its depth animations are stopped so they don't write to a detached view or leave stale
        // map entries.
        translationYAnimators.remove(topCard)?.cancel()
        
        // 保存各卡片当前的状态（scale和translationY）
        val savedStates = mutableListOf<Pair<Float, Float>>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            savedStates.add(Pair(child.scaleX, child.translationY))
        }
        
        // 移除第一个子view（栈顶卡片）
        removeViewAt(0)
        // Advanced right after the removal, so the remaining children line up again with positions
        // currentIndex, currentIndex + 1, and so on.
        currentIndex++

        // 通知监听器
        // After the last card there is none left to show, so no position is reported.
        if (currentIndex < (adapter?.count ?: 0)) listener?.onCardShow(currentIndex)
        
        // 准备新卡片
        val adapter = this.adapter ?: return
        val adapterCount = adapter.count
        
        // 检查是否需要添加新卡片
        val newChildCount = this.childCount
        // With 10 items, 3 visible and currentIndex now 5, two children are left, so position 7 is
        // fetched and inserted at index 2, the bottom.
        if (newChildCount < min(visibleCardCount, adapterCount - currentIndex)) {
            val nextPosition = currentIndex + newChildCount
            if (nextPosition < adapterCount) {
                val newCard = adapter.getView(nextPosition, null, this)
                newCard.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                // 将新卡片添加到当前所有卡片之后（绘制顺序反转，因此显示在最底层）
                addView(newCard, newChildCount)
            }
        }
        
        // 标记正在准备动画
        isPreparingAnimation = true
        
        // 重要：在updateCardPositions之前，先设置与当前视觉状态一致的值
        // 这样即使updateCardPositions跳过某些卡片，它们也不会突兀跳变
        for (i in 0 until this.childCount) {
            // Each card first gets the transform of depth i + 1, where it sat before the removal;
            // the new top starts at 0.92 and 20 dp and then animates to 1.0 and 0, and the new
            // bottom card starts at depth 3 (0.76).
            val child = getChildAt(i)
            // 先设为卡片在上一层级时的状态，随后由动画过渡到新位置
            val scale = 1.0f - (i + 1) * scaleOffsetStep
            val translationY = (i + 1) * dp2px(yOffsetStep)
            child.scaleX = scale
            child.scaleY = scale
            child.translationY = translationY
        }
        
        // 使用post确保在下一帧统一更新所有卡片的位置
        post {
            // Until this posted step, a layout pass caused by the removal skips non-animated
            // updates, so the step-up transforms set above are not snapped away.
            isPreparingAnimation = false
            // 统一设置所有卡片的最终变换状态，使用动画过渡
            updateCardPositions(true)
            
            // This runs after the posted position update. The last removal shows no card, so it
            // is reported here alone, with no onCardShow.
            if (currentIndex >= adapterCount) {
                // adapterCount was captured before the post; reaching it means the last card is
                // gone.
                listener?.onAllCardsSwiped()
            }
        }
    }

    // 标识是否正在准备动画
    private var isPreparingAnimation = false
    
    // 用于管理动画的缓存
    private val scaleAnimators = mutableMapOf<View, ObjectAnimator>()
    /**
     * Entries are removed on cancel and on end, so an entry that is still running marks an active
     * animation on that view.
     */
    private val translationYAnimators = mutableMapOf<View, ObjectAnimator>()
    
    // 更新所有卡片的位置和缩放
    private fun updateCardPositions(applyAnimated: Boolean = false) {
        // Without applyAnimated (the layout path), any card with a running depth animation, or any
        // card during the prepare window, is left as it is.
        val childCount = this.childCount
        if (childCount == 0) return

        // 对所有卡片设置位置，保证全部卡片都能正确显示
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            
            // 检查是否有正在运行的动画，如果有则跳过该属性的更新
            val hasScaleAnimation = scaleAnimators[child]?.isRunning == true
            val hasYAnimation = translationYAnimators[child]?.isRunning == true
            
            // 如果这个卡片有动画正在运行，完全跳过所有更新
            // 同时如果我们正在准备动画，也跳过初始的非动画更新，防止闪烁
            if (!applyAnimated && (hasScaleAnimation || hasYAnimation || isPreparingAnimation)) {
                continue
            }
            
            // 计算卡片应该显示的位置和缩放
            val scale = 1.0f - i * scaleOffsetStep
            // Depth 2 gives scale 0.84 and a shift of 40 dp.
            val translationY = i * dp2px(yOffsetStep)
            
            // 设置缩放，需要时使用动画
            if (applyAnimated) {
                // 获取当前实际值
                val currentScale = child.scaleX
                // 如果差异较大，使用动画
                if (abs(currentScale - scale) > 0.001f) {
                    // Gaps above 0.001 animate over 500 ms; smaller gaps are written directly
                    // unless an animation already owns the value.
                    animateScale(child, scale)
                } else {
                    // 如果差异较小，直接设置
                    if (!hasScaleAnimation) {
                        child.scaleX = scale
                        child.scaleY = scale
                    }
                }
            } else {
                // 直接设置值，不使用动画
                if (!hasScaleAnimation) {
                    child.scaleX = scale
                    child.scaleY = scale
                }
            }
            
            // 顶层卡片正在拖动时不改变其位置
            if (i != 0 || !isDragging) {
                // 设置Y轴偏移，需要时使用动画
                if (applyAnimated) {
                    // 获取当前实际值
                    val currentY = child.translationY
                    // 如果差异较大，使用动画
                    if (abs(currentY - translationY) > 0.1f) {
                        // The Y threshold is 0.1 px, coarser than the scale threshold because
                        // translation is measured in pixels.
                        animateTranslationY(child, translationY)
                    } else {
                        // 如果差异较小，直接设置
                        if (!hasYAnimation) {
                            child.translationY = translationY
                        }
                    }
                } else {
                    // 直接设置值，不使用动画
                    if (!hasYAnimation) {
                        child.translationY = translationY
                    }
                }
                
                // Clears any drag offset and tilt left over; the top card keeps its own while the
                // finger is dragging it.
                child.translationX = 0f
                child.rotation = 0f
            }
        }
    }
    
    // 动画一下缩放效果
    private fun animateScale(child: View, newScale: Float) {
        // Cancelling the old animator fires its cancel listener, which removes the map entry; the
        // new animator is stored only after that.
        val currentScale = child.scaleX
        
        // 获取卡片的唯一标识
        val childId = System.identityHashCode(child)
        
        // 取消之前的动画
        scaleAnimators[child]?.cancel()
        
        val scaleXAnim = ObjectAnimator.ofFloat(child, "scaleX", currentScale, newScale)
        val scaleYAnim = ObjectAnimator.ofFloat(child, "scaleY", child.scaleY, newScale)
        
        scaleXAnim.duration = 500 // 500毫秒的流畅动画
        scaleYAnim.duration = 500
        scaleXAnim.interpolator = DecelerateInterpolator() // 刚开始快，后面慢
        scaleYAnim.interpolator = DecelerateInterpolator()
        
        // 动画结束后从缓存中清除引用
        scaleXAnim.addListener(object : AnimatorListenerAdapter() {
            // Keeps the map free of finished animators so updateCardPositions may write the value
            // again.
            override fun onAnimationCancel(animation: Animator) {
                scaleAnimators.remove(child)
            }
            
            override fun onAnimationEnd(animation: Animator) {
                scaleAnimators.remove(child)
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        
        scaleXAnim.start()
        scaleYAnim.start()
        
        // 保存动画引用
        scaleAnimators[child] = scaleXAnim
    }
    
    // 动画一下Y轴偏移
    private fun animateTranslationY(child: View, newTranslationY: Float) {
        // Follows the same cancel, start and store order as animateScale, using the translation
        // map.
        val currentTranslationY = child.translationY
        
        // 获取卡片的唯一标识
        val childId = System.identityHashCode(child)
        
        // 取消之前的动画
        translationYAnimators[child]?.cancel()
        
        val translationYAnim = ObjectAnimator.ofFloat(child, "translationY", currentTranslationY, newTranslationY)
        
        translationYAnim.duration = 500 // 500毫秒的流畅动画
        translationYAnim.interpolator = DecelerateInterpolator()
        
        // 动画结束后从缓存中清除引用
        translationYAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                translationYAnimators.remove(child)
            }
            
            override fun onAnimationEnd(animation: Animator) {
                translationYAnimators.remove(child)
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        
        translationYAnim.start()
        
        // 保存动画引用
        translationYAnimators[child] = translationYAnim
    }

    // 根据正在拖动的卡片的位置调整其他卡片的缩放
    private fun updateOtherCardsPosition(distance: Float) {
        // Depth i is drawn at 1 - (i - 0.1 * ratio) * step; at half-width (ratio 0.5) depth 1
        // shows 1 - 0.95 * 0.08 = 0.924, so the cards grow by at most a tenth of a step.
        if (width == 0) return

        // 计算偏移比例
        val offsetRatio = abs(distance) / width.toFloat()
        val clampedRatio = offsetRatio.coerceIn(0f, 1f)

        // 更新其他卡片的缩放比例
        val childCount = this.childCount
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            val targetScale = 1.0f - (i - 0.1f * clampedRatio) * scaleOffsetStep
            
            child.scaleX = targetScale
            child.scaleY = targetScale
            
            // 不更新y偏移 - 保持卡片固定位置
        }
    }

    /**
     * ACTION_DOWN is never intercepted, so child views can still take taps; once a move passes the
     * slop, true diverts the rest of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val childCount = this.childCount
        if (childCount == 0) return false
        
        // Once every card has been swiped, touches pass through untouched.
        val adapterCount = adapter?.count ?: 0
        if (currentIndex >= adapterCount) return false
        
        // 拦截触摸事件，确保我们优先处理卡片滑动
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = ev.x
                lastTouchY = ev.y
                initialTouchX = ev.x
                initialTouchY = ev.y
                isDragging = false
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(ev)
                false // 在DOWN时不拦截，让子视图有机会处理
            }
            
            MotionEvent.ACTION_MOVE -> {
                // 计算移动距离
                val dx = abs(ev.x - initialTouchX)
                val dy = abs(ev.y - initialTouchY)
                
                // 如果移动距离超过阈值，则开始拦截为滑动操作
                if (dx > touchSlop || dy > touchSlop) {
                    // The same check as in onTouchEvent, so dragging starts whichever method sees
                    // the move first.
                    isDragging = true
                    
                    // 通知父级不要拦截此触摸事件
                    parent?.requestDisallowInterceptTouchEvent(true)
                    true // 拦截事件
                } else {
                    isDragging
                }
            }
            
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The parent regains interception at the end of the gesture, and the tracker is
                // released.
                parent?.requestDisallowInterceptTouchEvent(false)
                velocityTracker?.recycle()
                velocityTracker = null
                isDragging
            }
            
            else -> isDragging
        }
    }

    /**
     * Returns true for every event while cards remain, so this view keeps the gesture even when no
     * child claimed the down event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val childCount = this.childCount
        if (childCount == 0) return false

        val adapterCount = adapter?.count ?: 0
        if (currentIndex >= adapterCount) return false

        // 直接使用第一个子view作为栈顶卡片
        val topCard = getChildAt(0) ?: return false

        // Null before the intercept's down event or after a release; the safe call then skips
        // tracking.
        velocityTracker?.addMovement(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录触摸起始点
                lastTouchX = event.x
                lastTouchY = event.y
                initialTouchX = event.x
                // Cancelling a running fly-out triggers its end action, so the card is removed as
                // the new touch begins.
                initialTouchY = event.y
                
                // 取消任何正在进行的动画
                currentAnimator?.cancel()

                // 返回true以接收后续的触摸事件，包括拖动
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // 尚未开始拖动时检测是否开始拖动
                if (!isDragging) {
                    // 检测是否移动超过阈值
                    val dx = abs(event.x - initialTouchX)
                    val dy = abs(event.y - initialTouchY)
                    
                    if (dx > touchSlop || dy > touchSlop) {
                        isDragging = true
                    }
                }
                
                // Per-event deltas are added to the translation, so the card keeps any offset it
                // had when the drag began.
                if (isDragging) {
                    // 计算移动的距离
                    val deltaX = event.x - lastTouchX
                    val deltaY = event.y - lastTouchY

                    // 实时更新卡片位置
                    topCard.translationX = topCard.translationX + deltaX
                    topCard.translationY = topCard.translationY + deltaY

                    // 更新旋转角度，增加视觉效果
                    if (width > 0) {
                        // Tilt is 15 degrees per full width of travel: 540 px across a width of
                        // 1080 gives 7.5 degrees.
                        val rotationDegree = topCard.translationX / width * 15
                        topCard.rotation = rotationDegree
                    }

                    // 更新其他卡片的缩放
                    updateOtherCardsPosition(topCard.translationX)

                    // 更新最后触摸位置
                    lastTouchX = event.x
                    lastTouchY = event.y
                }

                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    handleSwipeRelease(topCard, event)
                } else {
                    // 检测是否是点击事件
                    val dx = abs(event.x - initialTouchX)
                    val dy = abs(event.y - initialTouchY)
                    
                    // A tap counts only on ACTION_UP with movement under the slop on both axes; a
                    // cancel never clicks.
                    if (event.action == MotionEvent.ACTION_UP && dx < touchSlop && dy < touchSlop) {
                        // 如果没有明显移动，视为点击
                        topCard.performClick()
                    }
                }
                
                // 重置状态
                isDragging = false
                // The tracker is released on both paths, after handleSwipeRelease has read its
                // velocity.
                velocityTracker?.recycle()
                velocityTracker = null
                
                // 通知父级可以重新拦截事件
                parent?.requestDisallowInterceptTouchEvent(false)
                
                return true
            }
        }

        return true
    }

    /**
     * Each child is centred at its measured size, and the depth transforms are then reapplied
     * without animation, which respects running animators and the prepare window.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t

        val childCount = this.childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // 居中布局
            val cl = (width - childWidth) / 2
            val ct = (height - childHeight) / 2
            val cr = cl + childWidth
            val cb = ct + childHeight

            child.layout(cl, ct, cr, cb)
        }

        // 布局时更新卡片位置
        updateCardPositions()
    }

    /**
     * super.onMeasure sizes the container from the specs; each child is then measured with the
     * same specs, so MATCH_PARENT cards fill it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 测量所有子视图
        val childCount = this.childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
        }
    }
}
