/*
 * Lets the user choose between VyprDNS and an alternative pair of IPv4 DNS servers typed into
 * eight octet fields. onCreate puts the fields into octetFields in a fixed order, primary 0–3 then
 * secondary 4–7, gives each a watcher and focus listener tagged with its address index, and chains
 * every field to the next through its tag. onResume loads the saved addresses and mode, and
 * ticking a radio button writes the mode at once. Leaving through back or Up runs submitDns, which
 * validates, saves both addresses and finishes, or shows a dialog whose callback
 * getDialogsCallbacks finds by tag.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.DnsMode;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.frontend.ui.ToolbarActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.AccountConfirmedDialog;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprAlertCallbackListener;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprCallbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprDialogCallback;
import com.rallerex.vyprvpn.app.frontend.ui.widgets.DNSActivityLinearLayout;
import com.rallerex.vyprvpn.beta.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class to hold information for the DNS
 * settings of the app.
 */
public class DNSActivity extends ToolbarActivity implements CompoundButton.OnCheckedChangeListener,
        VyprCallbackActivity {
    protected static int previousOctetValue;
    static EditText primaryOctet1, secondaryOctet1;
    /**
     * Static and shared by the static helpers; its order is relied on, since index / 4 gives the
     * address and joinOctets and onResume read fixed index ranges.
     */
    static ArrayList octetFields;
    RadioButton vyprRadio, altRadio;
    DNSActivityLinearLayout vyprBar, altBar;
    View notificationBar;
    private static EditText primaryOctet2, primaryOctet3, primaryOctet4, secondaryOctet2, secondaryOctet3, secondaryOctet4;
    private RadioGroup vyprGroup, altGroup;
    private TextView vyprDescription;
    /**
     * Returned by getDialogsCallbacks for the invalid-DNS dialog tag.
     */
    private VyprAlertCallbackListener invalidDnsListener;

    public DNSActivity() {
        super();
        invalidDnsListener = new DnsConfirmCallback(this);
    }

    /**
     * Moves the focus to the view stored in the field's tag, if any.
     *
     * @param field The octet field whose successor should get the focus.
     */
    static void focusNextField(EditText field) {
        // The last field gets no tag in onCreate, so from the final secondary octet this does
        // nothing.
        if (field.getTag() != null) {
            ((View) field.getTag()).requestFocus();
        }
    }

    @Override
    public final void applyPortraitLock() {
        // intentionally empty
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dns);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        notificationBar = findViewById(R.id.bar_notification);
        // Hidden at start; it appears when the DNS mode changes or a valid address is saved.
        notificationBar.setVisibility(View.GONE);

        vyprBar = (DNSActivityLinearLayout) findViewById(R.id.bar_dns_vypr);
        altBar = (DNSActivityLinearLayout) findViewById(R.id.bar_dns_alt);

        vyprRadio = (RadioButton) findViewById(R.id.radiobutton_dns_vypr);
        altRadio = (RadioButton) findViewById(R.id.radiobutton_dns_alt);
        vyprGroup = (RadioGroup) findViewById(R.id.radiogroup_dns_vypr);
        altGroup = (RadioGroup) findViewById(R.id.radiogroup_dns_alt);
        vyprRadio.setOnCheckedChangeListener(this);
        altRadio.setOnCheckedChangeListener(this);

        TextWatcher tw;
        // A fresh list each onCreate, replacing whatever an earlier instance left in the static
        // field.
        octetFields = new ArrayList<EditText>();
        int addressIndex = 0;

        TextView.OnEditorActionListener editorActionListener = new DnsEditorActionListener(this);

        primaryOctet1 = (EditText) findViewById(R.id.editTextdns1field1);
        octetFields.add(primaryOctet1);
        primaryOctet2 = (EditText) findViewById(R.id.editTextdns1field2);
        octetFields.add(primaryOctet2);
        primaryOctet3 = (EditText) findViewById(R.id.editTextdns1field3);
        octetFields.add(primaryOctet3);
        primaryOctet4 = (EditText) findViewById(R.id.editTextdns1field4);
        octetFields.add(primaryOctet4);
        secondaryOctet1 = (EditText) findViewById(R.id.editTextdns2field1);
        octetFields.add(secondaryOctet1);
        secondaryOctet2 = (EditText) findViewById(R.id.editTextdns2field2);
        octetFields.add(secondaryOctet2);
        secondaryOctet3 = (EditText) findViewById(R.id.editTextdns2field3);
        octetFields.add(secondaryOctet3);
        secondaryOctet4 = (EditText) findViewById(R.id.editTextdns2field4);
        octetFields.add(secondaryOctet4);

        vyprDescription = (TextView) findViewById(R.id.DNSsettings_VyprDNS_description_textView);
        vyprDescription.setMovementMethod(LinkMovementMethod.getInstance());

        for (int i = 0; i < octetFields.size(); i++) {
            // Integer division maps fields to addresses, for example i = 5 gives 1, the secondary
            // address.
            addressIndex = i / 4;
            tw = new DnsOctetTextWatcher(this, addressIndex, ((EditText) octetFields.get(i)));
            ((EditText) octetFields.get(i)).addTextChangedListener(tw);
            ((EditText) octetFields.get(i)).setOnFocusChangeListener(new DnsOctetFocusListener(this,
                    addressIndex));
            ((EditText) octetFields.get(i)).setOnEditorActionListener(editorActionListener);
            // each field keeps a reference to the next one
            if (i < octetFields.size() - 1) {
                ((EditText) octetFields.get(i)).setTag(octetFields.get(i + 1));
            }
        }

        vyprBar.setOnClickListener(new DnsDefaultClickListener(this));
        altBar.setOnClickListener(new DnsCustomClickListener(this));
        // Only the VyprDNS bar gets a focus listener; the alternative bar has only a click
        // listener.
        vyprBar.setOnFocusChangeListener(new DnsFocusChangeListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] primaryDnsOctets;
        String[] secondaryDnsOctets;
        String primaryDns = VpnApplication.getInstance().appSettings.getAlternativeDns1();
        String secondaryDns = VpnApplication.getInstance().appSettings.getAlternativeDns2();
        // Split takes a regex, hence the escaped dot; trailing empty parts are dropped, so
        // "10.0.0." gives three parts and fails the length check.
        primaryDnsOctets = primaryDns.split("\\.");
        secondaryDnsOctets = secondaryDns.split("\\.");
        // The placeholder value and any value not in four parts leave the fields untouched.
        if (!primaryDns.equals("123.123.123.123") && primaryDnsOctets.length == 4) {
            for (int i = 0; i < 4; i++) {
                ((EditText) octetFields.get(i)).setText(primaryDnsOctets[i]);
            }
        }
        if (!secondaryDns.equals("123.123.123.123") && secondaryDnsOctets.length == 4) {
            for (int i = 0; i < 4; i++) {
                ((EditText) octetFields.get(i + 4)).setText(secondaryDnsOctets[i]);
            }
        }
        // Any mode other than VYPRDNS falls to the default branch and is shown as the alternative
        // option.
        DnsMode dnsType = VpnApplication.getInstance().appSettings.getDnsType();
        switch (dnsType) {
            case VYPRDNS:
                vyprRadio.setChecked(true);
                vyprBar.setViewGroupIsActive(true);
                altBar.setViewGroupIsActive(false);
                updateHints(true);
                clearOctetFocus();
                break;
            default:
                altRadio.setChecked(true);
                vyprBar.setViewGroupIsActive(false);
                altBar.setViewGroupIsActive(true);
                updateHints(false);
                focusFirstOctet();
        }
        // Hidden last, so loading the saved state here never leaves the change notice showing.
        notificationBar.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        vyprGroup.clearCheck();
        altGroup.clearCheck();

        // The notice shows only when the chosen mode differs from the stored one; the mode is
        // saved immediately, not when the screen is left.
        if (vyprRadio.isChecked()) {
            if (VpnApplication.getInstance().appSettings.getDnsType() != DnsMode.VYPRDNS) {
                notificationBar.setVisibility(View.VISIBLE);
            }
            VpnApplication.getInstance().appSettings.setDnsType(DnsMode.VYPRDNS);
            // Octet fields are disabled while VyprDNS is chosen and enabled for the alternative
            // option.
            setOctetsEnabled(false);
            updateHints(true);
        } else {
            if (VpnApplication.getInstance().appSettings.getDnsType() != DnsMode.ALTERNATIVE) {
                notificationBar.setVisibility(View.VISIBLE);
            }
            VpnApplication.getInstance().appSettings.setDnsType(DnsMode.ALTERNATIVE);
            setOctetsEnabled(true);
            updateHints(false);
            focusFirstOctet();
        }
    }

    /**
     * Sets the enabled state of the EditText.
     *
     * @param enabled Whether or not the EditText should be enabled.
     */
    private static void setOctetsEnabled(boolean enabled) {
        for (EditText octet : (ArrayList<EditText>) octetFields) {
            octet.setEnabled(enabled);
        }
    }

    /**
     * Sets the hint for the octet hint fields.
     *
     * @param show Whether or not the text should be displayed.
     */
    private static void updateHints(final boolean show) {
        //clear hints if any field is populated
        Iterator i = octetFields.iterator();

        //checking if all fields are empty
        String allFields = "";
        while (i.hasNext()) {
            allFields += ((EditText) i.next()).getText().toString();
        }

        // The "123" hint shows only when show is true and all eight fields are empty; typing "1"
        // in any one field clears every hint.
        final String displayText = (allFields.isEmpty() && show ? "123" : "");

        for (EditText octet : (ArrayList<EditText>) octetFields) {
            octet.setHint(displayText);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; the screen closes only if submitDns finds the input valid,
        // otherwise the dialog shows.
        submitDns();
    }

    /**
     * Saves the DNS primary/secondary server value if it is a valid
     * IPv4 address; if all of its fields are empty, resets it to the
     * placeholder address instead.
     *
     * @param dnsNumber        The number of the DNS address.
     * @param joinedOctets     The octets joined with dots.
     * @param aggregatedOctets The octets concatenated without separators.
     */
    void saveDns(int dnsNumber, String joinedOctets, String aggregatedOctets) {
        // Slots other than 0 and 1 store nothing but still show the notice.
        if (AppUtils.isIpv4Address(joinedOctets)) {
            if (dnsNumber == 0) {
                VpnApplication.getInstance().appSettings.setAlternativeDns1(joinedOctets);
            } else if (dnsNumber == 1) {
                VpnApplication.getInstance().appSettings.setAlternativeDns2(joinedOctets);
            }
            notificationBar.setVisibility(View.VISIBLE);
        } else {
            // Partly filled or invalid input stores nothing and keeps the old value; only
            // all-empty fields reset the slot to the placeholder, which onResume skips when
            // refilling.
            if (TextUtils.isEmpty(aggregatedOctets)) {
                if (dnsNumber == 0) {
                    VpnApplication.getInstance().appSettings.setAlternativeDns1("123.123.123.123");

                } else if (dnsNumber == 1) {
                    VpnApplication.getInstance().appSettings.setAlternativeDns2("123.123.123.123");
                }
            }
        }
    }

    /**
     * Focuses the first field of the IP address.
     */
    private void focusFirstOctet() {
        ((EditText) octetFields.get(0)).requestFocus();
        ((EditText) octetFields.get(0)).postDelayed(new DnsShowKeyboardRunnable(this), 100);
    }

    /**
     * Removes any focus on the octet list.
     */
    static void clearOctetFocus() {
        // Focus is cleared on every field before any selection is cleared.
        for (EditText octet : (ArrayList<EditText>) octetFields) {
            octet.clearFocus();
        }
        for (EditText octet : (ArrayList<EditText>) octetFields) {
            octet.setSelected(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up runs the same validation and save as back.
                submitDns();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Submits the input DNS.
     */
    private void submitDns() {
        String[] primaryOctetStrings = joinOctets(0);
        String[] secondaryOctetStrings = joinOctets(1);
        String primaryDns = primaryOctetStrings[0];
        String primaryDnsAggregated = primaryOctetStrings[1];
        String secondaryDns = secondaryOctetStrings[0];
        String secondaryDnsAggregated = secondaryOctetStrings[1];
        boolean isValid = true;
        // Validation applies only to the alternative option; with VyprDNS chosen the input is
        // always accepted and passed to saveDns as it is.
        if (altRadio.isChecked()) {
            //can't set the DNS server address with an empty alternative DNS server
            if (TextUtils.isEmpty(primaryDnsAggregated)) {
                isValid = false;
            } else {
                if (!AppUtils.isIpv4Address(primaryDns)) {
                    isValid = false;
                } else {
                    if (TextUtils.isEmpty(secondaryDnsAggregated)) {
                        //nothing, do nothing
                    } else if (!AppUtils.isIpv4Address(secondaryDns)) {
                        isValid = false;
                    }
                }
            }
        }

        if (isValid) {
            saveDns(0, primaryOctetStrings[0], primaryOctetStrings[1]);
            saveDns(1, secondaryOctetStrings[0], secondaryOctetStrings[1]);
            // The keyboard is hidden with the window token of the first octet field after finish
            // is called.
            finish();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((EditText) octetFields.get(0)).getWindowToken(), 0);
        } else {
            // The dialog tag must match the case in getDialogsCallbacks for the re-enter and
            // cancel callbacks to be found.
            AccountConfirmedDialog dialog = AccountConfirmedDialog.newInstance(
                    getString(R.string.settings_dns_invalid),
                    getString(R.string.settings_dns_dialog_text),
                    getString(R.string.settings_dns_dialog_reenter),
                    getString(R.string.settings_dns_dialog_cancel));
            dialog.show(getSupportFragmentManager(), "invalidDnsDialog");
        }
    }

    /**
     * Reads the four fields of one DNS address. Returns the octets joined
     * with dots and the octets concatenated without separators.
     */
    static String[] joinOctets(int addressIndex) {
        // For addressIndex 1 this reads fields 4–7. Fields "10", "0", "", "1" give joined "10.0..1"
        // and aggregate "1001". The aggregate is empty only when all four fields are empty.
        int i = addressIndex * 4;
        // Exclusive end of the address's four fields.
        final int finalI = i + 4;
        String octet;
        String dnsAggregate = "";
        String dnsJoined = "";
        String[] dns = new String[2];
        while (i < finalI) {
            octet = ((EditText) octetFields.get(i)).getText().toString();
            dnsAggregate += octet;
            dnsJoined += octet;
            dnsJoined += ".";
            i++;
        }
        // Drops the trailing dot; four dots are always appended, so the length is at least four.
        dns[0] = dnsJoined.substring(0, dnsJoined.length() - 1);
        dns[1] = dnsAggregate;
        return dns;
    }

    @Override
    public final VyprDialogCallback getDialogsCallbacks(String tag) {
        VyprDialogCallback result;
        switch (tag) {
            case "invalidDnsDialog":
                result = invalidDnsListener;
                break;
            default:
                // Unknown tags get no callback.
                result = null;
        }
        return result;
    }

}
