/*
 * Shared base for the per-protocol port screens: it offers an automatic and a manual choice, and
 * subclasses bind the abstract hooks to one protocol's stored settings. onCreate finds the views,
 * wires the listeners and fills the range labels, then onResume calls loadPortSettings to set the
 * radio buttons and the text. Toggling a radio button writes the custom-port flag at once through
 * setPortCustomType, while the typed port is stored only by savePort when Back or Up is pressed. A
 * manual port that fails validation keeps the screen open and shows a dialog whose callback is
 * looked up by its tag.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.AccountConfirmedDialog;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprAlertCallbackListener;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprCallbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprDialogCallback;
import com.rallerex.vyprvpn.app.frontend.ui.widgets.DNSActivityLinearLayout;
import com.rallerex.vyprvpn.beta.R;

public abstract class SettingsPortActivity extends ToolbarActivity
        implements CompoundButton.OnCheckedChangeListener, VyprCallbackActivity {
    /**
     * Editable port field; enabled only in manual mode and parsed by savePort.
     */
    protected TextView portText;
    protected TextView autoPortRangeView;
    protected TextView manualPortRangeView;
    /**
     * Notice shown when the chosen mode differs from the stored one; hidden on create and again on
     * each resume.
     */
    protected View notificationBar;
    protected DNSActivityLinearLayout autoBar;
    protected DNSActivityLinearLayout manualBar;
    protected RadioButton autoRadioButton;
    protected RadioButton manualRadioButton;
    protected RadioGroup autoRadioGroup;
    protected RadioGroup manualRadioGroup;
    /**
     * Handed to the "invalidPort" dialog through getDialogsCallbacks.
     */
    protected VyprAlertCallbackListener dialogListener = new PortConfirmCallback(this);

    @Override
    public final void applyPortraitLock() {
        // no-op for this activity
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ports);
        // set up the action bar
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        portText = (TextView) findViewById(R.id.portText);
        autoPortRangeView = (TextView) findViewById(R.id.autoPortRangeView);
        manualPortRangeView = (TextView) findViewById(R.id.manualPortRangeView);
        notificationBar = findViewById(R.id.bar_notification);
        notificationBar.setVisibility(View.GONE);

        autoBar = (DNSActivityLinearLayout) findViewById(R.id.bar_dns_vypr);
        manualBar = (DNSActivityLinearLayout) findViewById(R.id.bar_dns_alt);
        autoRadioButton = (RadioButton) findViewById(R.id.radiobutton_dns_vypr);
        manualRadioButton = (RadioButton) findViewById(R.id.radiobutton_dns_alt);
        autoRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_dns_vypr);
        manualRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_dns_alt);

        autoRadioButton.setOnCheckedChangeListener(this);
        manualRadioButton.setOnCheckedChangeListener(this);

        autoBar.setOnClickListener(new AutoPortClickListener(this));
        manualBar.setOnClickListener(new ManualPortClickListener(this));

        // Range labels are filled only here, not on resume, so a range change while paused shows
        // only after the activity is created again.
        showPortRange();
    }

    /**
     * Stores the manual port for the subclass's protocol; savePort calls it only after isPortValid
     * accepts the port.
     */
    protected abstract void setPort(int port);

    /**
     * Stores whether the subclass's protocol uses a manual port (true) or an automatic one
     * (false).
     */
    protected abstract void setPortCustomType(boolean custom);

    /**
     * Decides whether a parsed port may be saved; an empty field arrives here as -1.
     */
    protected abstract boolean isPortValid(int port);

    @Override
    protected void onResume() {
        super.onResume();
        // Radio buttons set inside loadPortSettings fire onCheckedChanged, which can show the
        // notice, so the bar is hidden again afterwards.
        loadPortSettings();
        notificationBar.setVisibility(View.GONE);
    }

    /**
     * Fills both range labels for the subclass's protocol.
     */
    protected abstract void showPortRange();

    /**
     * Reflects the stored mode and port into the radio buttons, the two bars and the field.
     */
    protected abstract void loadPortSettings();

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both radio buttons report here, so the body runs once for the button losing its check
        // and once for the one gaining it; both groups are cleared before the state is read.
        autoRadioGroup.clearCheck();
        manualRadioGroup.clearCheck();

        // The notice appears when the chosen mode differs from the flag stored for the currently
        // active protocol, which is read from settings rather than fixed by the subclass.
        if (autoRadioButton.isChecked()) {
            if (VpnApplication.getInstance().appSettings.isPortCustom(
                    VpnApplication.getInstance().appSettings.getVpnProtocol())) {
                notificationBar.setVisibility(View.VISIBLE);
            }
            // The mode is written immediately, before any port is saved.
            setPortCustomType(false);
            portText.setEnabled(false);
        } else {
            if (!VpnApplication.getInstance().appSettings.isPortCustom(
                    VpnApplication.getInstance().appSettings.getVpnProtocol())) {
                notificationBar.setVisibility(View.VISIBLE);
            }
            setPortCustomType(true);
            portText.setEnabled(true);

            // In manual mode the keyboard is forced up so the port can be typed at once.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(portText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass; the screen closes only through savePort, which
        // finishes after a save or stays open behind a dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(portText.getWindowToken(), 0);
        savePort();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean valueToReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(portText.getWindowToken(), 0);
                savePort();
                valueToReturn = true;
                break;
            default:
                valueToReturn = super.onOptionsItemSelected(item);
                break;
        }
        return valueToReturn;
    }

    private void savePort() {
        String portString = portText.getText().toString();
        // -1 marks an empty field and is passed to isPortValid like any other value.
        int port = -1;
        if (!TextUtils.isEmpty(portString)) {
            port = Integer.valueOf(portText.getText().toString());
        }

        // Manual mode stores the port and flag and closes only when the port passes isPortValid;
        // otherwise the "invalidPort" dialog is shown and nothing is stored here.
        if (manualRadioButton.isChecked()) {
            if (isPortValid(port)) {
                setPort(port);
                setPortCustomType(true);
                finish();
            } else {
                AccountConfirmedDialog.newInstance(getString(R.string.settings_port_range_error_title),
                        getString(R.string.settings_port_range_error),
                        getString(R.string.settings_port_reenter),
                        getString(R.string.settings_port_cancel)).show(getSupportFragmentManager(), "invalidPort");
            }
        } else {
            // Automatic mode ignores the field entirely, so an empty or out-of-range entry never
            // blocks leaving.
            setPortCustomType(false);

            finish();
        }
    }

    @Override
    public final VyprDialogCallback getDialogsCallbacks(String name) {
        VyprDialogCallback callback;
        switch (name) {
            // This tag matches the one savePort uses when showing the dialog; any other name gets
            // null.
            case "invalidPort":
                callback = dialogListener;
                break;
            default:
                callback = null;
                break;
        }
        return callback;
    }
}
