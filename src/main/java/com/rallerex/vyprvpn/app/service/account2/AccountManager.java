/*
 * Wraps the account API calls made for the VPN service thread. fetchAccount runs the default auth
 * request under a lock, and saveAccountInfo copies the returned UserProfile into AppSettings
 * preferences and the server repository. connectInBackground and fetchAccountInBackground hand
 * ConnectTask or FetchAccountTask to the fast-network executor, but only when the network check
 * passes. updateIpLocation stores the reported location and external IP, then broadcasts
 * updateIps. findFastestServer pings stored servers in parallel and returns the first repository
 * entry for the quickest, and scheduleDataUsageCheck registers a DataUsageTask with RetryTask,
 * seeded with the current remaining usage.
 */
package com.rallerex.vyprvpn.app.service.account2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.ReadyCheck;
import com.rallerex.vyprvpn.app.common.RetryTask;
import com.rallerex.vyprvpn.app.common.SupportRequestType;
import com.rallerex.vyprvpn.app.common.VpnProtocol;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;
import com.rallerex.vyprvpn.app.datamodel.database.VyprDataProvider;
import com.rallerex.vyprvpn.app.datamodel.server.ServerInfo;
import com.rallerex.vyprvpn.app.service.account.ServerLocation;
import com.rallerex.vyprvpn.app.service.account.UserProfile;
import com.rallerex.vyprvpn.app.service.api.AccountCheckApiCall;
import com.rallerex.vyprvpn.app.service.api.ConnectionsRequest;
import com.rallerex.vyprvpn.app.service.api.RequestFactory;
import com.rallerex.vyprvpn.app.service.api.ResultCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Abstracts the account interaction portion of the vyprvpnapi
 */
public class AccountManager
{
    private String tag = AccountManager.class.getSimpleName();
    /**
     * Held by fetchAccount, so only one default auth request runs at a time among the task threads
     * that share this manager.
     */
    private Object lock = new Object();

    /**
     * The tasks in this package reach the connection controller, context and network check through
     * this field.
     */
    public VpnBusinessThread vpnService;
    /**
     * Package-private; the tasks build their own API requests from it.
     */
    RequestFactory serviceApi;
    public AppSettings settings;
    private VpnDataRepository repository;

    /**
     * Constructs the AccountManager.
     *
     * @param vpnService the configured VpnBusinessThread.
     * @param serviceApi the configured RequestFactory.
     */
    public AccountManager(VpnBusinessThread vpnService, RequestFactory serviceApi)
    {
        this.vpnService = vpnService;
        this.serviceApi = serviceApi;
        // Settings and repository come from the application singleton, so every AccountManager
        // writes to the same stores.
        this.settings = VpnApplication.getInstance().appSettings;
        this.repository = VpnApplication.getInstance().getDataRepository();
    }

    /**
     * Writes each profile field into userPrefs keys or setters; response must be non-null, since
     * its fields are read without a check.
     */
    public void saveAccountInfo(UserProfile response)
    {
        settings.setUserId(response.userId);
        // The firewall is stored as on only when both flags hold; for example, available true and
        // enabled false stores false.
        boolean isFwActive = response.vpnFwAvailable && response.vpnFwEnabled;
        AppLog.debug("NAT Firewall set to: " + isFwActive);
        settings.userPrefs.putBoolean("NatFireWall", isFwActive);
        String supportUri = response.email;
        settings.userPrefs.putString("SupportEmail", supportUri);
        String faqUri = response.faqUrl;
        AppLog.debug("FAQ Uri set to: " + faqUri);
        settings.userPrefs.putString("faq_url", faqUri);

        // Update servers if there is one in response
        List<ServerInfo> list = response.locations;
        // A null locations list leaves the stored servers as they are; any non-null list is handed
        // to replaceServers.
        if (list != null)
        {
            repository.replaceServers(list);
        }

        String accountLevelDisplayString = response.accountLevelDisplay;
        AppLog.debug("Account Level Display set to: " + accountLevelDisplayString);
        settings.userPrefs.putString("accountLevelDisplay", accountLevelDisplayString);

        boolean isNonrecurring = response.hasNonrecurringPlan;
        AppLog.debug("Account Is Non-Recurring set to: " + isNonrecurring);
        settings.userPrefs.putBoolean("accountIsNonrecurring", isNonrecurring);

        // The expiry date is written only for nonrecurring plans; a recurring plan leaves the
        // previous accountExpiredDate in place.
        if(isNonrecurring)
        {
            settings.setAccountExpired(response.nonrecurringExpired);
            long accountExpiredDate = response.nonrecurringExpiredDate;
            AppLog.debug("Account Expired Date set to: " + accountExpiredDate);
            settings.userPrefs.putLong("accountExpiredDate", accountExpiredDate);
        }

        Set<VpnProtocol> protocols = response.protocols;
        if (protocols != null)
        {
            settings.setAllowedProtocols(protocols);
            // If the selected protocol is no longer allowed, it falls back to OPENVPN256; for
            // example, allowed {OPENVPN256} with CHAMELEON selected switches to OPENVPN256.
            if (!protocols.contains(settings.getVpnProtocol()))
            {
                settings.setVpnProtocol(VpnProtocol.OPENVPN256);
            }
        }


        long vpnRotateDate = response.vpnRotateDate;
        settings.userPrefs.putLong("accountRotationDate", vpnRotateDate);

        String referralLink = response.referralLink;
        settings.userPrefs.putString("referralLink", referralLink);

        settings.setAccountExpired(response.nonrecurringExpired);

        boolean isUBA = response.usageBased;
        AppLog.debug("Account Is UBA set to: " + isUBA);
        settings.userPrefs.putBoolean("accountIsUBA", isUBA);
        settings.setMaxUbaData(response.usageMax);
        settings.setRemainingUbaData(response.remainingBytes);

        // response supplies min/max values for port selection
        settings.setPortMax(VpnProtocol.OPENVPN256, response.openVpnPortEnd);
        settings.setPortMin(VpnProtocol.OPENVPN256, response.openVpnPortStart);
        settings.setPortMax(VpnProtocol.CHAMELEON, response.chameleonPortEnd);
        settings.setPortMin(VpnProtocol.CHAMELEON, response.chameleonPortStart);

        // first acct/info response defaults analytics settings using device's install date and acct expiration state
        if (!settings.userPrefs.getBoolean("mixpanel_settings_activated", false))
        {
            // isAccountExpired and isAccountUba read the values written earlier in this method, so
            // this block must stay after those writes.
            if (settings.isAccountExpired() || settings.isAccountUba() || AppUtils.isFirstInstall(vpnService.context))
            {
                settings.setAnalyticsLogging(true);
            }
            // The flag is set whether or not logging was turned on, so defaults are applied on the
            // first response only and later choices are not overwritten.
            settings.userPrefs.putBoolean("mixpanel_settings_activated", true);
        }

        // Check if the account action is locked for this user
        if(response.locked && !TextUtils.isEmpty(response.lockedCustomAction))
        {
            settings.setLockCode(SupportRequestType.fromLabel(response.lockedCustomAction));
        }
        else
        {
            settings.setLockCode(SupportRequestType.NONE);
        }
    }

    /**
     * Without network nothing is queued and no status is shown.
     */
    public void connectInBackground()
    {
        if(vpnService.checkNetworkAvailable())
        {
            Runnable runnable = new ConnectTask(this);
            OperationExecutor.getExecutor(OperationType.FastNetworkOperation).execute(runnable);
        }
    }

    public void fetchAccountInBackground()
    {
        if(vpnService.checkNetworkAvailable())
        {
            Runnable accountCheckTask = new FetchAccountTask(this);
            OperationExecutor.getExecutor(OperationType.FastNetworkOperation).execute(accountCheckTask);
        }
    }

    /**
     * Runs the connections request on the caller's thread. A non-OK result stores and broadcasts
     * nothing; an OK result with no location only broadcasts state.
     */
    public void updateIpLocation()
    {
        ConnectionsRequest connectionsApiCall = serviceApi.newConnectionsRequest();
        connectionsApiCall.run();
        ConnectionController connectionController = vpnService.connectionHelper;
        if (connectionsApiCall.result == ResultCode.RESULT_OK)
        {
            ServerLocation serverLocation = connectionsApiCall.connections;
            if (serverLocation != null)
            {
                String serverIp = serverLocation.name;
                AppLog.debug("Server Reported Ip Location set to: " + serverIp);
                connectionController.settings.userPrefs.putString("IpLocation", serverIp);
                String countryCode = serverLocation.countryCode;
                AppLog.debug("Support Reported Country Code set to: " + countryCode);
                connectionController.settings.userPrefs.putString("CountryCode", countryCode);
                String externalIp = serverLocation.ip;
                connectionController.settings.userPrefs.putString("ExternalIp", externalIp);
                // Marked resolved before the broadcast, so receivers of updateIps see the flag
                // set.
                connectionController.settings.setExternalIpResolved(true);
                Intent msg = new Intent(MessageTypes.updateIps);
                LocalBroadcastManager.getInstance(connectionController.settings.context).sendBroadcast(msg);
            }
            connectionController.host.eventHandler.broadcastState();
        }
    }

    /**
     * Returns the call object whatever its result, so callers must check result themselves. The
     * lock is held across the network call, so a second caller waits until the first finishes.
     */
    public AccountCheckApiCall fetchAccount()
    {
        synchronized (lock)
        {
            AccountCheckApiCall apiCall = serviceApi.newDefaultAuthRequest();
            apiCall.run();

            return apiCall;
        }
    }

    /**
     * Blocks the caller for at least one second. Returns null when no ping finished in time or the
     * wait was interrupted.
     */
    public ServerInfo findFastestServer()
    {
        AppLog.debug("Finding Fastest Server");
        Context context = repository.context;
        ContentResolver cr = context.getContentResolver();

        // Keeps only rows whose BaseName column equals HostName.
        String servSelection = "BaseName = HostName";

        Cursor serversCursor = cr.query(VyprDataProvider.SERVERS_URI,
                VpnDataRepository.serverColumns, servSelection, null, null);

        ArrayList<ServerInfo> list = new ArrayList<ServerInfo>();
        while (serversCursor.moveToNext())
        {
            ServerInfo server = VpnDataRepository.cursorToServer(serversCursor);
            list.add(server);
        }
        // Sorts by ServerInfo's natural order, which fixes the order in which pings are submitted.
        Collections.sort(list);
        serversCursor.close();

        ServerInfo server = null;
        int numberOfWorkers = list.size();

        // One thread per server, so all the pings start at once; at least one, as a pool of none
        // can't be made when no server is stored.
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(numberOfWorkers, 1));
        CompletionService<PingTask> ecs = new ExecutorCompletionService<PingTask>(executor);

        ArrayList<PingTask> pingedHosts = new ArrayList<PingTask>();

        for (ServerInfo svr : list)
        {
            PingTask pingTask = new PingTask(this, svr);
            ecs.submit(pingTask);
        }

        try
        {
            // Waits a fixed second, then takes only the pings already finished; poll returns null
            // as soon as nothing more is complete, so slower hosts are left out.
            Thread.sleep(1000);

            // collect the results
            Future<PingTask> result = ecs.poll();
            while (result != null)
            {
                PingTask r = result.get();
                pingedHosts.add(r);
                result = ecs.poll();
            }
            // Ascending ping time puts the fastest first; for example, times 40.0 and 25.5 pick
            // the 25.5 server.
            Collections.sort(pingedHosts);
            if (pingedHosts.size() != 0)
            {
                server = pingedHosts.get(0).server;
            }
        }
        catch (InterruptedException e)
        {
            AppLog.logException(e);
        }
        catch (ExecutionException e)
        {
            AppLog.logException(e);
        }
        // Interrupts pings still running, so their threads do not outlive the call.
        executor.shutdownNow();

        // Maps the chosen server back to the first repository entry sharing its base name.
        return server != null ? (ServerInfo) repository.getServersByBaseName(server).get(0) : null;
    }

    /**
     * Captures the current remaining usage as the baseline; DataUsageTask reports ready once the
     * stored value differs from it.
     */
    public void scheduleDataUsageCheck()
    {
        long initialDataUsage = settings.getRemainingUbaData();
        ReadyCheck readyCheck = new DataUsageTask(this, initialDataUsage);
        RetryTask.schedule(readyCheck);
    }
}
