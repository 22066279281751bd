package com.rallerex.vyprvpn.app.frontend.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.appboy.Appboy;
import com.rallerex.vyprvpn.app.MobileTrackingInitializer;
import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.ApptentiveLifecycle;
import com.rallerex.vyprvpn.app.common.BroadcastRegistry;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ContactSupportActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.EOLActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.WebViewActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.ConfirmAccountActivity;
import com.rallerex.vyprvpn.app.frontend.ui.activities.login.CreateAccountOrLoginActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.AccountExpiringWarningDialog;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.NonRecurringAccountExpiredDialogFragment;
import com.rallerex.vyprvpn.app.service.account2.ConnectionEvent;
import com.rallerex.vyprvpn.beta.R;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The base class for an activity that contains system-level elements of the VPN app.
 *
 */
public abstract class VyprActivity extends AppCompatActivity {
	/**
	 * The activity that was most recently created, started or resumed.
	 */
	private static VyprActivity currentActivity;
	/**
	 * Registers events broadcast by the background service and delivers them to registered
	 * event receivers.
	 */
	public BroadcastRegistry broadcastRegistry;

	/**
	 * Initializes the activity, or sends the user to the login screen if no user is logged in.
	 *
	 * @param savedInstanceState The state bundle from the previous instance of the activity, if it
	 *                           exists. Null values mean that this is the first time that the
	 *                           activity was run.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the login check, so returnToHome has an activity even when this one is
		// finishing.
		currentActivity = this;

		// Login, account confirmation, support and EOL screens must stay reachable while logged
		// out. Every other screen is replaced by the login screen.
		if (!(this instanceof CreateAccountOrLoginActivity || this instanceof ConfirmAccountActivity
				|| this instanceof ContactSupportActivity || this instanceof EOLActivity)
				&& !VpnApplication.getInstance().appSettings.isSessionValid()) {
			Intent landingIntent = new Intent(this, CreateAccountOrLoginActivity.class);
			// CLEAR_TASK with NEW_TASK drops the whole back stack, so Back cannot reach a screen
			// that needs a login.
			landingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			landingIntent.putExtra("LoginActivityBooleanFlag", true); //login flag
			startActivity(landingIntent);
			finish();
			// finish() inside onCreate sends the activity straight to onDestroy. As a result,
			// onPostResume and onPause, which use broadcastRegistry, are not reached.
			return;
		}

		applyPortraitLock();

		Context currentContext = getApplicationContext();
		MobileAppTracker tracker = MobileAppTracker.init(currentContext,
				currentContext.getResources().getString(R.string.mat_advertiser_id),
				currentContext.getResources().getString(R.string.mat_conversation_key));

		if (VpnApplication.getInstance().appSettings.isSessionValid()) {
			tracker.setExistingUser(true);
		}
		new MobileTrackingInitializer(currentContext, tracker).run();

		// Receivers are only recorded here. They start receiving in onPostResume through
		// registerAll and stop in onPause through unregisterAll.
		broadcastRegistry = new BroadcastRegistry(this);
		//Cache the launch intent for later keeping in mind that it could be empty or null.
		launchIntent = this.getIntent();
		broadcastRegistry.register(MessageTypes.getPermission, permissionReceiver);
		broadcastRegistry.register(MessageTypes.cmdRequestCloseUi, closeUiReceiver);
		broadcastRegistry.register(MessageTypes.cmdAcknowledgeToast, alertMessageReceiver);
		broadcastRegistry.register(MessageTypes.cmdAcknowledgeDialog, simpleAlertReceiver);
		broadcastRegistry.register(MessageTypes.userAccountExpired, accountExpiredReceiver);
		broadcastRegistry.register(MessageTypes.errCreatingVirtualInterface, vpnErrorReceiver);
		broadcastRegistry.register(MessageTypes.deviceNotConnectedToNetwork, noNetworkReceiver);
		broadcastRegistry.register(MessageTypes.accountLockedError, accountLockReceiver);
	}

	/**
	 * Locks the activity into portrait mode when the application's preference asks for it and the
	 * device is not a television.
	 */
	public void applyPortraitLock() {
		// Televisions are never locked, whatever the resource says.
		boolean enableScreenLock = getResources().getBoolean(R.bool.lock_in_portrait_mode);

		if (enableScreenLock && (!AppUtils.isTelevision(this))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * If the persistent delayed Apptentive events list is not empty, flush it by triggering all
	 * the queued events.
	 */
	public final void flushDelayedEvents() {
		// Read and written under the same key and ',' argument, so both calls must change
		// together. Nothing stored gives an empty list and no events.
		List<String> queuedEvents =
				VpnApplication.getInstance().appSettings.userPrefs.getStringList(
						"apptenvive_events", new ArrayList<String>(), ",");

		for ( String eventName : queuedEvents ) {
			AppLog.debug("Apptentive", "delayed event: " + eventName);
			ApptentiveLifecycle.engageEvent(this, eventName);
		}

		// Cleared only after every event was engaged. If engageEvent throws, the stored list stays
		// and is replayed on the next flush.
		VpnApplication.getInstance().appSettings.userPrefs.putStringList(
					"apptenvive_events", new ArrayList<String>(), ",");
	}

	/**
	 * Handles delivery of new intents to a running launch activity.
	 */
	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		// Replacing the cache makes onPostResume relay the new intent's action rather than the one
		// from creation.
		launchIntent = intent;
	}

	/**
	 * Processes the result of an activity has been terminated. It is important to deal with this in the case
	 * of the VPN permissions activity, since we need to determine whether the user has granted permission to the VPN interface to
	 * function. This boolean response determines whether or not to continue with the connection process.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11 is the request code of the VPN permission activity
		if (requestCode == 11) {
			// Any result other than RESULT_OK counts as denial, including a cancelled dialog.
			if (resultCode != Activity.RESULT_OK) {
				VpnApplication.getInstance().vpnBusinessThread.eventHandler.postEvent(ConnectionEvent.PERMISSION_DENIED, null, null);
			} else {
				VpnApplication.getInstance().vpnBusinessThread.eventHandler.postEvent(ConnectionEvent.MANUAL_PERMISSION_GRANTED, null, null);
			}
		} else {
			// Other request codes take the default path, which still delivers results to
			// fragments.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Opens the Appboy session. Part of activity lifecycle.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Also set in onCreate and onResume, so the field follows whichever activity most recently
		// came to the front.
		currentActivity = this;
		// Appboy Integration
		Appboy.getInstance(this).openSession(this);
	}

	/**
	 * Executes actions required when the activity is resumed. Part of activity lifecycle.
	 */
	@Override
	protected void onResume() {
		super.onResume();

        MobileAppTracker tracker = MobileAppTracker.getInstance();
        tracker.setReferralSources(this);
        tracker.measureSession();

		Adjust.onResume();
		currentActivity = this;

		// Repeats the onCreate login check, so a login state that changed while this activity was
		// in the background is caught on return.
		if (!(this instanceof ContactSupportActivity || this instanceof CreateAccountOrLoginActivity
				|| this instanceof ConfirmAccountActivity || this instanceof EOLActivity)
				&& !VpnApplication.getInstance().appSettings.isSessionValid()) {
			Intent landingIntent = new Intent(this, CreateAccountOrLoginActivity.class);
			// Unlike onCreate, this uses CLEAR_TOP and does not return, so the rest of the resume
			// sequence still runs.
			landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			landingIntent.putExtra("LoginActivityBooleanFlag", true); //login flag
			startActivity(landingIntent);
			finish();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		//Register for events broadcast by the background service.
		broadcastRegistry.registerAll();
		//Handle the intent that launched the activity.
		hasActionIntent = false;

		// Each launch intent is handled at most once. It is cleared after the check, so a later
		// resume does not relay the same action again.
		if (launchIntent != null && launchIntent.getExtras() != null) {
 			Intent actionIntent = launchIntent.getParcelableExtra("ActionIntent");

			// Only the nested ActionIntent extra is relayed, never the launch intent itself.
			if (actionIntent != null) {
				hasActionIntent = true;

				//Relay the action intent to the background service.
				Context appContext = getApplicationContext();
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(actionIntent);
			}

			launchIntent = null;
		}
	}

	/**
	 * Executes actions required when the activity is paused. Part of activity lifecycle.
	 */
	@Override
	protected void onPause() {
		// Unregistered before super.onPause, so service broadcasts stop reaching a paused
		// activity.
		broadcastRegistry.unregisterAll();
		//Cancel the application's pending timer tasks and start over with a fresh timer.
		VpnApplication application = VpnApplication.getInstance();
		// A cancelled java.util.Timer cannot schedule new tasks, so a fresh Timer must replace it
		// before scheduleTimer is called.
		application.timer.cancel();
		application.timer.purge();

		application.timer = new Timer();
		application.scheduleTimer(0L);

		super.onPause();
		Adjust.onPause();
	}

	/**
	 * Closes the Appboy session. Part of activity lifecycle.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Appboy Integration
		Appboy.getInstance(this).closeSession(this);
	}

	/**
	 * Sends the user to the device's home screen.
	 */
	public static void returnToHome() {
		// Does nothing until some VyprActivity has been created.
		if (currentActivity != null) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK is needed because the home screen runs outside this app's task.
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			currentActivity.startActivity(startMain);
		}
	}

	/**
	 * Displays a message as a toast.
	 *
	 * @param message The message text to display.
	 */
	public final void showToast(final String message) {
		Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Launches a popup dialog that will display an alert about account expiration.
	 */
	public final void showAccountDialog(boolean isAccountExpired) {
		if (isAccountExpired) {
			DialogFragment accountExpiredDialog =
					NonRecurringAccountExpiredDialogFragment.newInstance();
			// Each dialog has its own tag, so the fragment manager can tell them apart.
			accountExpiredDialog.show(
					getSupportFragmentManager(), "NonRecurringAccountExpiredDialog");
		} else {
			DialogFragment expiringDialog = AccountExpiringWarningDialog.newInstance();
			expiringDialog.show(getSupportFragmentManager(), "AccountExpiringWarningDialog");
		}
	}

	/**
	 * Opens a URI after appending UTM tracking parameters as a new query string.
	 *
	 * @param uri The URI to open.
	 */
	public final void openUrlWithUtmPath(final String uri,
									  final String pageFriendlyName,
									  final String linkFriendlyName) {
		// Use only for a URI without a query string. Parameters are inserted without URL encoding.
		// Example: "/p" with "home" and "buy" gives "/p?utm_source=android-vyprvpn-<version
		// label>&utm_medium=application&utm_content=home&utm_campaign=buy". Locale.US keeps the
		// format independent of the device locale.
		String url = String.format(Locale.US, "%1$s?utm_source=android-vyprvpn-%2$s" +
						"&utm_medium=application&utm_content=%3$s&utm_campaign=%4$s", uri,
				AppUtils.getVersionLabel(this, true, true), pageFriendlyName, linkFriendlyName);

		openUrl(url);
	}

	/**
	 * Opens a URI after appending UTM tracking parameters to its existing query string.
	 *
	 * @param uri The URI to open.
	 */
	public final void openUrlWithUtmQuery(final String uri,
									  final String pageFriendlyName,
									  final String linkFriendlyName) {
		// The URI must already contain '?', because the parameters are joined with '&' only.
		String url = String.format(Locale.US, "%1$s&utm_source=android-vyprvpn-%2$s" +
						"&utm_medium=application&utm_content=%3$s&utm_campaign=%4$s", uri,
				AppUtils.getVersionLabel(this, true, true), pageFriendlyName, linkFriendlyName);

		openUrl(url);
	}

	/**
	 * Opens a URI, either in the internal web view or in an external browser.
	 *
	 * @param uri The URI to open.
	 */
	public final void openUrl(final String uri) {
		// use the internal webview when external browsers are disabled
		if (getResources().getBoolean(R.bool.no_external_browser)) {
			WebViewActivity.launch(this, uri);
		} else {
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(web);
		}
	}

	/**
	 * Keeps the software keyboard hidden for this activity's window.
	 */
	protected void configureSoftInput() {
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * The receiver that handles system permissions requests.
	 */
	private BroadcastReceiver permissionReceiver = new PermissionResultReceiver(this);
	/**
	 * The receiver that handles the request to close the UI to return to
	 * the Home Screen.
	 */
	private BroadcastReceiver closeUiReceiver = new CloseUiReceiver(this);
	/**
	 * The receiver that displays simple popup alerts.
	 */
	private BroadcastReceiver alertMessageReceiver = new AlertMessageReceiver(this);
	/**
	 * The receiver that displays messages in dialog boxes.
	 */
	private BroadcastReceiver simpleAlertReceiver = new SimpleAlertReceiver(this);
	/**
	 * The receiver that handles errors from the VPN driver.
	 */
	private BroadcastReceiver vpnErrorReceiver = new VpnErrorReceiver(this);
	/**
	 * The receiver that displays account lockout notices.
	 */
	private BroadcastReceiver accountLockReceiver = new AccountLockReceiver(this);
	/**
	 * The receiver that displays notices regarding a UBA account whose lifetime has expired.
	 */
	private BroadcastReceiver accountExpiredReceiver = new AccountExpiredReceiver(this);
	/**
	 * The receiver that informs the application of the lack of network connectivity.
	 */
	private BroadcastReceiver noNetworkReceiver = new NoNetworkReceiver(this);

	/**
	 * The cached intent that launched the activity.
	 */
	private Intent launchIntent = null;
	/**
	 * Indicates whether the launch intent carried an action intent that was relayed to the
	 * background service.
	 */
	private boolean hasActionIntent = false;
}
