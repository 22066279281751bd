/*
 * String constants shared by senders and receivers, so both sides use the same text for a
 * broadcast or an extra. Each value equals its constant's name, and all values differ. Two
 * broadcasts sharing one string would reach each other's receivers, so a new constant needs a new
 * string. Most names are camelCase; only the two ACTION_ constants are upper case. The class has
 * no logic.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * Actions of the local broadcasts between the business logic and the screens, and the names of
 * their extras.
 */
public final class MessageTypes {
    /**
     * ActivityMain registers its AccountExpiredReceiver for this action.
     */
    public static final String ACTION_ACCOUNT_EXPIRED = "ACTION_ACCOUNT_EXPIRED";
    /**
     * ActivityMain registers its LoginRetryReceiver for this action.
     */
    public static final String ACTION_AUTH_ERROR = "ACTION_AUTH_ERROR";
    public static final String accountAlreadyConfirmed = "accountAlreadyConfirmed";
    public static final String accountConfirmed = "accountConfirmed";
    public static final String accountCreated = "accountCreated";
    public static final String accountLockedError = "accountLockedError";
    public static final String accountUnconfirmed = "accountUnconfirmed";
    public static final String cmdAcknowledgeDialog = "cmdAcknowledgeDialog";
    public static final String cmdAcknowledgeToast = "cmdAcknowledgeToast";
    public static final String cmdRequestCloseUi = "cmdRequestCloseUi";
    public static final String cmdUserLogin = "cmdUserLogin";
    public static final String connectionStateUpdate = "connectionStateUpdate";
    public static final String deviceNotConnectedToNetwork = "deviceNotConnectedToNetwork";
    public static final String errCreatingVirtualInterface = "errCreatingVirtualInterface";
    public static final String error403 = "error403";
    public static final String feedbackSendingResult = "feedbackSendingResult";
    public static final String getPermission = "getPermission";
    public static final String logEvent = "logEvent";
    public static final String networksStateUpdate = "networksStateUpdate";
    public static final String pingResult = "pingResult";
    public static final String resendConfirmationResponse = "resendConfirmationResponse";
    public static final String serverHostName = "serverHostName";
    public static final String serverListUpdated = "serverListUpdated";
    public static final String serverPingUpdate = "serverPingUpdate";
    public static final String targetServerChanged = "targetServerChanged";
    /**
     * ActivityMain listens for this with MainStateReceiver. Its busy dialog text comes from
     * connectionStatus.message, not from the broadcast.
     */
    public static final String updateBusy = "updateBusy";
    public static final String updateIps = "updateIps";
    /**
     * ActivityMain registers MenuRefreshReceiver for this one.
     */
    public static final String updateLoginData = "updateLoginData";
    public static final String userAccountExpired = "userAccountExpired";
    public static final String userAuthArgPassword = "userAuthArgPassword";
    public static final String userAuthFailure = "userAuthFailure";
    public static final String userAuthSuccess = "userAuthSuccess";
    /**
     * ActivityMain registers DismissDialogReceiver for this one.
     */
    public static final String userSessionUpdate = "userSessionUpdate";
    public static final String vpnByteCountSpeed = "vpnByteCountSpeed";
    public static final String webPanelUpgradeToUnlimitedResponse = "webPanelUpgradeToUnlimitedResponse";
    public static final String webPanelUriResponse = "webPanelUriResponse";

    /**
     * Private, so the class serves only as a namespace for the constants.
     */
    private MessageTypes() {
    }
}
