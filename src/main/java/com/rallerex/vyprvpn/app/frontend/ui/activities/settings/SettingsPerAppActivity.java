/*
 * Lists installed apps for per-app VPN settings through a single loader with id 999, whose cursor
 * feeds PerAppListAdapter. Typed or spoken search sets searchQuery, and each reload passes that
 * query to the repository loader. The options menu offers a master switch plus view-filter, sort
 * and change-all dialogs. Sort and view results come back through getDialogsCallbacks by tag.
 * settingsChanged records whether any setting changed, so leaving while connected can show a
 * notice instead of closing straight away.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.BuildType;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MultiChoiceCallbackListener;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.MultiChoiceDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.NotifyChangeDialog;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.PerAppSettingsDialog;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.SingleChoiceCallbackListener;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.SingleChoiceDialogFragment;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprCallbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprDialogCallback;
import com.rallerex.vyprvpn.app.service.account2.ConnectionState;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;

/**
 * Activity for showing the app list for per app VPN.
 */
public class SettingsPerAppActivity extends SettingsDrillDownActivity
        implements LoaderManager.LoaderCallbacks, VyprCallbackActivity {
    private PerAppListAdapter appAdapter;
    private ListView appListView;
    EditText searchEditText;
    ImageView voiceIcon;
    Cursor cursor;
    /**
     * Query handed to the app-list loader on each load; it is null until a search or a voice
     * result sets it.
     */
    String searchQuery;
    /**
     * Sticky flag: once set true by markSettingsChanged, it stays true for the life of the
     * activity.
     */
    private boolean settingsChanged;
    private SwitchCompat masterSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_per_app);

        // set title
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_per_app_title);
        }

        // set up the loader to get the apps list
        appListView = (ListView) findViewById(R.id.per_app_list_view);
        appAdapter = new PerAppListAdapter(this);
        appListView.setAdapter(appAdapter);
        settingsChanged = false; // until a setting changes
        appListView.setOnItemClickListener(new PerAppItemClickListener(this));
        // The first load runs before the search views are bound, with whatever searchQuery holds
        // at that point.
        restartOrInitLoader(this);

        searchEditText = (EditText) findViewById(R.id.per_app_search_edit_text);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnKeyListener(searchKeyListener);
        voiceIcon = (ImageView) findViewById(R.id.per_app_voice_icon);
        // Beta builds hide the voice icon, so no speech search can start there.
        if (BuildType.isBeta()) {
            voiceIcon.setVisibility(View.GONE);
        } else {
            voiceIcon.setOnClickListener(voiceClickListener);
        }
    }

    /**
     * Overridden with an empty body, so calling it on this screen changes no orientation setting.
     */
    @Override
    public final void applyPortraitLock() {

    }

    private View.OnKeyListener searchKeyListener = new EnterKeyHideKeyboardListener(this);


    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);


    View.OnClickListener searchClickListener = new ClearSearchClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 1234 with RESULT_OK is used: the first recognised phrase
        // becomes the search text, the cursor moves to its end, and the list is reloaded with that
        // phrase as the query.
        if ((requestCode == 1234) && (resultCode == Activity.RESULT_OK)) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchEditText.setText(thingsYouSaid.get(0));
            searchEditText.setSelection(thingsYouSaid.get(0).length());
            searchQuery = thingsYouSaid.get(0);
            restartOrInitLoader(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    View.OnClickListener voiceClickListener = new VoiceClickListener(this);

    @Override
    protected void onResume() {
        super.onResume();
        restartOrInitLoader(this);
    }

    public final void markSettingsChanged(boolean someSettingChanged) {
        // OR-ing keeps the flag set: a true call sets it, and later false calls leave it true.
        settingsChanged = someSettingChanged || settingsChanged;
    }

    /**
     * On the first change ever, a persisted preference is set and the master switch is turned on;
     * after that this does nothing, and the switch is skipped if the menu has not been created
     * yet.
     */
    public final void markFirstSettingChanged() {
        boolean hasChanged = VpnApplication.getInstance().appSettings.userPrefs
                .getBoolean("perapp_first_setting_changed", false);
        if (!hasChanged) {
            AppSettings appSettings = VpnApplication.getInstance().appSettings;
            AppLog.debug("Has Per App First Setting Changed set to: true");
            appSettings.userPrefs.putBoolean("perapp_first_setting_changed", true);
            if (masterSwitch != null) {
                masterSwitch.setChecked(true);
            }
        }
    }

    /**
     * Restarts the loader if it is live and initialises it otherwise, unlike restartAppListLoader,
     * which always restarts.
     */
    void reloadAppList() {
        restartOrInitLoader(this);
    }

    void restartAppListLoader() {
        getLoaderManager().restartLoader(999, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_settings_per_app, menu);
        // The switch lives inside the menu item's action view and starts out matching
        // isPerAppEnabled.
        masterSwitch = (SwitchCompat) menu.findItem(R.id.per_app_master_switch).getActionView()
                .findViewById(R.id.action_bar_switch);
        boolean perAppEnabled = VpnApplication.getInstance().appSettings.isPerAppEnabled();
        masterSwitch.setChecked(perAppEnabled);
        masterSwitch.setOnCheckedChangeListener(new PerAppEnabledChangeListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The notice dialog is shown only when the VPN is connected, a setting has changed
                // and the perAppNotifyChangeEffect preference (default true) allows it; otherwise
                // the activity finishes at once.
                boolean changed =
                        (VpnApplication.getInstance().vpnBusinessThread.eventHandler.state
                                .equals(ConnectionState.CONNECTED)
                                && settingsChanged
                        && VpnApplication.getInstance().appSettings.userPrefs.getBoolean("perAppNotifyChangeEffect",
                                true));
                if (changed) {
                    NotifyChangeDialog dialog = NotifyChangeDialog.newInstance();
                    dialog.show(getSupportFragmentManager(), "PerAppNotifyChangeDialog");
                } else {
                    finish();
                }
                break;
            case R.id.per_app_view:
                int view;
                // Lollipop and later use an array with a third bypass option, so index 2 is only
                // preselected there; indices 0 and 1 are default and auto-connect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view = R.array.per_app_settings_view_lollipop;
                } else {
                    view = R.array.per_app_settings_view;
                }
                ArrayList<Integer> chosen = new ArrayList<>();
                if (VpnApplication.getInstance().appSettings.isPerAppViewShowDefault()) {
                    chosen.add(0);
                }
                if (VpnApplication.getInstance().appSettings.isPerAppViewShowAutoConnect()) {
                    chosen.add(1);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (VpnApplication.getInstance().appSettings.isPerAppViewShowBypass()) {
                        chosen.add(2);
                    }
                }
                DialogFragment viewDialog = MultiChoiceDialogFragment.newInstance(
                        view, chosen);
                viewDialog.show(getSupportFragmentManager(), "viewDialog");
                break;
            case R.id.per_app_sort:
                // The enum ordinal is the preselected index, so the sort enum order must match the
                // order of per_app_settings_sort.
                int sort = VpnApplication.getInstance().appSettings.getPerAppSort().ordinal();
                DialogFragment sortDialog = SingleChoiceDialogFragment.newInstance(
                        R.string.settings_per_app_menu_sort, R.array.per_app_settings_sort, sort,
                        R.string.simple_dialog_ok,
                        R.string.btn_cancel);
                sortDialog.show(getSupportFragmentManager(), "sortDialog");
                break;
            case R.id.per_app_change_all:
                DialogFragment changeDialog = PerAppSettingsDialog.newInstance();
                changeDialog.show(getSupportFragmentManager(), "PerAppChangeSettingDialog");
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * App List loader.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        switch (id) {
            case 999:
                VpnApplication.getInstance().initialize();
                loader = VpnDataRepository.createAppListLoader(this, searchQuery);
                break;
            default:
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cursor is kept in a field and swapped into the adapter, then the list is told to
        // redraw.
        cursor = (Cursor) data;
        appAdapter.swapCursor(cursor);
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // On reset the field and the adapter both drop the cursor so neither keeps using it.
        cursor = null;
        appAdapter.swapCursor(null);
    }

    /**
     * initLoader reuses a loader that already exists, with its old data, so a live loader is
     * restarted to query again with the current searchQuery; a missing or reset one is
     * initialised.
     */
    void restartOrInitLoader(LoaderManager.LoaderCallbacks callbacks) {
        Loader loader = getLoaderManager().getLoader(999);
        if ((loader != null) && (!loader.isReset())) {
            getLoaderManager().restartLoader(999, null, callbacks);
        } else {
            getLoaderManager().initLoader(999, null, callbacks);
        }
    }

    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public final VyprDialogCallback getDialogsCallbacks(String tag) {
        VyprDialogCallback result = null;
        switch (tag) {
            case "sortDialog":
                result = sortDialogListener;
                break;
            case "viewDialog":
                result = viewDialogListener;
                break;
        }
        return result;
    }

    private SingleChoiceCallbackListener sortDialogListener = new PerAppSortListener(this);

    private MultiChoiceCallbackListener viewDialogListener = new PerAppShowFilterListener(this);

}
