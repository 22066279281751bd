/*
 * Static helpers shared by the screen tests under Robolectric. open follows a tap, or an intent
 * already started, to a fully set-up activity of the expected class. dialog runs pending fragment
 * transactions and the main looper before looking up a dialog fragment by tag. await polls a
 * condition while advancing the main looper and letting real worker threads run, and it fails
 * after 30 seconds.
 */
package com.rallerex.vyprvpn.app.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the screen tests share: following a tap to the screen it opens, finding a dialog, waiting. */
final class Screens {
    private Screens() {
    }

    /** Taps the view and opens the screen it starts, which must be of the given type. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        // Takes whichever started intent the shadow hands out next, which removes it from the
        // shadow's record.
        from.findViewById(viewId).performClick();
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    static <T extends Activity> T open(Intent started, Class<T> type) {
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building with the started intent hands its extras to the new activity, and setup()
        // carries the activity through its lifecycle until it is visible.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The dialog the screen shows under the tag. */
    static MaterialDialog dialog(FragmentActivity screen, String tag) {
        FragmentManager fragments = screen.getSupportFragmentManager();
        // show() on a DialogFragment only commits a transaction, so pending commits and posted
        // work must run first or the tag lookup would find nothing.
        fragments.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) fragments.findFragmentByTag(tag);
        assertNotNull(tag + " not shown", fragment);
        // The cast assumes the fragment's dialog is a MaterialDialog, and any other dialog type
        // throws ClassCastException.
        return (MaterialDialog) fragment.getDialog();
    }

    /** Idles the main looper until the background work the app started shows its result. */
    static void await(BooleanSupplier done) {
        // A wall-clock deadline 30 seconds out, checked at the start of every round, so a
        // condition that never holds ends in fail.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round advances the looper clock by 50 ms, which runs posted and delayed tasks,
            // then sleeps 20 ms of real time so worker threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is rethrown as an assertion error, so callers need not declare a
                // checked exception.
                throw new AssertionError(e);
            }
        }
    }
}
