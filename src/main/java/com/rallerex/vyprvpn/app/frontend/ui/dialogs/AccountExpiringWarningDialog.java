/*
 * Variant of the expired dialog that also fills the space-used line with the percentage of the
 * data allowance already used and the allowance size in megabytes.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.beta.R;

public final class AccountExpiringWarningDialog extends AccountExpiredDialog {

    public static AccountExpiringWarningDialog newInstance() {

        return new AccountExpiringWarningDialog();
    }

    @Override
    public final void onDialogCreated(MaterialDialog materialDialog) {
        super.onDialogCreated(materialDialog);

        AppSettings settings = VpnApplication.getInstance().appSettings;
        long totalData = settings.getMaxUbaData();
        long remainingData = settings.getRemainingUbaData();
        long usedData = totalData - remainingData;
        int progress = 100;
        // The percentage is floored. The default of 100 covers an exhausted allowance and also
        // keeps a zero total out of the division. Example: total 500000000 and remaining 125000000
        // give used 375000000, progress 75 and 500 MB.
        if (usedData < totalData && totalData > 0) {
            progress = (int) Math.floor((float) usedData * 100 / totalData);
        }

        totalData = totalData / 1000000;
        String usedSpaceMessage =
                getString(R.string.settings_free_account_data_used) + " " + getString(R.string.settings_free_account_space_percent_mb,
                        progress, totalData);
        spaceUsedView.setText(usedSpaceMessage);
    }

}
