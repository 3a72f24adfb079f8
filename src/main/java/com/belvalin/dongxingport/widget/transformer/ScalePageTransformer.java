package com.belvalin.dongxingport.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gallery look for the banner pagers: the centred page is full size and its neighbours shrink to
 * MIN_SCALE as they move one page away.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Distance is clamped at one page. Example: position 0.5 gives 0.85 + 0.15 × 0.5 = 0.925;
        // position 1 or beyond gives 0.85.
        float distance = Math.min(1f, Math.abs(position));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - distance);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
