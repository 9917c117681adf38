/*
 * Drags a view within its container, or within the screen when no container is given, by setting
 * its translation on each move event from the offset to the touch-down point. Every event is first
 * passed to touchCallback. Down returns false so the view can still treat the gesture as a click,
 * move events shift the view, and up or cancel consumes the gesture only when it lasted longer
 * than 100 ms.
 */
package com.tordatix.ui.view.impl

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.tordatix.utils.Utils

//移动view
open class TouchMoveListener(
    val container: ViewGroup? = null,
    val touchCallback: ((MotionEvent) -> Unit)? = null
) : View.OnTouchListener {

    private val screenWidth: Int
    private val screenHeight: Int
    var downX = 0
    var downY = 0
    var downTime = 0L

    init {
        val metrics = Utils.app.resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        touchCallback?.invoke(event)
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                downTime = System.currentTimeMillis()
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = x - downX
                val moveY = y - downY
                // maxX is true while the right edge is inside the bounds; then the view moves
                // unless it is already left of zero and moving further left, and once past the
                // right edge it may only move left.
                val maxX = view.x + view.width <= (container?.width ?: screenWidth)
                if ((maxX && (view.x >= 0 || moveX > 0)) || (!maxX && moveX < 0)) {
                    // Since x equals left plus translationX, this places the view at x plus moveX;
                    // for example left 50, x 80, moveX 10 gives translation 40 and x 90.
                    view.translationX = view.x + moveX - view.left
                }
                val maxY = view.y + view.height <= (container?.height ?: screenHeight)
                if ((maxY && (view.y >= 0 || moveY > 0)) || (!maxY && moveY < 0)) {
                    view.translationY = view.y + moveY - view.top
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 按下超过100ms才消费事件
                val time = System.currentTimeMillis()
                return time - downTime > 100
            }
        }
        return true
    }
}
