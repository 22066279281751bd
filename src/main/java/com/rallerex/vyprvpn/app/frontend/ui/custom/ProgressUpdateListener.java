package com.rallerex.vyprvpn.app.frontend.ui.custom;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Constructor.
     * @param av View to apply animation to
     */
    ProgressUpdateListener(ArcProgressView av) {
        this.view = av;
    }

    /**
     * Gets update value from animator
     * @param valueAnimator Controlling animator
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        // assign the next progress and invalidate so that it
        // will be drawn again on the next draw pass
        float progress = (Float)valueAnimator.getAnimatedValue();
        // Progress is written on every frame, so getProgress returns intermediate values during
        // animation.
        this.view.progress = progress;
        // progressListener must be set before any animated change, because this call goes ahead
        // unchecked.
        this.view.progressListener.onProgressChanged(progress);
        this.view.invalidate();
    }

    private final ArcProgressView view;
}
