/*
 * Stores the two thumb values as integers 0..100 and maps them to x positions on a track inset by
 * the thumb radius at each end. ACTION_DOWN picks the nearer thumb and reports onStartTouch. Each
 * down, move and up event then goes through moveThumb, which clamps the value against the other
 * thumb and reports onRangeChanged only when the value changes. Up or cancel ends with onStopTouch
 * and clears the touched thumb. The progress marker is drawn on its own and never changes the
 * values.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range in percent (0 to 100), and a marker that shows the
 * playback position.
 */
public class RangeSeekBar extends View {
    /**
     * Both are non-zero, so 0 in touchedThumb means no thumb is being dragged.
     */
    public static final int THUMB_LEFT = 1;
    public static final int THUMB_RIGHT = 2;

    public interface OnRangeChangeListener {
        /** isMin is THUMB_LEFT or THUMB_RIGHT: the thumb that moved. */
        void onRangeChanged(RangeSeekBar rangeSeekBar, int isMin, int leftValue, int rightValue);

        void onStartTouch(int isMin, int leftValue, int rightValue);

        void onStopTouch(int isMin);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int leftValue = 0;
    private int rightValue = 100;
    /**
     * -1 keeps the marker hidden until setProgress gives a value in 0..1.
     */
    private float progress = -1;
    private int touchedThumb;
    private OnRangeChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barPaint.setColor(Color.parseColor("#e1e1e1"));
        barPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.parseColor("#3493e8"));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.parseColor("#3493e8"));
        progressPaint.setColor(Color.parseColor("#ff951c"));
        progressPaint.setStrokeWidth(2 * density);
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public int getLeftValue() {
        return leftValue;
    }

    public int getRightValue() {
        return rightValue;
    }

    /** The playback position as a fraction of the video; outside 0..1 hides the marker. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private float trackWidth() {
        // At least 1, so the value conversions never divide by zero before layout or when the view
        // is narrower than two thumbs.
        return Math.max(1, getWidth() - 2 * thumbRadius);
    }

    /**
     * With a width of 220 px and a 10 px radius the track is 200 px, so value 25 maps to x 10 + 50
     * = 60.
     */
    private float xOf(int value) {
        return thumbRadius + trackWidth() * value / 100f;
    }

    /**
     * The inverse of xOf, clamped and rounded. On the same 200 px track, x 61 gives 51 * 100 / 200
     * = 25.5, which rounds to 26.
     */
    private int valueAt(float x) {
        return Math.round(Math.max(0, Math.min(100, (x - thumbRadius) * 100f / trackWidth())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, barPaint);
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, rangePaint);
        if (progress >= 0 && progress <= 1) {
            float x = thumbRadius + trackWidth() * progress;
            canvas.drawLine(x, 0, x, getHeight(), progressPaint);
        }
        // The thumbs are drawn last so they sit above the bar, the range line and the marker.
        canvas.drawCircle(xOf(leftValue), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(rightValue), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float leftDistance = Math.abs(event.getX() - xOf(leftValue));
                float rightDistance = Math.abs(event.getX() - xOf(rightValue));
                // Distances are equal when the thumbs overlap or the touch is exactly midway. In
                // that case the right thumb is taken if the left one is at 0, or if the touch is
                // right of it and it can still grow. Otherwise the left thumb is taken, so
                // overlapping thumbs at 0 or at 100 can still be pulled apart.
                if (leftDistance != rightDistance) {
                    touchedThumb = leftDistance < rightDistance ? THUMB_LEFT : THUMB_RIGHT;
                } else {
                    touchedThumb = leftValue == 0 || (rightValue < 100 && event.getX() > xOf(rightValue))
                            ? THUMB_RIGHT : THUMB_LEFT;
                }
                if (listener != null) {
                    listener.onStartTouch(touchedThumb, leftValue, rightValue);
                }
                // The chosen thumb jumps to the touch point at once, so a tap on the track moves
                // it there.
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before onStopTouch, so the listener's getters see
                // the end values.
                moveThumb(event.getX());
                if (listener != null) {
                    listener.onStopTouch(touchedThumb);
                }
                // With no thumb selected, moveThumb returns early until the next ACTION_DOWN.
                touchedThumb = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the touched thumb, keeping the left one at or before the right one. */
    private void moveThumb(float x) {
        int value = valueAt(x);
        if (touchedThumb == THUMB_LEFT) {
            // Clamped to the right thumb, so the thumbs can meet but never cross. For example,
            // with the right thumb at 40, dragging the left thumb to 70 leaves it at 40.
            value = Math.min(value, rightValue);
            // An unchanged value skips the redraw and the callback, so listeners hear only real
            // changes.
            if (value == leftValue) {
                return;
            }
            leftValue = value;
        } else if (touchedThumb == THUMB_RIGHT) {
            value = Math.max(value, leftValue);
            if (value == rightValue) {
                return;
            }
            rightValue = value;
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, touchedThumb, leftValue, rightValue);
        }
    }
}
