/*
 * Shrinks pages as they leave the centre, down to a floor set by scale. ViewPager calls this
 * class's transformPage override directly, so only these scale values are set.
 */
package com.ixlavan.mudown.view;

import android.view.View;

public class BookTransformer extends ABaseTransformer{

	private float scale;

	public BookTransformer(float scale) {
		this.scale = scale;
	}

	@Override
	protected void transformPageSpecific(View page, float position) {
		transformPage (page, position);
	}

	@Override
	public void transformPage(View view, float position) {
		// With scale 0.8, position -0.1 gives 0.9, while -0.5 stops at 0.8.
		if (position >= -1 && position <= 0) {
			if(position > (scale - 1)){
				view.setScaleX(1 + position);
				view.setScaleY(1 + position);
			}else{
				view.setScaleX(scale);
				view.setScaleY(scale);
			}
		} else if (position > 0 && position <= 1) {
			if(position < (1-scale)){
				view.setScaleX(1 - position);
				view.setScaleY(1 - position);
			}else{
				view.setScaleX(scale);
				view.setScaleY(scale);
			}
		}
	}
}
