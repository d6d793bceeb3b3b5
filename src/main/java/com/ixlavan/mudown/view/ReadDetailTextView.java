/*
 * Shows text collapsed to a set number of lines, ending in an ellipsis and a colored clickable
 * link that reports taps to a listener. The full text is kept in fullText. Once the view has a
 * width, setText or the first measure pass lays that text out with StaticLayout and stores the
 * line count and the offset where the last kept line ends. updateDisplay then rebuilds the shown
 * text from those values and hands it to the superclass setText. Subclasses can add spans through
 * decorate, which runs on every rebuilt text.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixlavan.mudown.R;

public class ReadDetailTextView extends AppCompatTextView {

    private static final int DEFAULT_TRIM_LINES = 2;

    private static final String ELLIPSIS_TEXT = "...";
    private static final int NO_OFFSET = -1;

    private CharSequence fullText;

    private int trimLines;

    private CharSequence trimCollapsedText;

    private int colorClickableText;

    private int trimEndOffset;

    private int totalLineCount;

    private OnReadDetailClickListener clickListener;

    private ExpandClickableSpan clickSpan;

    private TextView.BufferType bufferType;


    public ReadDetailTextView(Context context) {
        this(context, null);
    }

    public ReadDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The trim line count, link text and link color come from the styled attributes, falling
        // back to 2 lines, R.string.more_text and R.color.yellow_cead53.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m1);

        int attrTrimLines = typedArray.getInt(2, DEFAULT_TRIM_LINES);
        int moreText = typedArray.getResourceId(0,R.string.more_text);

        trimCollapsedText = getResources().getString(moreText);
        trimLines = attrTrimLines;

        int color = typedArray.getColor(1, ContextCompat.getColor(context, R.color.yellow_cead53));
        colorClickableText = color;

        typedArray.recycle();

        clickSpan = new ExpandClickableSpan();

        updateDisplay();
    }

    public int getColorClickableText() {
        return colorClickableText;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Layout runs only once, on the first pass with a positive width. A nonzero totalLineCount
        // means setText or an earlier pass already computed the offset.
        if (getMeasuredWidth() <= 0 || totalLineCount != 0) {
            return;
        }

        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        StaticLayout staticLayout = new StaticLayout(fullText, getPaint(), measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        totalLineCount = staticLayout.getLineCount();
        computeTrimOffset(staticLayout, staticLayout.getLineCount());

        // The rebuilt text is set after the current measure pass returns, not inside it.
        post(new Runnable() {
            @Override
            public void run() {
                updateDisplay();
            }
        });
    }

    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    public void setReadDetailClickListener(OnReadDetailClickListener readDetailClickListener) {
        clickListener = readDetailClickListener;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Empty or unchanged text keeps the old offset. New text is measured here only if the view
        // already has a width; otherwise onMeasure measures it later while totalLineCount is still
        // zero.
        if(!TextUtils.isEmpty(text)&&!text.equals(fullText)){
            if(getMeasuredWidth()>0){
                int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                StaticLayout staticLayout = new StaticLayout(text, getPaint(), measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                totalLineCount = staticLayout.getLineCount();
                computeTrimOffset(staticLayout, staticLayout.getLineCount());

            }
        }
        fullText = text;
        bufferType = type;
        updateDisplay();
    }

    public void setTrimCollapsedText(CharSequence trimCollapseText) {
        trimCollapsedText = trimCollapseText;
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }


    public interface OnReadDetailClickListener {
        void onTrimClick();
    }


    /**
     * Stores the offset just past the last character of line trimLines, or of the first line when
     * trimLines is 0. When the text has fewer lines than trimLines, it stores NO_OFFSET, which
     * buildDisplayText treats as no trimming.
     */
    private void computeTrimOffset(Layout layout, int totalLineCount) {
        try {
            if (trimLines == 0) {
                trimEndOffset = layout.getLineEnd(0);
            } else if (trimLines > 0 && totalLineCount >= trimLines) {
                trimEndOffset = layout.getLineEnd(trimLines - 1);
            } else {
                trimEndOffset = NO_OFFSET;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CharSequence getDisplayableText() {
        return buildDisplayText(fullText);
    }

    private CharSequence buildDisplayText(CharSequence fullText) {
        // Example: with trimLines 2, a five-line text with a positive offset is trimmed, while a
        // two-line text or a NO_OFFSET value is shown in full.
        if (TextUtils.isEmpty(fullText) || trimEndOffset <= 0 || totalLineCount <= trimLines) {
            return buildFullText();
        } else {
            return buildTrimmedText();
        }
    }

    private CharSequence appendTrimSpan(SpannableStringBuilder ssb, CharSequence trim) {
        decorate(ssb);
        ssb.setSpan(clickSpan, ssb.length() - trim.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private CharSequence buildFullText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText == null ? "" : fullText);
        decorate(ssb);
        return ssb;
    }

    private CharSequence buildTrimmedText() {
        // Room for the ellipsis and link is taken from the cut point so the result ends where the
        // kept lines ended. An offset of 80 with a 4-character link gives 80 - 7 = 73 characters
        // of text, plus 7 appended.
        int endOffset = trimEndOffset - (ELLIPSIS_TEXT.length() + trimCollapsedText.length());
        if (endOffset < 0) {
            endOffset = fullText.length();
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText, 0, endOffset)
                .append(ELLIPSIS_TEXT)
                .append(trimCollapsedText);
        return appendTrimSpan(ssb, trimCollapsedText);
    }

    protected void decorate(SpannableStringBuilder builder) {
    }


    private void updateDisplay() {
        // The superclass setText is used so this class's override does not replace fullText with
        // the trimmed text.
        super.setText(getDisplayableText(), bufferType);
        setHighlightColor(Color.TRANSPARENT);
        setOnTouchListener(LinkTouchListener.getInstance());
    }

    private class ExpandClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onTrimClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set and the superclass is not called, so the link is drawn without
            // the default underline.
            ds.setColor(colorClickableText);
        }
    }
}
