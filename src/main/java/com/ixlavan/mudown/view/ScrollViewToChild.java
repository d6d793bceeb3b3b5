/*
 * A ScrollView that does not scroll on its own to bring a focused child into view, and that
 * reports single taps to a listener while keeping normal scrolling.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewToChild extends ScrollView {


    private GestureDetector gestureDetector;

    private OnGestureListener gestureListener;


    public ScrollViewToChild(Context context) {
        this(context, null);
    }

    public ScrollViewToChild(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(context, new TapGestureListener());
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector only observes events. The result of super.onTouchEvent is returned
            // whether or not a tap was seen, so scrolling still works.
            gestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnGestureListener(OnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public interface OnGestureListener {
        void onTap();
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap is reported and consumed only when a listener is set.
            if (gestureListener != null) {
                gestureListener.onTap();
                return true;
            }
            return super.onSingleTapUp(e);
        }
    }
}
