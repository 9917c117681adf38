/*
 * Frame container that lets the user dismiss a cancelable dialog by dragging its content downward.
 * Interception watches each gesture from touch down. Once a downward move passes the touch slop
 * while the first child cannot scroll up, onTouchEvent takes over. It then follows the finger with
 * translationY, and on release either dismisses the dialog or animates the panel back.
 */
package com.tordatix.base.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

internal class SheetPanel(
    context: Context,
    private val dialog: Dialog,
    private val cancelable: Boolean
) : FrameLayout(context) {

    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!cancelable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                val child = getChildAt(0)
                // Requiring the child to sit at its top lets scrollable content keep its own
                // scroll gestures until it reaches the start.
                if (dy > slop && (child == null || !child.canScrollVertically(-1))) {
                    dragging = true
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (cancelable && !dragging) onInterceptTouchEvent(event)
        if (!cancelable || !dragging) {
            return super.onTouchEvent(event) ||
                (cancelable && event.actionMasked == MotionEvent.ACTION_DOWN)
        }
        // Clamped at zero so moving above the starting point never lifts the panel.
        val dy = (event.rawY - downY).coerceAtLeast(0f)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                translationY = dy; return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Example: a 600 px panel at density 2 needs more than max(150, 96) = 150 px of
                // drag to dismiss.
                val threshold =
                    (height / 4).coerceAtLeast((48 * resources.displayMetrics.density).toInt())
                dragging = false
                if (dy > threshold) dialog.dismiss()
                else animate().translationY(0f).setDuration(180).start()
            }
        }
        return true
    }
}
