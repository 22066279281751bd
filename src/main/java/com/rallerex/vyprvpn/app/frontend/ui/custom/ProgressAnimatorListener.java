package com.rallerex.vyprvpn.app.frontend.ui.custom;

import android.animation.Animator;

final class ProgressAnimatorListener implements Animator.AnimatorListener {

    /**
     * Constructor.
     * @param av View to apply animation to
     */
    ProgressAnimatorListener(ArcProgressView av) {
        this.view = av;
    }

    /**
     * Animation start callback
     * @param animation
     */
    @Override
    public final void onAnimationStart(Animator animation) {
    }

    /**
     * Animation end callback
     * @param animation
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        // Only the most recent value queued during the finished animation runs next; earlier
        // queued values were overwritten.
        if(this.view.pendingProgress != null) {
            this.view.setProgress(this.view.pendingProgress);
        }

        // Cleared after the chained call, so anything that call stored in pendingProgress is
        // discarded too.
        this.view.pendingProgress = null;
    }

    /**
     * Cancel animation callback
     * @param animation
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    /**
     * Animation repeat callback
     * @param animation
     */
    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    private final ArcProgressView view;
}
