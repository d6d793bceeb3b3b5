/*
 * Builds a ViewPager page transformer in three steps: transformPage resets the page with
 * applyCommonTransform, runs the subclass's transformPageSpecific, and then calls the
 * applyExtraTransform hook. The reset cancels the pager's slide unless isTranslationDisabled
 * returns true. When fading is on, it also hides pages that are a full page or more away.
 */
package com.ixlavan.mudown.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {
    /**
     * Returns minValue when value is below it and value otherwise; there is no upper bound.
     */
    protected static final float clampMin(final float value, final float minValue) {
        return value < minValue ? minValue : value;
    }
    /** 是否启用透明度淡入 */
    protected boolean isAlphaFadeEnabled() { return true; }
    /** 如果需要对页面作一些额外的处理 */
    protected void applyExtraTransform(final View page, final float position) { }

    /**
     * 子类可重写
     * @return true：不改变View的位置
     */
    protected boolean isTranslationDisabled() {
        return false;
    }

    protected void applyCommonTransform(final View page, final float position) {
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // Position 1 on a 400 px wide page gives -400, which cancels the pager's own offset so the
        // page stays in place.
        page.setTranslationX(isTranslationDisabled() ? 0 : -width * position);
        if (isAlphaFadeEnabled()) {
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        } else {
            page.setAlpha(1);
        }
    }

    @Override
    public void transformPage(View page, float position) {
        applyCommonTransform(page, position);
        transformPageSpecific(page, position);
        applyExtraTransform(page, position);
    }

    protected abstract void transformPageSpecific(View page, float position);
}
