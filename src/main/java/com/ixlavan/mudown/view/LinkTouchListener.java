/*
 * One shared, stateless instance serves every text view. It converts the touch point into a
 * character offset in the view's text layout and looks for ClickableSpans there. It consumes every
 * event that lands on a span but fires onClick only on ACTION_UP, so down and move events over a
 * link do not reach the view's other handling.
 */
package com.ixlavan.mudown.view;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Sends a tap on a text view to the clickable span under the finger; other touches pass through.
 */
public class LinkTouchListener implements View.OnTouchListener {
    private static final LinkTouchListener INSTANCE = new LinkTouchListener();

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) {
            return false;
        }
        TextView textView = (TextView) v;
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        // Moves from view coordinates to layout coordinates by removing padding and adding scroll.
        // For example, a touch at x 50 with 16 px left padding and no scroll lands at layout x 34.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // When several spans cover the offset, only the first one returned is clicked.
            spans[0].onClick(textView);
        }
        return true;
    }
}
