/*
 * Scales and fades ViewPager pages by their scroll position: a page at the centre is shown full
 * size and opaque, while pages moving away shrink toward MIN_SCALE, fade toward MIN_ALPHA and are
 * shifted sideways.
 */
package com.welmero.android.insights;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    /**
     * This field is static, so every instance shares it, and the most recently constructed
     * transformer sets the scale for all of them.
     */
    private static float MIN_SCALE = 1.0f;
    private static final float MIN_ALPHA = 0.7f;

    public ZoomOutPageTransformer(boolean isFlag) {
        if(isFlag){
            MIN_SCALE = 0.85f;
        }else {
            MIN_SCALE = 1.0f;
        }
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        float pageHeight = view.getHeight();

        float vMargin = pageHeight * (1 - MIN_SCALE) / 2;
        float hMargin = pageWidth * (1 - MIN_SCALE) / 2;

        view.setScaleX(MIN_SCALE);
        view.setScaleY(MIN_SCALE);

        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(MIN_ALPHA);
            view.setTranslationX(hMargin - vMargin / 2);
        }else if (position <= 1) {// [-1,1]
            // With isFlag true, position 0.1 gives scale 0.9 and alpha 0.7 + (0.05 / 0.15) × 0.3 =
            // 0.8. From an absolute position of 0.15 on, the scale stays 0.85 and alpha stays 0.7.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vMarginNew = pageHeight * (1 - scaleFactor) / 2;
            float hMarginNew = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                view.setTranslationX(hMarginNew - vMarginNew / 2);
            } else {
                view.setTranslationX(-hMarginNew + vMarginNew / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else { // (1,+Infinity]
            view.setAlpha(MIN_ALPHA);
            view.setTranslationX(-hMargin + vMargin / 2);
        }
    }
}
