/*
 * Changes a view's layout height frame by frame, moving linearly from a start height to an end
 * height over the given duration, with the interpolator shaping the timing.
 */
package com.jalrelix.redzone.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from fromHeight to toHeight.
 */
public class HeightAnimation extends Animation {
    private final View view;
    private final int intFromHeight;
    private final int intToHeight;

    public HeightAnimation(View view, int fromHeight, int toHeight, long duration) {
        this.view = view;
        intFromHeight = fromHeight;
        intToHeight = toHeight;
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, going from 0 to 200 at an interpolated time of 0.5 gives 100. The int cast
        // truncates, and requestLayout makes the new height take effect on the next layout pass.
        view.getLayoutParams().height = (int) (intFromHeight + (intToHeight - intFromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that this animation changes the view's bounds.
        return true;
    }
}
