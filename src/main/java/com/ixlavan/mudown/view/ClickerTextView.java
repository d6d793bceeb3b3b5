/*
 * Text view that reports single taps on individual CJK ideographs to a listener and can tint
 * keyword characters. Touches go first to a GestureDetector. Its listener maps the tap through the
 * text Layout to a character offset. A tap on an ideograph calls onCharClick, and other taps
 * inside the text, as well as every double tap, call onBlankAreaClick.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixlavan.mudown.R;

import java.util.List;

public class ClickerTextView extends AppCompatTextView {

    private Context context;

    private GestureDetector gestureDetector;

    public interface OnTextClickListener {
        void onCharClick(View v, String ch, int x, int y);

        void onBlankAreaClick(View v);
    }

    private OnTextClickListener textClickListener;

    public ClickerTextView(Context context) {
        super(context);
        init(context);
    }

    public ClickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Being clickable lets the superclass claim the touch stream, so later events keep
        // reaching the detector.
        this.setClickable(true);
        gestureDetector = new GestureDetector(this.context, new TextGestureListener());
    }

    public void highlightKeywords(CharSequence s, List<String> keywords) {
        SpannableString sp = new SpannableString(s);
        int color = context.getResources().getColor(R.color.text_gray_333333);
        // Only the first occurrence of each keyword is searched for, and only its first character
        // gets the colour; keywords not found are skipped.
        for (String pronounce : keywords) {
            int end = 0;
            end = s.toString().indexOf(pronounce, end);
            if (end >= 0) {
                sp.setSpan(new ForegroundColorSpan(color), end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        this.setText(sp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event as handled, the normal TextView handling is bypassed
        // for it.
        if (gestureDetector.onTouchEvent(event))
            return true;
        return super.onTouchEvent(event);
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    private class TextGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (textClickListener == null) return false;
            Layout layout = getLayout();
            if (layout == null) return false;
            int x = (int) e.getX();
            int y = (int) e.getY();
            // Layout coordinates exclude the top padding, so y is shifted into layout space. Left
            // padding is subtracted into a separate layout x.
            if (getPaddingTop() > 0) {
                y = y - getPaddingTop();
            }
            int layoutX = x - getPaddingLeft();
            int textLength = getText().length();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, layoutX);
            float left = layout.getPrimaryHorizontal(offset);
            // getOffsetForHorizontal returns the nearest character boundary, which can lie right
            // of the tap; stepping one offset left selects the character under the finger.
            if ((int) left > layoutX) {
                offset = layout.getOffsetToLeftOf(offset);
            }
            // A tap past the last character returns with no callback at all. Empty text does the
            // same, because the limit there is -1.
            if (offset < 0) {
                offset = 0;
            } else if (offset > textLength - 1) {
                return false;
            }
            char c = ClickerTextView.this.getText().charAt(offset);
            // 只响应汉字（〇、扩展 A 区、基本区）
            String character;
            // Accepts U+3007, U+3400 to U+4DB5 and U+4E00 to U+9FA5. For example, U+4E2D passes,
            // while a Latin letter falls through to the blank-area callback.
            if (c >= '\u3007' && (c <= '\u3007' || c >= '\u3400')
                    && (c <= '\u4DB5' || c >= '\u4E00')
                    && c <= '\u9FA5') {
                character = String.valueOf((char) c);
                // x is the raw view coordinate, while y has any top padding removed.
                textClickListener.onCharClick(ClickerTextView.this, character, x, y);
                return true;
            }

            if (textClickListener != null)
                textClickListener.onBlankAreaClick(ClickerTextView.this);
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (textClickListener == null) return false;
            // A double tap is reported as a blank-area click whatever lies under it.
            textClickListener.onBlankAreaClick(ClickerTextView.this);
            return true;
        }
    }
}
