/*
 * A WebView that watches each finished touch gesture and tells a listener when the user swipes
 * down at the top of the page or up at the bottom. The start point is saved on ACTION_DOWN. On
 * ACTION_UP or ACTION_CANCEL, the vertical travel is checked against the system touch slop, and
 * only a longer swipe is tested against the scroll position. Events are always passed on to
 * WebView, so the page scrolls as usual.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import analytics.Analytics;

import com.ixlavan.mudown.R;

public class ScrollWebView extends WebView {
    private static final String TAG = "ScrollWebView";

    /**
     * Counts upward swipes that ended at the bottom of content taller than the view; two are
     * needed before onScrollBottom fires.
     */
    private int boundaryHits;


    private boolean atBoundary;

    private int touchDownX;
    private int touchDownY;
    private int touchSlop;

    private OnScrollChangeListener scrollListener;

    /**
     * Zoom used to turn the content height into view pixels. It is set through setScaleFactor or
     * read from getScale on first use.
     */
    private float scaleFactor;

    public ScrollWebView(Context context) {
        this(context, null);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                int currentX = (int) event.getX();
                int currentY = (int) event.getY();
                int yDistance = currentY - touchDownY;

                try {
                    if (Math.abs(yDistance) > touchSlop) {


                        float nextLength=getResources().getDimension(R.dimen.huadong_length);
                        int xDistance = Math.abs(currentX - touchDownX);
                        // A positive distance means the finger moved down, pulling toward the top
                        // of the page.
                        if (yDistance > 0) {

                            if(getScrollY()==0){
                                if(scrollListener!=null){

                                    scrollListener.onScrollTop();
                                }
                            }
                        } else if (yDistance < 0) {


                            if(scaleFactor<=0){
                                scaleFactor=getScale();
                            }
                            // Example: a content height of 1000 at scale 2.0 gives 2000. With a
                            // view height of 800 and scrollY 1200 the gap is 0, within the 1-pixel
                            // tolerance, so the view is at the bottom.
                            float contentHeight = getContentHeight() * scaleFactor;
                            float value = Math.abs(contentHeight - (getHeight() + getScrollY()));

                            if (value <= 1.0f) {
                                // Content taller than the view needs a second swipe at the bottom
                                if (contentHeight > getHeight()) {
                                    // The hit count and atBoundary reset only when the listener
                                    // fires.
                                    boundaryHits++;
                                    if (boundaryHits > 1) {
                                        atBoundary = true;
                                    }
                                } else {
                                    // Content that fits in the view counts as at the bottom on the
                                    // first swipe.
                                    atBoundary = true;
                                }


                                if (null != scrollListener && atBoundary)
                                {
                                    boundaryHits=0;
                                    atBoundary = false;
                                    scrollListener.onScrollBottom();

                                }
                            }
                        }
                    }

                } catch (Exception e) {

                    // Element 0 of a new stack trace is this method, so the report carries its
                    // file name and line along with the exception text.
                    StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                    StackTraceElement caller = stackTrace[0];
                    String error = caller.getFileName() + ":" + caller.getLineNumber();
                    Analytics.reportError(error,e.toString());
                }
                break;
            }

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public interface OnScrollChangeListener {


        public void onScrollTop();


        public void onScrollBottom();
    }
}
