/*
 * Extends WheelView so that a scrolling parent cannot take over a drag on the wheel.
 */
package com.tordatix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public class SWheelView extends WheelView {
    /**
     * <p>构造函数</p>
     *
     * @param context 上下文
     */
    public SWheelView(Context context) {
        this(context, null);
    }

    /**
     * <p>构造函数</p>
     *
     * @param context 上下文
     * @param attrs   自定义属性集合
     */
    public SWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // DOWN, UP and MOVE share one branch by fall-through, so every gesture step re-asserts
            // the disallow request.
            case MotionEvent.ACTION_DOWN:
                //禁止父View消费触摸事件，避免WheelView无法获取焦点
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // The parent is null while the view is detached, and the event still reaches the
                // superclass.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(event);
            default:
                // Any other action, for example ACTION_CANCEL, reaches the superclass without
                // re-asserting the disallow request.
                return super.onTouchEvent(event);
        }
    }
}
