/*
 * Wraps the inflated connect_button_connect layout and wires its connect, disconnect, cancel and
 * server-location areas to four listener objects, each of which keeps a reference back to this
 * view. Those listeners read shouldShowRenewDialog on every click and reach the VPN business
 * thread through getBusinessThread. updateServerLocation reads the targeted server from the
 * application settings and shows either the generic fastest-server text or the server's own name.
 * The constructors all funnel into init, which fixes the order of inflate, create listeners, find
 * views, then assign listeners.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.connectbutton;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ConnectionState;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.service.account2.VpnBusinessThread;
import com.rallerex.vyprvpn.beta.R;

/**
 * A FrameLayout that inflates connect_button_connect into itself and gives each action area its
 * own listener. Each listener holds this view and reads its renew flag and business thread.
 */
public class ConnectButton extends FrameLayout {
    /**
     * Created once in init; because each listener holds this view, it sees later changes to the
     * renew flag without being rebuilt.
     */
    View.OnClickListener connectListener;
    View.OnClickListener disconnectListener;
    View.OnClickListener cancelListener;
    View.OnClickListener serverListener;

    /**
     * Filled by findViews from the inflated layout; any of them may be null if the layout lacks
     * that id, which setClickListeners and setServerLocationText tolerate.
     */
    View connectView;
    View disconnectView;
    View cancelView;
    View locationView;
    TextView serverTextView;

    public TextView connectLabel;
    /**
     * Read directly by the connect and server listeners; when true, they open the account dialog
     * instead of connecting or opening server selection. The disconnect and cancel paths ignore
     * it.
     */
    boolean shouldShowRenewDialog=false;


    public void setShouldShowRenewDialog(boolean shouldShowRenewDialog) {
        this.shouldShowRenewDialog = shouldShowRenewDialog;
    }

    public ConnectButton(Context context) {
        super(context);
        init();
    }

    public ConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConnectButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout must be inflated before findViews can locate children, and the listeners must
     * exist before setClickListeners, or the views would be given null listeners.
     */
    private void init() {
        inflate(getContext(), R.layout.connect_button_connect, this);

        connectListener = new ConnectButtonConnectListener(this);
        disconnectListener = new ConnectButtonDisconnectListener(this);
        cancelListener = new ConnectButtonCancelListener(this);
        serverListener = new ConnectButtonServerListener(this);

        findViews();
        setClickListeners();
    }

    public final void findViews()
    {
        connectView = findViewById(R.id.connect_button_connect_doconnect);
        disconnectView = findViewById(R.id.connect_button_disconnect);
        cancelView = findViewById(R.id.connect_button_busy_cancel);
        locationView = findViewById(R.id.connect_button_connect_location);
        serverTextView = (TextView) findViewById(R.id.connect_button_target_server);
        connectLabel = (TextView) findViewById(R.id.connect_button_connect_label);
    }

    /**
     * Each area gets a listener only if its view was found, so a layout without one of these ids
     * still works.
     */
    public final void setClickListeners() {
        if (connectView != null )
        {
            connectView.setOnClickListener(connectListener);
        }
        if (disconnectView != null )
        {
            disconnectView.setOnClickListener(disconnectListener);
        }
        if (cancelView != null )
        {
            cancelView.setOnClickListener(cancelListener);
        }
        if (locationView != null )
        {
            locationView.setOnClickListener(serverListener);
        }
    }

    /**
     * Leaves the text unchanged when no server is targeted. With fastest-server selected, the
     * generic string shows while the state is CONNECTING or DISCONNECTED, and the real name shows
     * in any other state. With a manual selection, the name always shows.
     */
    public final void updateServerLocation()
    {
        AppSettings settings = VpnApplication.getInstance().appSettings;
        ServerInfo currentServer = settings.getTargetedServer();

        if (currentServer != null)
        {
            if (settings.isFastestServerSelected() && ( getBusinessThread().connectionStatus.connectionState == ConnectionState.CONNECTING ||  getBusinessThread().connectionStatus.connectionState ==  ConnectionState.DISCONNECTED))
            {
                setServerLocationText(getResources().getString(R.string.fastestserver_fastest_server));
            }
            else
            {
                setServerLocationText(currentServer.name);
            }
        }
    }

    private void setServerLocationText(String location)
    {
        //ignore null at this view
        if(serverTextView!=null)
            serverTextView.setText(location);
    }

    /**
     * Read from the application singleton on each call rather than cached, so callers get whatever
     * thread instance the application currently holds.
     */
    public VpnBusinessThread getBusinessThread() {
        return VpnApplication.getInstance().vpnBusinessThread;
    }
}
