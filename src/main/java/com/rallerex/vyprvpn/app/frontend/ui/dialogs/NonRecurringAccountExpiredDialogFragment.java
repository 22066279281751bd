package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.beta.R;

/**
 * Shows a dialog box that informs the user that their non recurring account has expired
 */
public final class NonRecurringAccountExpiredDialogFragment extends AccountExpiredDialog {

    public static NonRecurringAccountExpiredDialogFragment newInstance() {
        return new NonRecurringAccountExpiredDialogFragment();
    }

    @Override
    public final void onDialogCreated(MaterialDialog materialDialog) {
        // Runs after super, so these writes override what the parent set. The button text is set
        // after replaceWithUpgradeButton, making the upgrade label the last write.
        super.onDialogCreated(materialDialog);
        messageView.setText(getString(R.string.nonrecurringaccount_dialog_expired));
        spaceUsedView.setVisibility(View.GONE);
        replaceWithUpgradeButton();
        upgradeButton.setText(R.string.nonrecurringaccount_dialog_button_upgrade);
    }
}
