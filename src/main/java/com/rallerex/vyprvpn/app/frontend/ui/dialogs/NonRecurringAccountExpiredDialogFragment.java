package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.f;
import com.rallerex.vyprvpn.beta.R;

/**
 * Shows a dialog box that informs the user that their non recurring account has expired
 */
public final class NonRecurringAccountExpiredDialogFragment extends NonRecurringAccountDialogFragment {

    public static NonRecurringAccountExpiredDialogFragment newInstance() {
        return new NonRecurringAccountExpiredDialogFragment();
    }

    @Override
    public final void onDialogCreated(f materialDialog) {
        // Runs after super, so these writes override what the parent set. The button text is set
        // after updateButtons, making the upgrade label the last write.
        super.onDialogCreated(materialDialog);
        messageText.setText(getString(R.string.nonrecurringaccount_dialog_expired));
        secondaryView.setVisibility(View.GONE);
        updateButtons();
        actionButton.setText(R.string.nonrecurringaccount_dialog_button_upgrade);
    }
}
