/*
 * Fetches the registry and, when it carries a terms-of-service link, stores the
 * UriConverter-shortened form under termsOfServiceUrl.
 */
package com.rallerex.vyprvpn.app.service.account2;

import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.service.api.RegistryApiCall;
import com.rallerex.vyprvpn.app.service.urls.UriConverter;

final class TermsOfServiceTask implements Runnable {
    final AccountManager owner;

    TermsOfServiceTask(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RegistryApiCall registryApiCall = owner.serviceApi.newRegistryRequest();
        registryApiCall.run();
        String longUri = registryApiCall.termsOfService;
        // Only the field is checked, not the result code; a null link keeps the previously stored
        // URL.
        if (longUri != null) {
            AppSettings settings = owner.settings;
            String shortUri = UriConverter.getInstance().convert(longUri);
            settings.userPrefs.putString("termsOfServiceUrl", shortUri);
        }
    }
}
