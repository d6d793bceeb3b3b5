/*
 * Frame layout that can derive one measured side from the other using a stored width-to-height
 * ratio. The mode and ratio come from styled attributes when inflated, or from the setters, each
 * of which requests a new layout. onMeasure rewrites the measure specs as exact sizes before
 * FrameLayout measures its children.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlavan.mudown.R;

public class AutoAspectFrameLayout extends FrameLayout {

    /**自动适应模式：无，自动适应宽度，自动适应高度*/
    public enum AspectMode{NONE,WIDTH, HEIGHT }

    /**
     * Holds an AspectMode ordinal: 1 derives width from height, 2 derives height from width, and
     * any other value leaves measuring unchanged.
     */
    private int autoAspectMode = 0;

    private float aspectRatio = 1.0f;

    /**
     * This constructor reads no attributes, so the mode stays 0 and the ratio stays 1.0.
     */
    public AutoAspectFrameLayout(Context context) {
        super(context);
    }

    public AutoAspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.t, 0,0);
        // Attribute index 1 gives the mode and index 0 the ratio, defaulting to 0 and 1.0.
        int mode = a.getInt(1,0);
        float ratio = a.getFloat(0,1.0f);
        a.recycle();

        setAspectRatio(ratio);
        setAutoAspect(mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Example: height 300 px with ratio 1.5 forces a width of 450 px. The branch is skipped
        // when the parent leaves height UNSPECIFIED, because that size sets no bound.
        if(autoAspectMode== AspectMode.WIDTH.ordinal() && heightMode!=View.MeasureSpec.UNSPECIFIED) {
            //基于高度自动适应
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (aspectRatio * heightSize), View.MeasureSpec.EXACTLY);
        }else if(autoAspectMode==AspectMode.HEIGHT.ordinal() && widthMode!=View.MeasureSpec.UNSPECIFIED) {
            //基于宽度自动适应
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
            // Width 600 px with ratio 1.5 gives height 400 px; the cast truncates fractions.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**设置宽高比*/
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;

        requestLayout();
    }

    public void setAutoAspect(AspectMode mode) {
        this.autoAspectMode = mode.ordinal();
        requestLayout();
    }

    public void setAutoAspect(int mode) {
        this.autoAspectMode = mode;
        requestLayout();
    }
}
