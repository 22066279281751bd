/*
 * Builds the server list screen from the data repository. onCreate folds all servers into one
 * ServerGroup per base name, hands the groups to a ServerListModel that produces the rows, and
 * shows them through a ServerListAdapter that ping broadcasts keep updating. The regions list is
 * shared state: refresh and the region dialog both read it, and the dialog matches its choices to
 * it by index.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MultiChoiceDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprCallbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprDialogCallback;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerGroup;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerListAdapter;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerListItem;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerListListener;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerListModel;
import com.rallerex.vyprvpn.app.frontend.ui.serverlist.ServerPingReceiver;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the servers to connect to. Tapping a server connects to it and closes the screen; the
 * menu picks the regions shown.
 */
public class ServerSelectActivity extends ToolbarActivity implements ServerListListener,
        VyprCallbackActivity {
    /**
     * One group per server base name, sorted by name; the disabled ones are hidden.
     */
    ArrayList<ServerGroup> regions;
    /**
     * Starts from its own copy of the first item list; refresh replaces its contents through
     * setItems.
     */
    ServerListAdapter adapter;
    /**
     * Replaced by refresh rather than updated in place; isGroupedMode carries the grouping choice
     * from the old instance to the new one.
     */
    ServerListModel serverFilter;
    List<ServerListItem> items;
    /**
     * Created with the activity and handed to the region dialog through getDialogsCallbacks.
     */
    private ServerRegionListener regionListener = new ServerRegionListener(this);
    private ServerPingReceiver pingReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user was sent to the login screen; this one is already finishing.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_server_select);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        AppSettings settings = VpnApplication.getInstance().appSettings;
        // The stored set holds the regions that are not selected.
        Set<String> hiddenRegions = settings.userPrefs.getStringSet("ServerListVisibleRegions",
                new HashSet<String>());
        // Tracks the base names already seen, so each region appears once however many servers
        // share it.
        Set<String> names = new HashSet<>();
        regions = new ArrayList<>();
        for (ServerInfo server : (List<ServerInfo>) VpnApplication.getInstance().getDataRepository().getAllServers()) {
            if (names.add(server.baseName)) {
                // For example, servers with base names A, A and B give two groups; if B is in the
                // stored set, the B group starts disabled.
                regions.add(new ServerGroup(server.baseName, !hiddenRegions.contains(server.baseName)));
            }
        }
        Collections.sort(regions);

        // Sorting by country gives one section per region; otherwise all servers share one.
        serverFilter = new ServerListModel(this, !settings.isServerListSortByCountry(), regions, this);
        // The adapter starts from a separate copy of the built items.
        items = serverFilter.buildItems();
        adapter = new ServerListAdapter(this, new ArrayList<>(items));
        ((ListView) findViewById(R.id.server_list)).setAdapter(adapter);
        pingReceiver = new ServerPingReceiver(adapter);
        broadcastRegistry.register(MessageTypes.serverPingUpdate, pingReceiver);
    }

    /**
     * The servers are pinged once the receivers are registered; the rows show the results as
     * they come in.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        pingReceiver.pingServers();
    }

    /**
     * Rebuilds the list, for example after a favorite star was toggled.
     */
    @Override
    public void refresh() {
        // Reads the current regions list, so a change made in the region dialog shows up here; the
        // grouping mode is kept from the previous model.
        serverFilter = new ServerListModel(this, serverFilter.isGroupedMode(), regions, this);
        items = serverFilter.buildItems();
        // The existing adapter is updated rather than replaced, so the ListView keeps the same
        // adapter.
        adapter.setItems(items);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_server_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_regions:
                // Index i in names and in selection refers to regions.get(i), so the dialog's
                // answer maps back by position. For example, with A enabled, B disabled and C
                // enabled the selection is [0, 2].
                CharSequence[] names = new CharSequence[regions.size()];
                ArrayList<Integer> selection = new ArrayList<>();
                for (int i = 0; i < regions.size(); i++) {
                    names[i] = regions.get(i).name;
                    if (regions.get(i).enabled) {
                        selection.add(i);
                    }
                }
                // getDialogsCallbacks answers to this same tag, so renaming one means renaming the
                // other.
                MultiChoiceDialogFragment.newInstance(names, selection)
                        .show(getSupportFragmentManager(), "serverRegions");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final VyprDialogCallback getDialogsCallbacks(String tag) {
        switch (tag) {
            case "serverRegions":
                return regionListener;
            default:
                return null;
        }
    }
}
