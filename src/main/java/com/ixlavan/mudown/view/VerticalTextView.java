/*
 * Replaces TextView's own measuring and drawing. onMeasure sizes the view to the widest single
 * character by the text length times one font line height, each plus padding. onDraw centres each
 * character horizontally within the padded width and steps down one line height per character.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that stacks its characters from top to bottom, one per line.
 */
public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float lineHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Ascent is negative, so descent minus ascent gives the full line height, with no extra
        // line spacing added.
        return metrics.descent - metrics.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        float widest = 0;
        for (int i = 0; i < text.length(); i++) {
            widest = Math.max(widest, getPaint().measureText(text, i, i + 1));
        }
        int width = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        // For example, 4 characters at a 20 px line height with 5 px top and bottom padding
        // measure 90 px tall.
        int height = (int) Math.ceil(lineHeight() * text.length()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // The current text color is read on every draw, so color state changes appear on the next
        // redraw.
        paint.setColor(getCurrentTextColor());
        CharSequence text = getText();
        // Subtracting the negative ascent places the first baseline one ascent below the top
        // padding, so the first glyphs start at the padding edge.
        float y = getPaddingTop() - paint.getFontMetrics().ascent;
        for (int i = 0; i < text.length(); i++) {
            float charWidth = paint.measureText(text, i, i + 1);
            float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - charWidth) / 2;
            canvas.drawText(text, i, i + 1, x, y, paint);
            y += lineHeight();
        }
    }
}
