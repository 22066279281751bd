/*
 * Applies the regions chosen in the filter dialog. The regions of the server select screen are
 * marked enabled or disabled, the unselected region names are stored in user prefs, and the server
 * list model and adapter items are rebuilt from the updated regions.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MultiChoiceCallbackListener;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerGroup;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerListModel;

import java.util.Collection;
import java.util.HashSet;

/**
* Applies the regions picked in the region filter dialog
*/
final class ServerRegionListener implements MultiChoiceCallbackListener {
    final ServerSelectActivity activity;

    ServerRegionListener(ServerSelectActivity serverSelectActivity) {
        this.activity = serverSelectActivity;
    }

    @Override
    public final boolean onSelectionChanged(Integer[] result) {
        // Every region is disabled first, so any region absent from result stays hidden.
        for (ServerGroup sg : this.activity.regions)
            sg.enabled = false;
        // result holds indexes into regions. With four regions and result [0, 2], the first and
        // third are enabled. An index out of range throws.
        for (int sel : result)
            this.activity.regions.get(sel).enabled = true;
        AppSettings settings = VpnApplication.getInstance().appSettings;
        Collection<ServerGroup> regions = this.activity.regions;
        // the stored set holds the regions that are not selected
        HashSet<String> hiddenRegions = new HashSet<>();
        // Continuing the example, the set gets the names of the second and fourth regions.
        if (regions != null) {
            for (ServerGroup sg : regions) {
                if (!sg.enabled)
                    hiddenRegions.add(sg.name);
            }
        }
        AppLog.debug("Server List invisible Regions set to: " + hiddenRegions.toString());
        // The key says visible, but the stored set holds the names of the unselected regions.
        settings.userPrefs.putStringSet("ServerListVisibleRegions", hiddenRegions);
        // The old items are cleared before a new model is built, keeping the current grouped mode,
        // and its items are handed back to the adapter.
        this.activity.adapter.clear();
        this.activity.serverFilter = new ServerListModel(this.activity, this.activity.serverFilter.isGroupedMode(),
                this.activity.regions, this.activity);
        this.activity.items = this.activity.serverFilter.buildItems();
        this.activity.adapter.setItems(this.activity.items);
        return true;
    }

}
