/*
 * Stand-in for WheelView (com.contrarywind): a small vertical picker. It draws the adapter's
 * items as text rows with the selected one centred between two divider lines, follows a vertical
 * drag, and on release snaps to the nearest row and reports it to the OnItemSelectedListener.
 * No fling or 3D effect.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum DividerType { FILL, WRAP }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private int itemsVisibleCount = 7;
    private int textColorCenter = Color.BLACK;
    private int textColorOut = Color.GRAY;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private int dividerColor = Color.LTGRAY;
    /** Distance dragged since the touch went down, in pixels (positive: content moved down). */
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        dragOffset = 0;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count % 2 == 0 ? count + 1 : count;  // odd, so one row is the centre
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getFontSpacing() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * itemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float position = currentItem - dragOffset / h;  // the row at the centre, fractional while dragging
        int half = itemsVisibleCount / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int k = (int) Math.floor(position) - half; k <= (int) Math.ceil(position) + half; k++) {
            if (!cyclic && (k < 0 || k >= n)) continue;
            Object item = adapter.getItem(((k % n) + n) % n);
            float y = centerY + (k - position) * h;
            paint.setColor(Math.abs(k - position) < 0.5f ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
        }
        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP) {
            float w = paint.measureText(String.valueOf(adapter.getItem(((currentItem % n) + n) % n))) + h;
            left = (getWidth() - w) / 2f;
            right = left + w;
        }
        paint.setColor(dividerColor);
        canvas.drawLine(left, centerY - h / 2f, right, centerY - h / 2f, paint);
        canvas.drawLine(left, centerY + h / 2f, right, centerY + h / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = count();
        if (n == 0) return false;
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {  // keep the centre between the first and the last row
                    dragOffset = Math.max((currentItem - (n - 1)) * h, Math.min(currentItem * h, dragOffset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = Math.round(currentItem - dragOffset / h);
                setCurrentItem(cyclic ? ((target % n) + n) % n : Math.max(0, Math.min(n - 1, target)));
                // The listener is told at once, on release, even after a tap with no drag; the
                // library's WheelView posts the selection to it after a short delay instead.
                if (listener != null) listener.onItemSelected(currentItem);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
