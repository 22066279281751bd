/*
 * Checks the introduction pager under Robolectric. The pager opens on item 1, and items 0 and 6
 * wrap round to items 5 and 1, so five real pages lie between two wrapping items. swipeTo animates
 * a move and advances the main looper until the scroll settles, and assertLit compares each
 * indicator's drawable with the page expected to be lit. The test ends by following the log-in and
 * sign-up buttons to the account screen and checking the extra that tells the two paths apart.
 */
package com.rallerex.vyprvpn.app.frontend;

import static com.rallerex.vyprvpn.app.frontend.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.CreateAccountOrLoginActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.IntroductionActivity;
import com.rallerex.vyprvpn.beta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The introduction: five pages that loop, their indicators, and the log in and sign up buttons. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {
    /**
     * Indexed by page, so pager item n lights index n - 1; for example, item 1 lights index 0 and
     * item 5 lights index 4.
     */
    private static final int[] INDICATORS = {R.id.introduction_progress_indicator_1,
            R.id.introduction_progress_indicator_2, R.id.introduction_progress_indicator_3,
            R.id.introduction_progress_indicator_4, R.id.introduction_progress_indicator_5};

    /** Swipes to the page and lets the pager settle, as a finger would. */
    private static void swipeTo(ViewPager pager, int page) {
        // A smooth scroll, as a swipe would make. The loop advances the looper in 16 ms frames
        // until scrollX equals currentItem times width, and gives up after 100 frames. It re-reads
        // currentItem on every step, so it follows a wrap that the pager makes mid-scroll.
        pager.setCurrentItem(page, true);
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // The final computeScroll runs even when the loop exits at once or runs out of frames.
        pager.computeScroll();
    }

    private static void assertLit(IntroductionActivity intro, int indicator) {
        for (int i = 0; i < INDICATORS.length; i++) {
            ImageView view = intro.findViewById(INDICATORS[i]);
            // Compares the resource each drawable was created from. The lit index must use
            // onboarding_nav_active and the other four the inactive drawable, and the message
            // numbers indicators from 1.
            assertEquals("indicator " + (i + 1), i == indicator ? R.drawable.onboarding_nav_active
                    : R.drawable.onboarding_nav_inactive, shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void pagesLoopAndButtonsLeadOn() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.introductionactivity_view_pager);
        // Item 1 is the first real page, as indicator 0 being lit confirms.
        assertEquals(1, pager.getCurrentItem());
        assertLit(intro, 0);

        swipeTo(pager, 2);
        assertLit(intro, 1);
        // Back past the first page comes to the last, and on past the last to the first.
        swipeTo(pager, 1);
        // Going from item 1 to item 0 must land on item 5, and going from item 5 to item 6 must
        // land on item 1.
        swipeTo(pager, 0);
        assertEquals(5, pager.getCurrentItem());
        assertLit(intro, 4);
        swipeTo(pager, 6);
        assertEquals(1, pager.getCurrentItem());
        assertLit(intro, 0);

        CreateAccountOrLoginActivity logIn =
                open(intro, R.id.introductionactivity_log_in_button, CreateAccountOrLoginActivity.class);
        // The log-in path carries the extra as true. The AppFirstOpen preference must now be
        // stored as false, because a missing key would read as the default true.
        assertTrue(logIn.getIntent().getBooleanExtra("LoginActivityBooleanFlag", false));
        assertFalse(VpnApplication.getInstance().appSettings.userPrefs.getBoolean("AppFirstOpen", true));
        CreateAccountOrLoginActivity signUp =
                open(intro, R.id.introductionactivity_sign_up_button, CreateAccountOrLoginActivity.class);
        // The default of true makes a missing extra fail, so sign-up must set the flag to false
        // explicitly.
        assertFalse(signUp.getIntent().getBooleanExtra("LoginActivityBooleanFlag", true));
    }
}
