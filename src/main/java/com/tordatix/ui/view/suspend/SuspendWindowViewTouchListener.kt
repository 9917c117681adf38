/*
 * Drags an overlay window by adding the finger's raw screen movement to the LayoutParams x and y
 * and pushing them through WindowManager on every move. Raw coordinates are used because the view
 * moves with the finger, so view-local positions would not give the true distance. Each delta also
 * goes to actionMove, and the listener never consumes an event.
 */
package com.tordatix.ui.view.suspend

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/**
 * 悬浮窗拖动监听
 */
class SuspendWindowViewTouchListener(
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val actionMove: ((Int, Int) -> Unit)? = null
) : View.OnTouchListener {

    private var lastRawX = 0
    private var lastRawY = 0
    private var isDragging = false

    // 处理view的touch事件的方法
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            //手指落下屏幕的时候赋值一次初始值
            MotionEvent.ACTION_DOWN -> {
                lastRawX = motionEvent.rawX.toInt()
                lastRawY = motionEvent.rawY.toInt()
            }
            MotionEvent.ACTION_CANCEL -> {}
            MotionEvent.ACTION_UP -> {
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // The first move of a gesture resets the baseline, so its delta is always zero
                // even when the down event was missed or is stale.
                if (!isDragging) {
                    lastRawX = motionEvent.rawX.toInt()
                    lastRawY = motionEvent.rawY.toInt()
                    isDragging = true
                }
                //获取移动时x轴的距离并赋值，y轴同理
                val newRawX = motionEvent.rawX.toInt()
                val newRawY = motionEvent.rawY.toInt()
                // Deltas are per event, not from the down point; raw x going 100, 104, 110 adds 4
                // and then 6 to params.x.
                val deltaX = newRawX - lastRawX
                val deltaY = newRawY - lastRawY
                actionMove?.invoke(deltaX, deltaY)

                lastRawX = newRawX
                lastRawY = newRawY

                //改变最终的x,y，实现view的位移
                params.x += deltaX
                params.y += deltaY
                windowManager.updateViewLayout(view, params)
            }
        }
        // Because false is returned, further move events only arrive when the view itself consumes
        // the down.
        return false
    }
}
