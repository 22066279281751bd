/*
 * A ViewPager that, before normal paging, shows a short toast when a drag pushes past an end:
 * "top" on the first page, "bottom" on the last.
 */
package com.rallerex.vyprvpn.app.frontend.ui.intro;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

public class IntroViewPager extends ViewPager {

    /**
     * X position of the last ACTION_DOWN, compared with each later move to tell the drag
     * direction.
     */
    float touchDownX;

    public IntroViewPager(Context context) {
        super(context);
    }

    public IntroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Every qualifying move event calls show, so one long drag can show several
                // toasts; the super call below still decides interception.
                if (touchDownX < x && getCurrentItem() == 0) {
                    Toast.makeText(getContext(), "top", Toast.LENGTH_SHORT).show();
                } else if (touchDownX > x && getCurrentItem() == getAdapter().getCount() - 1) {
                    Toast.makeText(getContext(), "bottom", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
