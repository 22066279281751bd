package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.frontend.ui.NetworkAwareFragment;
import com.rallerex.vyprvpn.app.frontend.ui.custom.viewpager.PagerContainer;
import com.rallerex.vyprvpn.beta.R;

/**
 * Wrapper class for carousel fragments. Used to display lightboard, speedgraph, and connection
 * log carousel cards in the main activity. One CarouselFragment can hold one or more fragments.
 *
 * @see com.rallerex.vyprvpn.app.frontend.ui.statuscard.CardFragment
 */
public final class CarouselFragment extends NetworkAwareFragment {

    /**
     * Check if we only need to add the first fragment
     */
    private boolean onlyFirstFlag = false;

    /**
     * exclude first fragment (the lightboard card) from carousel
     */
    private boolean excludeFirstFlag = false;

    /**
     * carousel fragment orientation
     */
    private CarouselOrientation orientation;

    /**
     * root view
     */
    private View rootView;

    /**
     * pager
     * @see PagerContainer
     */
    private PagerContainer pagerContainer;

    /**
     * pager adapter
     * @see CarouselPagerAdapter
     */
    private CarouselPagerAdapter pagerAdapter;

    /**
     * creates a carousel that excludes the first fragment
     *
     * @param orient carousel orientation
     */
    public static CarouselFragment newInstance(CarouselOrientation orient) {
        // This factory always excludes the lightboard, so the carousel starts at the speed graph
        // card. OnlyFirstFlag is not set and reads as false.
        CarouselFragment fragment = new CarouselFragment();
        Bundle args = new Bundle();
        args.putBoolean("ExcludeFirstFlag", true);
        args.putInt("OrientationFlag", orient.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * read the carousel flags and orientation from the arguments
     *
     * @param savedInstanceState bundle
     * @see NetworkAwareFragment#onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both flags stay false and orientation stays null, which onCreateView
        // treats as vertical.
        if (getArguments() != null) {
            onlyFirstFlag = getArguments().getBoolean("OnlyFirstFlag", false);
            excludeFirstFlag = getArguments().getBoolean("ExcludeFirstFlag", false);
            // The stored int is the enum ordinal, not its code field. A value outside the enum's
            // range throws in fromOrdinal.
            orientation = CarouselOrientation.fromOrdinal(getArguments().getInt("OrientationFlag"));
        }
    }

    /**
     * inflate carousel fragment and set up pager adapter
     *
     * @see NetworkAwareFragment#onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate layout
        rootView = null;
        // Any orientation other than HORIZONTAL_SCROLL, null included, inflates the vertical
        // layout.
        if (orientation == CarouselOrientation.HORIZONTAL_SCROLL) {
            rootView = inflater.inflate(R.layout.fragment_carousel_horizontal, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_carousel_vertical, container, false);
        }

        // instantiate a pager adapter to manage the scrollable content
        pagerAdapter = new CarouselPagerAdapter(getActivity().getSupportFragmentManager());

        // The fresh adapter gets its pages on a restore too; the pager then takes back the page
        // fragments the fragment manager restored and uses the new ones only where none was kept.
        // OnlyFirstFlag wins over ExcludeFirstFlag and yields the lightboard alone. Otherwise
        // the order is lightboard, speed graph, connection log. With the lightboard excluded,
        // the indices shift down by one: speed graph 0, log 1.
        if (onlyFirstFlag) {
            pagerAdapter.addFragment(new LightboardFragment());
            pagerAdapter.notifyDataSetChanged();
        } else {
            if (!excludeFirstFlag) {
                pagerAdapter.addFragment(new LightboardFragment());
            }
            pagerAdapter.addFragment(new SpeedGraphFragment());
            pagerAdapter.addFragment(new ConnectionLogFragment());
            pagerAdapter.notifyDataSetChanged();
        }

        // The adapter is attached only after its page list is filled and the observers are
        // notified.
        pagerContainer = (PagerContainer) rootView.findViewById(R.id.pager_container);
        pagerContainer.setAdapter(pagerAdapter);
        // keep all carousel pages alive instead of recycling them
        pagerContainer.setOffscreenPageLimit(6);

        return rootView;
    }

    /**
     * nothing to update on connection state changes
     */
    @Override
    protected void onNetworkStateChanged(ConnectionState state, boolean netAvail) {}
}
