package com.galbemex.zorder.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change animation: the page leaving to the left slides away, the page coming from the right
 * fades in and grows from MIN_SCALE.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            // Off screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // Moving to the left: the default slide.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // Coming from the right: fade, hold in place and scale.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Off screen to the right.
            view.setAlpha(0);
        }
    }
}
