/*
 * Base for dialog fragments that need app-wide services. Static accessors reach the business
 * thread, the settings and the data repository through the application singleton, and the attached
 * activity is kept for opening web links. Subclasses override isDialogCancelable, which
 * BroadcastDialogFragment passes to setCancelable.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.service.account2.VpnBusinessThread;

public abstract class VyprBaseDialogFragment extends DialogFragment {

    /*
     *******************************************
     * Setup
     *******************************************
	 */

    private Activity activity;

    /**
     * Read on each call rather than cached, so it returns whatever the application currently
     * holds.
     */
    public static VpnBusinessThread getBusinessThread() {
        return VpnApplication.getInstance().vpnBusinessThread;
    }

    protected static AppSettings getAppSettings() {
        return VpnApplication.getInstance().appSettings;
    }

    protected static VpnDataRepository getDataRepository() {
        return VpnApplication.getInstance().getDataRepository();
    }

    /**
     * Open website in an external browser
     */
    public final void openWebsite(String url, String utmContent, String utmCampaign) {
        // build the url before launching it
        String parameters = "%1$s&utm_source=android-vyprvpn-%2$s&utm_medium=application&utm_content=%3$s&utm_campaign=%4$s";
        // Example: url "x?a=1", content "c" and campaign "k" give
        // "x?a=1&utm_source=android-vyprvpn-<version
        // label>&utm_medium=application&utm_content=c&utm_campaign=k"; the parameters begin with
        // "&", so url should already contain a query.
        String linkUrl = String.format(parameters, url, AppUtils.getVersionLabel(activity.getApplicationContext(), true, true), utmContent, utmCampaign);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        activity.startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for openWebsite, which uses it for the context and to start the browser activity.
        this.activity = activity;
    }

    protected boolean isDialogCancelable() {
        // Default; subclasses return false for dialogs that must not close on back or an outside
        // tap.
        return true;
    }
}
