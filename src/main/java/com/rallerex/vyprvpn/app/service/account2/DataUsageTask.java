/*
 * A ReadyCheck polled through RetryTask. Each check refreshes the usage-based data figures and
 * reports ready once the remaining byte count differs from the baseline captured at scheduling. On
 * a change it runs the usage-threshold check and logs an Appboy custom event with the max and
 * remaining bytes.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.Context;

import com.appboy.Appboy;
import com.appboy.models.outgoing.AppboyProperties;
import com.rallerex.vyprvpn.app.common.ReadyCheck;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.service.account.DataQuota;
import com.rallerex.vyprvpn.app.service.api.ResultCode;
import com.rallerex.vyprvpn.app.service.api.UsageApiCall;
import com.rallerex.vyprvpn.beta.R;

final class DataUsageTask implements ReadyCheck {
    final AccountManager owner;
    final long initialDataUsage;

    DataUsageTask(AccountManager owner, long initialDataUsage) {
        this.owner = owner;
        this.initialDataUsage = initialDataUsage;
    }

    @Override
    public boolean isReady() {
        boolean isDataUsageChanged = false;
        // Without network this returns false and makes no request.
        if (owner.vpnService.checkNetworkAvailable()) {
            UsageApiCall usageApiCall = owner.serviceApi.newLicenseRequest();
            usageApiCall.run();
            if (usageApiCall.result.equals(ResultCode.RESULT_OK)) {
                DataQuota dataQuota = usageApiCall.getUsage();
                owner.settings.setMaxUbaData(dataQuota.usageMax);
                owner.settings.setRemainingUbaData(dataQuota.remainingBytes);
            }
            // Compares the stored value rather than the response itself, so a failed request
            // compares the old stored figure; for example, a baseline of 500000 and a new 480000
            // returns true.
            long dataLeft = owner.settings.getRemainingUbaData();
            if (dataLeft != initialDataUsage) {
                isDataUsageChanged = true;
            }
            if (isDataUsageChanged) {
                owner.vpnService.connectionHelper.checkUsageThreshold();

                Context context = owner.vpnService.context;
                AppSettings settings = owner.settings;

                AppboyProperties props = new AppboyProperties();
                long max = settings.getMaxUbaData();
                long remaining = settings.getRemainingUbaData();
                // The event carries the stored figures under these exact property names.
                props.addProperty("max bytes", max);
                props.addProperty("remaining bytes", remaining);
                Appboy.getInstance(context).logCustomEvent(context.getString(R.string.appboy_event_data_usage), props);
            }
        }
        return isDataUsageChanged;
    }
}
