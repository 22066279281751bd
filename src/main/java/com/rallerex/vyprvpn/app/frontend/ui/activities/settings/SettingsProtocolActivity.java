/*
 * Protocol picker that switches the stored active protocol between Chameleon and OpenVPN 256 as
 * soon as a radio button changes, and summarises each protocol's port mode. onCreate wires the
 * radio buttons, the whole rows and the port-configuration rows to click listeners. onResume then
 * greys out the Chameleon controls when that protocol is not allowed, checks the button for the
 * stored protocol and builds both port summaries. A notice appears whenever a selection differs
 * from the protocol stored before it.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.beta.R;

/**
 * This is a settings class that shows the protocols (Chameleon and OpenVPN 256).
 * When the user checks a protocol, it makes that protocol the active protocol.
 */
public class SettingsProtocolActivity extends SettingsDrillDownActivity
        implements CompoundButton.OnCheckedChangeListener {

    RadioButton chameleonRadioButton;
    RadioButton openvpn256RadioButton;
    private RadioGroup chameleonRadioGroup;
    private RadioGroup openvpn256RadioGroup;
    private RelativeLayout chameleonBar;
    private RelativeLayout openvpn256Bar;
    private TextView chameleonText;
    private View notificationBar;
    /**
     * Row that leads to the Chameleon port screen through its click listener; disabled along with
     * the rest of the Chameleon controls when that protocol is not allowed.
     */
    private View chameleonPortConfig;
    private TextView chameleonPortType;
    private View openVpnPortConfig;
    private TextView openVpnPortType;
    private View chameleonPortConfigure;
    private View openvpn256PortConfigure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);

        // set up the action bar
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        notificationBar = findViewById(R.id.bar_notification);
        // Stays hidden until a radio change differs from the stored protocol.
        notificationBar.setVisibility(View.GONE);

        chameleonBar = (RelativeLayout) findViewById(R.id.chameleon_bar);
        openvpn256Bar = (RelativeLayout) findViewById(R.id.openvpn256_bar);
        chameleonRadioButton = (RadioButton) findViewById(R.id.radiobutton_chameleon);
        openvpn256RadioButton = (RadioButton) findViewById(R.id.radiobutton_256);
        chameleonRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_chameleon);
        openvpn256RadioGroup = (RadioGroup) findViewById(R.id.radiogroup_256);
        chameleonText = (TextView) findViewById(R.id.chameleonText);
        chameleonPortConfig = findViewById(R.id.chameleonPortConfig);
        chameleonPortConfig.setOnClickListener(new ProtocolChameleonClickListener(this));
        openVpnPortConfig = findViewById(R.id.openVpnPortConfig);
        openVpnPortConfig.setOnClickListener(new ProtocolVpn256ClickListener(this));
        openVpnPortType = (TextView) findViewById(R.id.openVpnPortType);
        chameleonPortType = (TextView) findViewById(R.id.chameleonPortType);

        chameleonRadioButton.setOnCheckedChangeListener(this);
        openvpn256RadioButton.setOnCheckedChangeListener(this);

        chameleonBar.setOnClickListener(new ChameleonBarClickListener(this));
        openvpn256Bar.setOnClickListener(new OpenVpn256BarClickListener(this));
        chameleonPortConfigure = findViewById(R.id.chameleon_port_configure);
        openvpn256PortConfigure = findViewById(R.id.openvpn256_port_configure);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so a change to the allowed protocols shows here on return.
        boolean chameleonEnabled = VpnApplication.getInstance().appSettings.getAllowedProtocols()
                .contains(VpnProtocol.CHAMELEON);
        AppLog.verbose("protocol debug", "found chameleon enabled: " + chameleonEnabled);
        // Only the Chameleon controls are toggled; the OpenVPN 256 row stays enabled in every
        // case.
        chameleonBar.setEnabled(chameleonEnabled);
        chameleonText.setEnabled(chameleonEnabled);
        chameleonRadioButton.setEnabled(chameleonEnabled);
        chameleonPortConfigure.setEnabled(chameleonEnabled);
        chameleonPortConfig.setEnabled(chameleonEnabled);

        VpnProtocol protocol = VpnApplication.getInstance().appSettings.getVpnProtocol();
        AppLog.debug("PROTOCOL", protocol.toString());
        // Any protocol other than CHAMELEON checks the OpenVPN 256 button. This setChecked fires
        // onCheckedChanged, which writes the protocol back and can show the notice, so the bar is
        // hidden at the end of this method.
        switch (protocol) {
            case CHAMELEON:
                chameleonRadioButton.setChecked(true);
                break;
            default:
                openvpn256RadioButton.setChecked(true);
                break;
        }

        String chameleonPortString;
        // The summary is the manual or automatic label, plus the port in parentheses when it is
        // zero or more; a manual port of 443 reads as the manual label followed by " (443)", while
        // a negative port leaves the label alone.
        if (VpnApplication.getInstance().appSettings.isPortCustom(VpnProtocol.CHAMELEON)) {
            chameleonPortString = getString(R.string.settings_port_manual);
            if (VpnApplication.getInstance().appSettings.getPortCustom(VpnProtocol.CHAMELEON) >= 0) {
                chameleonPortString += " (" + VpnApplication.getInstance().appSettings.getPortCustom(
                        VpnProtocol.CHAMELEON) + ")";
            }
        } else {
            // Automatic mode shows the random port held for the protocol rather than the custom
            // one.
            chameleonPortString = getString(R.string.settings_port_automatic);
            if (VpnApplication.getInstance().appSettings.getPortRandom(VpnProtocol.CHAMELEON) >= 0) {
                chameleonPortString += " (" + VpnApplication.getInstance().appSettings.getPortRandom(
                        VpnProtocol.CHAMELEON) + ")";
            }
        }
        chameleonPortType.setText(chameleonPortString);

        String openvpnPortString;
        // Same rule as above, applied to OpenVPN 256.
        if (VpnApplication.getInstance().appSettings.isPortCustom(VpnProtocol.OPENVPN256)) {
            openvpnPortString = getString(R.string.settings_port_manual);
            if (VpnApplication.getInstance().appSettings.getPortCustom(VpnProtocol.OPENVPN256) >= 0) {
                openvpnPortString += " (" + VpnApplication.getInstance().appSettings.getPortCustom(
                        VpnProtocol.OPENVPN256) + ")";
            }
        } else {
            openvpnPortString = getString(R.string.settings_port_automatic);
            if (VpnApplication.getInstance().appSettings.getPortRandom(VpnProtocol.OPENVPN256) >= 0) {
                openvpnPortString += " (" + VpnApplication.getInstance().appSettings.getPortRandom(
                        VpnProtocol.OPENVPN256) + ")";
            }
        }
        openVpnPortType.setText(openvpnPortString);

        // Must stay after the setChecked calls above, which may have shown the bar.
        notificationBar.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both buttons report here, so the body runs for the one unchecked and the one checked;
        // both groups are cleared before the button state is read.
        chameleonRadioGroup.clearCheck();
        openvpn256RadioGroup.clearCheck();

        if (chameleonRadioButton.isChecked()) {
            // Compares against the stored protocol before the next line overwrites it, so the
            // notice shows only on a real change.
            if (VpnApplication.getInstance().appSettings.getVpnProtocol() != VpnProtocol.CHAMELEON) {
                notificationBar.setVisibility(View.VISIBLE);
            }
            VpnApplication.getInstance().appSettings.setVpnProtocol(VpnProtocol.CHAMELEON);
            // ChameleonStartTime is recorded once, only while it still reads 0, so selecting
            // Chameleon again keeps the first time.
            if (VpnApplication.getInstance().appSettings.userPrefs.getLong("ChameleonStartTime", 0L) == 0) {
                VpnApplication.getInstance().appSettings.userPrefs
                        .putLong("ChameleonStartTime", System.currentTimeMillis());
            }
        } else {
            if (VpnApplication.getInstance().appSettings.getVpnProtocol() == VpnProtocol.CHAMELEON) {
                notificationBar.setVisibility(View.VISIBLE);
            }
            // An unchecked Chameleon button always means OpenVPN 256; no other protocol can be
            // chosen here.
            VpnApplication.getInstance().appSettings.setVpnProtocol(VpnProtocol.OPENVPN256);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean valueToReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only closes the screen, because every choice was already stored when it
                // changed.
                finish();
                valueToReturn = true;
                break;
            default:
                valueToReturn = super.onOptionsItemSelected(item);
                break;
        }
        return valueToReturn;
    }
}
