/*
 * Runnable that builds a larger hit area around the activity's switchText. It installs that area
 * as a touch delegate on the given view and on that view's parent.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges the touch area of the switch text by 15% of each edge's coordinate
 */
final class TouchDelegateExpander implements Runnable {

    final CreateAccountOrLoginActivity activity;
    final View view;

    TouchDelegateExpander(CreateAccountOrLoginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        Rect delegate = new Rect();
        // getHitRect gives the bounds in the coordinates of switchText's parent, so the expanded
        // rectangle uses those coordinates too.
        activity.switchText.getHitRect(delegate);
        // Each edge moves by 15% of its own coordinate, and the int fields truncate the result.
        // With top 100, bottom 200, left 0 and right 50, the new edges are 85, 230, 0 and 57, so
        // an edge at 0 does not move.
        delegate.top -= delegate.top * 0.15;
        delegate.bottom += delegate.bottom * 0.15;
        delegate.left -= delegate.left * 0.15;
        delegate.right += delegate.right * 0.15;

        // The same delegate goes on both the view and its parent. The cast below requires the
        // parent to be a View.
        TouchDelegate touchDelegate = new TouchDelegate(delegate, activity.switchText);
        view.setTouchDelegate(touchDelegate);
        ((View) view.getParent()).setTouchDelegate(touchDelegate);
    }
}
