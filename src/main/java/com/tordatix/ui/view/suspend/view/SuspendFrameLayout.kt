/*
 * Lets children receive taps but takes over a gesture once the finger moves past the touch slop.
 * This lets the container handle drags itself. actionSkip must be set before the first touch,
 * since it is lateinit. While it returns true, the slop tracking is bypassed and interception
 * falls back to FrameLayout's default.
 */
package com.tordatix.ui.view.suspend.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

class SuspendFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    private var downX = -1f
    private var downY = -1f

    lateinit var actionSkip: () -> Boolean

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!actionSkip()) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The down point is stored in this view's own coordinates, as the origin for
                    // measuring movement.
                    downX = ev.x; downY = ev.y
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - downX;
                    val dy = ev.y - downY
                    val slop = ViewConfiguration.get(context).scaledTouchSlop
                    // Example: with a slop of 8px, dx 10 intercepts. The child then gets
                    // ACTION_CANCEL, and the rest of the gesture goes to this view's onTouchEvent.
                    if (kotlin.math.abs(dx) > slop || kotlin.math.abs(dy) > slop) {
                        return true
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // The sentinel is reset at the end of every gesture.
                    downX = -1f; downY = -1f
                }
            }
        }
        // actionSkip is called again here, so its value can change between the two checks within
        // one event.
        return if (actionSkip()) super.onInterceptTouchEvent(ev) else false
    }
}
