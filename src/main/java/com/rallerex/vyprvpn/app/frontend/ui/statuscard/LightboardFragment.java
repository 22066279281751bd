/*
 * Shows the lightboard card: a dotted country code, a footer line and a flag image, recolored and
 * refilled for each connection state. The refresh receiver is registered in onCreate for network
 * state broadcasts and the country receiver in onCreateView for IP updates; both call the
 * inherited refreshNetworkState. onNetworkStateChanged picks the dot colors by state, then the
 * text and flag by state, network availability and the fastest-server setting.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.frontend.ui.custom.dottedchar.DottedStringView;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;
import com.rallerex.vyprvpn.beta.R;

/**
 * The fragment containing the status lightboard.
 *
 * @see android.support.v4.app.Fragment
 */
public final class LightboardFragment extends CardFragment {

    /**
     * Receiver to register for network state update messages.
     *
     * @see CardFragment
     */
    private BroadcastReceiver refreshReceiver = new LightboardRefreshReceiver(this);

    /**
     * broadcast receiver handling ip updates
     *
     * @see LightboardCountryReceiver
     */
    private BroadcastReceiver countryReceiver = new LightboardCountryReceiver(this);

    /**
     * activity server dots
     *
     * @see DottedStringView
     */
    private DottedStringView countryDots;

    /**
     * Server location footer text
     */
    private TextView footerText;

    /**
     * Country flag image
     *
     * @see ImageView
     */
    private ImageView flagView;

    /**
     * Asynchronous image loading library handle
     */
    private ImageLoader imageLoader;

    /**
     * The refresh receiver is registered once per instance, before any view exists; the country
     * receiver waits until onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastRegistry.register(MessageTypes.networksStateUpdate, refreshReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lightboard, container, false);
        footerText = (TextView) view.findViewById(R.id.lightboard_footer_text);
        countryDots = (DottedStringView) view.findViewById(R.id.lightboard_country_code);
        flagView = (ImageView) view.findViewById(R.id.flag);
        imageLoader = VpnApplication.getInstance().imageLoader;
        bindCardTags((ViewGroup) view);
        // Placed after the three view lookups, so a refresh started here finds countryDots,
        // footerText and flagView set.
        refreshNetworkState();
        broadcastRegistry.register(MessageTypes.updateIps, countryReceiver);
        return view;
    }

    @Override
    protected void onNetworkStateChanged(ConnectionState state, boolean netAvail) {
        super.onNetworkStateChanged(state, netAvail);

        // Connected and disconnected have their own dot colors; every other state uses the
        // transition solid color with the disconnected faint color.
        if (state == ConnectionState.CONNECTED) {
            countryDots.setSolidDotColor(getColorResource(R.color.lightboard_solid_dot_connected));
            countryDots.setFaintDotColor(getColorResource(R.color.lightboard_faint_dot_connected));
        } else if (state == ConnectionState.DISCONNECTED) {
            countryDots.setSolidDotColor(getColorResource(R.color.lightboard_solid_dot_disconnected));
            countryDots.setFaintDotColor(getColorResource(R.color.lightboard_faint_dot_disconnected));
        } else {
            countryDots.setSolidDotColor(getColorResource(R.color.lightboard_transition));
            countryDots.setFaintDotColor(getColorResource(R.color.lightboard_faint_dot_disconnected));
        }

        String countryCode;
        String footerString;

        AppSettings settings = VpnApplication.getInstance().appSettings;

        // Example: CONNECTING with the fastest server selected sets this true, so the dots show
        // "***" in transition colors, no flag is loaded, the flag's visibility is untouched and
        // the footer keeps its old text.
        boolean fastestBehavior = settings.isFastestServerSelected()
                && state == ConnectionState.CONNECTING;

        if (state == ConnectionState.DISCONNECTED) {
            if (netAvail) {
                // Disconnected with a network: shows the stored country code and IP location, or
                // empty strings if none are stored.
                countryCode = settings.userPrefs.getString("CountryCode", "");
                footerString = settings.userPrefs.getString("IpLocation", "");
                flagView.setVisibility(View.GONE);
            } else {
                // Without any network the dots get three spaces instead of a code.
                countryCode = "   ";
                footerString = getString(R.string.bottom_info_not_connected);
                flagView.setVisibility(View.GONE);
            }
        } else if (state == ConnectionState.CONNECTED) {
            // Expects a targeted server whenever connected; only the transitional branch below
            // checks it for null.
            ServerInfo serverInfo = settings.getTargetedServer();
            footerString = serverInfo.name;
            countryCode = serverInfo.countryCode;
            flagView.setVisibility(View.VISIBLE);
            // The flag URL goes through UriConverter before the image loader fetches it.
            imageLoader.displayImage(UriConverter.getInstance().convert(serverInfo.flagUrl), flagView);
        } else {
            ServerInfo serverInfo = settings.getTargetedServer();
            if (serverInfo != null && !fastestBehavior) {
                flagView.setVisibility(View.VISIBLE);
                footerString = serverInfo.name;
                imageLoader.displayImage(UriConverter.getInstance().convert(serverInfo.flagUrl), flagView);
            } else {
                // With no server, or during a fastest-server connect, the footer is empty and the
                // flag view is left as it was.
                footerString = "";
            }
            countryCode = "***";
        }

        // Skipping setText here keeps the previous footer text during a fastest-server connect.
        if (!fastestBehavior) {
            footerText.setText(footerString);
        }
        countryDots.setText(countryCode);
    }
}
