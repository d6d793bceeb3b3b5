/*
 * Draws progress as a clockwise arc that starts at the top of the view's centre, with size, stroke
 * width and colour read from styled attributes. setProgress stores the value and calls
 * postInvalidate, which may be called from any thread. onDraw recomputes the centre on every pass
 * and draws nothing while progress is zero or negative.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixlavan.mudown.R;

public class CircleSeekBar extends View {

	private float diameter;
	private float strokeWidth;
	private int color;
	private Paint paint;
	private int centerX;
	private int centerY;
	private float arcRadius;
	private int max = 100;
	private RectF arcRect = new RectF();
	private int progress;

	public CircleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initPaint();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.F, 0,0);
		diameter = a.getDimension(0,80);
		strokeWidth = a.getDimension(2,10);
		color = a.getColor(1,-1);
		a.recycle();

		// Half the stroke is added, so the stroke's inner edge sits at the attribute value from
		// the centre.
		arcRadius = diameter + strokeWidth/2;
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		centerX = getWidth()/2;
		centerY = getHeight()/2;

		if(progress > 0) {
			arcRect.left = centerX - arcRadius;
			arcRect.top = centerY - arcRadius;
			arcRect.right = centerX + 2*arcRadius - arcRadius;
			arcRect.bottom = centerY + 2*arcRadius - arcRadius;

			// With max 100, progress 25 sweeps 90 degrees.
			float angle = (1f*progress/max)*360;

			canvas.drawArc(arcRect,-90,angle,false,paint);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
