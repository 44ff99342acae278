package com.lanravo.apps.android.base.utils;

import android.view.View;

/**
 * Moves views along with a scroll.
 */
public final class AnimationUtils {

    /**
     * Moves and scales from towards to as fraction goes from 0 to 1: at 0 from keeps the place it
     * had before the header scrolled by scrolled pixels, at 1 it covers to. The path is straight in
     * window coordinates.
     */
    public static void moveBetween(View from, View to, float fraction, int scrolled) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        from.getLocationInWindow(fromLocation);
        to.getLocationInWindow(toLocation);
        // Where from's layout puts it now (its own translation and scale taken off), and where it
        // stood before the scroll.
        float layoutX = fromLocation[0] - from.getTranslationX()
                - from.getPivotX() * (1f - from.getScaleX());
        float layoutY = fromLocation[1] - from.getTranslationY()
                - from.getPivotY() * (1f - from.getScaleY());
        float startY = layoutY + scrolled;

        float scale = 1f;
        if (from.getWidth() != 0) {
            float target = to.getWidth() * 1f / from.getWidth();
            scale = 1f + (target - 1f) * fraction;
        }
        // Centres are matched, so the scale (about the centre) keeps the view on its path.
        float fromCenterX = layoutX + from.getWidth() / 2f;
        float startCenterY = startY + from.getHeight() / 2f;
        float toCenterX = toLocation[0] + to.getWidth() / 2f;
        float toCenterY = toLocation[1] + to.getHeight() / 2f;

        float centerX = fromCenterX + (toCenterX - fromCenterX) * fraction;
        float centerY = startCenterY + (toCenterY - startCenterY) * fraction;
        from.setPivotX(from.getWidth() / 2f);
        from.setPivotY(from.getHeight() / 2f);
        from.setScaleX(scale);
        from.setScaleY(scale);
        from.setTranslationX(centerX - fromCenterX);
        from.setTranslationY(centerY - (layoutY + from.getHeight() / 2f));
    }
}
