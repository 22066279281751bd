/*
 * Shows one intro slide: a banner image, a title and a message, all picked by the page index the
 * fragment was created with. newInstance stores the index in the argument bundle, and onCreate
 * reads it back into page. onCreateView then inflates the shared slide layout and fills it from
 * three parallel arrays indexed by page.
 */
package com.rallerex.vyprvpn.app.frontend.ui.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.beta.R;

public final class IntroSlideFragment extends Fragment {
    /**
     * The three arrays are parallel and indexed by page, so they must stay the same length and
     * cover every position the pager can request; an index past the end throws
     * ArrayIndexOutOfBoundsException. Position 0 repeats the entries of position 5, and position 6
     * repeats those of position 1.
     */
    private static final int[] BANNER_IMAGES = {
            R.drawable.onboarding_banner5,
            R.drawable.onboarding_banner1,
            R.drawable.onboarding_banner2,
            R.drawable.onboarding_banner3,
            R.drawable.onboarding_banner4,
            R.drawable.onboarding_banner5,
            R.drawable.onboarding_banner1,
    };

    private static final int[] TITLE_STRINGS = {
            R.string.introduction_activity_slide_5_title,
            R.string.introduction_activity_slide_1_title,
            R.string.introduction_activity_slide_2_title,
            R.string.introduction_activity_slide_3_title,
            R.string.introduction_activity_slide_4_title,
            R.string.introduction_activity_slide_5_title,
            R.string.introduction_activity_slide_1_title,
    };

    private static final int[] MESSAGE_STRINGS = {
            R.string.introduction_activity_slide_5_message,
            R.string.introduction_activity_slide_1_message,
            R.string.introduction_activity_slide_2_message,
            R.string.introduction_activity_slide_3_message,
            R.string.introduction_activity_slide_4_message,
            R.string.introduction_activity_slide_5_message,
            R.string.introduction_activity_slide_1_message,
    };

    private int page;

    /**
     * Keeping the index in the arguments bundle rather than in a constructor parameter lets the
     * framework rebuild the fragment with the same page after recreation.
     */
    public static IntroSlideFragment newInstance(int page) {
        IntroSlideFragment fragment = new IntroSlideFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("page");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.verbose("Introduction ViewPager", "Fragment onCreateView: " + page);

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_introduction_slide_1, container, false);

        ImageView bannerImage = (ImageView) rootView.findViewById(R.id.introduction_slide_image);
        bannerImage.setImageResource(BANNER_IMAGES[page]);

        TextView title = (TextView) rootView.findViewById(R.id.introduction_fragment_body_title);
        title.setText(TITLE_STRINGS[page]);
        TextView message = (TextView) rootView.findViewById(R.id.introduction_fragment_body_message);
        message.setText(MESSAGE_STRINGS[page]);
        // Only the slide at position 4 gets 20 extra pixels between message lines instead of 5;
        // the multiplier of 1 leaves the font's own spacing unchanged.
        if (page == 4) {
            message.setLineSpacing(20, 1);
        } else {
            message.setLineSpacing(5, 1);
        }

        return rootView;
    }
}
