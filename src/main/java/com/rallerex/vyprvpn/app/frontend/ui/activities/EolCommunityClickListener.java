/*
 * Opens the community link from the end-of-life screen when tapped.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.view.View;

import com.rallerex.vyprvpn.beta.R;

/** Onclick for eol activity community text. */
final class EolCommunityClickListener implements View.OnClickListener {
    final EOLActivity activity;

    EolCommunityClickListener(EOLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The URL comes from a string resource, so it can change with the app's resources.
        this.activity.openUrl(this.activity.getString(R.string.url_join_community));
    }
}
