/*
 * Stand-in for com.jaygoo.widget.RangeSeekBar (the library is not served): a plain two-thumb range
 * bar with the members the search options call. Dragging moves the nearer thumb and reports the
 * range to the listener with isFromUser true; setValue reports it with false.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min;
    private float max;
    private float reserve;
    private float left;
    private float right;
    private boolean draggingLeft;
    private String leftDescription;
    private String rightDescription;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** Bounds of the bar, the least gap kept between the thumbs, and the steps (ignored). */
    public void setRules(float min, float max, float reserve, int cells) {
        this.min = min;
        this.max = max;
        this.reserve = reserve;
        setValue(left, right);
    }

    public void setValue(float left, float right) {
        this.left = Math.max(min, Math.min(left, max));
        this.right = Math.max(this.left, Math.min(right, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.left, this.right, false);
        }
    }

    public float getMax() {
        return max;
    }

    public float[] getCurrentRange() {
        return new float[]{left, right};
    }

    public void setLeftProgressDescription(String description) {
        leftDescription = description;
        invalidate();
    }

    public void setRightProgressDescription(String description) {
        rightDescription = description;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float valueAt(float x) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float fraction = width <= 0 ? 0 : (x - getPaddingLeft()) / width;
        return min + Math.max(0, Math.min(1, fraction)) * (max - min);
    }

    private float xOf(float value) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (max > min ? (value - min) / (max - min) : 0) * width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - left) <= Math.abs(value - right) && value <= right;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    left = Math.min(value, right - reserve);
                } else {
                    right = Math.max(value, left + reserve);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, left, right, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
        paint.setColor(isEnabled() ? 0xFF1E88E5 : 0xFF9E9E9E);
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, y / 3, paint);
        canvas.drawCircle(xOf(right), y, y / 3, paint);
        if (leftDescription != null) {
            canvas.drawText(leftDescription, getPaddingLeft(), getHeight() - 2, paint);
        }
        if (rightDescription != null) {
            canvas.drawText(rightDescription, getWidth() - getPaddingRight() - paint.measureText(rightDescription),
                    getHeight() - 2, paint);
        }
    }
}
