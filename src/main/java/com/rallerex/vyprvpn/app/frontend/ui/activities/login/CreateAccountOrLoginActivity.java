/*
 * Runs one screen in two modes, logging in to an existing account or creating a new one, chosen by
 * the loginMode flag. The constructor builds every listener and receiver once. onCreate wires the
 * views, reads the starting mode from the intent and registers receivers for session,
 * acknowledgement, confirmation and account-creation messages. onResume refills the fields and
 * calls updateModeViews, which relabels the screen and points the single main button at either the
 * login or the sign-up listener. The package-visible helpers onLoginResult, onCreateAccountSuccess
 * and setLoading act on results and read the view fields, so they need onCreate to have run first.
 */
package com.rallerex.vyprvpn.app.frontend.ui.activities.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallerex.vyprvpn.app.VpnApplication;
import com.rallerex.vyprvpn.app.common.EventTracker;
import com.rallerex.vyprvpn.app.common.MessageTypes;
import com.rallerex.vyprvpn.app.common.TrackingEvent;
import com.rallerex.vyprvpn.app.common.util.AppUtils;
import com.rallerex.vyprvpn.app.common.util.EolUtils;
import com.rallerex.vyprvpn.app.common.util.NextTaskResolver;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.frontend.PasswordFieldWatcher;
import com.rallerex.vyprvpn.app.frontend.ui.activities.ActivityMain;
import com.rallerex.vyprvpn.app.frontend.ui.activities.EOLActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprCallbackActivity;
import com.rallerex.vyprvpn.app.frontend.ui.dialogs.VyprDialogCallback;
import com.rallerex.vyprvpn.app.service.account2.VpnBusinessThread;
import com.rallerex.vyprvpn.beta.R;

/**
 * Login Activity provides ways to sign up or log in to an account
 */
public class CreateAccountOrLoginActivity extends BaseLoginActivity implements VyprCallbackActivity
{
   /** Username input */
   EditText usernameField;

   /** Password input */
   EditText passwordField;

   /** Background business thread */
   VpnBusinessThread businessThread;

   /**
    * Created for the password field in onCreate, and removed from that field in onLoginResult once
    * the session is valid.
    */
   PasswordFieldWatcher passwordFormatter;

   /** True in login mode, false in create account mode */
   boolean loginMode = false;

   /** Watches the username field */
   TextWatcher usernameWatcher;

   /** Watches the password field */
   TextWatcher passwordWatcher;

   /** Focus listener of the password field */
   View.OnFocusChangeListener passwordFocusListener;

   /** callbacks for login button in login mode */
   View.OnClickListener loginClickListener;

   /** callbacks for login button in create mode */
   View.OnClickListener createClickListener;

   /** callbacks for the password show/hide button */
   View.OnClickListener passwordToggleListener;

   /** callbacks for the mode switch text */
   View.OnClickListener switchClickListener;

   /** Show/hide password button */
   private TextView passwordToggle;

   /** Progress bar for showing async processes like creating or logging in an user */
   private ProgressBar progressBar;

   /** Text that switches activity mode between login and create modes */
   TextView switchText;

   /** Label shows instructional messaging */
   private TextView infoText;

   /** Login or create account button */
   Button loginButton;

   /** Text link for terms of service */
   private TextView termsText;

   /** Settings reference for retrieving username */
   private AppSettings settings;

   /** Receives user session updates */
   private BroadcastReceiver loginSuccessReceiver;

   /** Receives cmdAcknowledgeToast messages */
   private BroadcastReceiver acknowledgeToastReceiver;

   /** Receives cmdAcknowledgeDialog messages */
   private BroadcastReceiver acknowledgeDialogReceiver;

   /** Receives accountAlreadyConfirmed messages */
   private BroadcastReceiver alreadyConfirmedReceiver;

   /** Receives create account success messages */
   private BroadcastReceiver accountCreatedReceiver;

   /** Receives account unconfirmed messages */
   private BroadcastReceiver accountUnconfirmedReceiver;

   /**
    * Each listener and receiver holds this activity. Building them here lets onCreate attach them,
    * and lets updateModeViews swap the button between the login and sign-up listeners without
    * allocating new ones.
    */
   public CreateAccountOrLoginActivity()
   {
      usernameWatcher = new UsernameTextWatcher(this);
      passwordWatcher = new ValidationTextWatcher(this);
      passwordFocusListener = new FocusLostValidator(this);
      loginClickListener = new LogInClickListener(this);
      createClickListener = new SignUpClickListener(this);
      passwordToggleListener = new PasswordToggleClickListener(this);
      switchClickListener = new LoginModeSwitchListener(this);

      loginSuccessReceiver = new LoginStateReceiver(this);
      acknowledgeToastReceiver = new AcknowledgeMessageReceiver(this);
      acknowledgeDialogReceiver = new SimpleAlertReceiver(this);
      alreadyConfirmedReceiver = new AccountAlreadyConfirmedReceiver(this);
      accountCreatedReceiver=new RegistrationTrackingReceiver(this);
      accountUnconfirmedReceiver = new AccountUnconfirmedReceiver(this);
   }

   /**
    * Enables the login button only when both username and password are filled in
    */
   void updateLoginButtonState()
   {
      String username = usernameField.getText().toString();
      String password = passwordField.getText().toString();
      // The button is enabled only when both fields are non-empty. Whitespace counts as content,
      // so a single space in each field enables it.
      if (username.length() > 0 && password.length() > 0)
      {
         loginButton.setEnabled(true);
      }
      else
      {
         loginButton.setEnabled(false);
      }
   }

   /**
    * Opens the next screen when the session is valid, otherwise re-enables the login button
    */
   void onLoginResult()
   {
      // The spinner is hidden first in both outcomes, so the button label for the current mode is
      // restored before the screen is left or the button is re-enabled.
      setLoading(false);
      // Success is read from the stored session state, not from the broadcast. An invalid session
      // takes the else branch, which only re-enables the button.
      if (VpnApplication.getInstance().appSettings.isSessionValid())
      {
         // The watchers are detached and the keyboard is hidden before this screen is left.
         usernameField.removeTextChangedListener(usernameWatcher);
         passwordField.removeTextChangedListener(passwordFormatter);
         passwordField.removeTextChangedListener(passwordWatcher);
         configureSoftInput();

         // A non-empty next-task extra builds a back stack with the main screen under the resolved
         // activity. If the resolver returns null, only the main screen opens. Without the extra,
         // the end-of-life check chooses either the main screen with EOLActivity on top or the
         // main screen alone.
         String nextTask = getIntent().getStringExtra("LoginActivityFlagNextTask");
         if (!TextUtils.isEmpty(nextTask))
         {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            Intent mainIntent = new Intent(this, ActivityMain.class);
            // With NEW_TASK, CLEAR_TASK clears the activities already in the task, so pressing
            // back from the main screen does not return here.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            stackBuilder.addNextIntent(mainIntent);
            Class nextActivity = NextTaskResolver.resolve(nextTask);
            if (nextActivity != null)
            {
               stackBuilder.addNextIntent(new Intent(this, nextActivity));
            }
            stackBuilder.startActivities();
         }
         else if (EolUtils.isEndOfLife())
         {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            Intent mainIntent = new Intent(this, ActivityMain.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            stackBuilder.addNextIntent(mainIntent);
            stackBuilder.addNextIntent(new Intent(this, EOLActivity.class));
            stackBuilder.startActivities();
            finish();
         }
         else
         {
            Intent mainIntent = new Intent(this, ActivityMain.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
         }
      }
      else
      {
         // The login did not produce a valid session, so the button is enabled again for another
         // attempt.
         loginButton.setEnabled(true);
      }
   }

   /**
    * Continues to the account confirmation screen after the account was created
    */
   void onCreateAccountSuccess()
   {
      // Stops the spinner, hides the keyboard and records the creation event before opening the
      // confirmation screen. This activity is not finished here.
      setLoading(false);
      configureSoftInput();
      EventTracker.track(TrackingEvent.CREATE_ACCOUNT_SUCCESS);
      startActivity(new Intent(this, ConfirmAccountActivity.class));
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_create_account_or_login);

      settings = VpnApplication.getInstance().appSettings;

      usernameField = (EditText) findViewById(R.id.loginscreen_username);
      // Prefills the stored user name. onResume sets it again, and updateModeViews clears it in
      // create mode.
      usernameField.setText(VpnApplication.getInstance().appSettings.getUser());
      usernameField.addTextChangedListener(usernameWatcher);

      passwordField = (EditText) findViewById(R.id.loginscreen_password);
      passwordField.setTypeface(Typeface.DEFAULT);
      passwordField.setTransformationMethod(new PasswordTransformationMethod());
      // updateModeViews and togglePasswordVisibility compare against this exact input type value
      // to tell whether the field is masked.
      passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      passwordFormatter = new PasswordFieldWatcher(passwordField);
      PasswordFieldWatcher.attach(passwordField);
      passwordField.addTextChangedListener(passwordWatcher);
      passwordField.setOnFocusChangeListener(passwordFocusListener);

      if (AppUtils.isTelevision(this))
      {
         usernameField.requestFocus();
      }

      passwordField.setOnEditorActionListener(new SubmitOnEnterListener(this));

      loginButton = (Button) findViewById(R.id.loginscreen_login_button);
      // The login listener is set first. updateModeViews replaces it with the sign-up listener
      // whenever loginMode is false.
      loginButton.setOnClickListener(loginClickListener);

      passwordToggle = (TextView) findViewById(R.id.login_screen_activity_password_view_toggle);
      // The show/hide toggle starts hidden. updatePasswordToggle shows it once the field holds
      // text.
      passwordToggle.setVisibility(View.INVISIBLE);
      passwordToggle.setOnClickListener(passwordToggleListener);

      infoText = (TextView) findViewById(R.id.create_account_or_login_otherstate_textview_info);

      switchText = (TextView) findViewById(R.id.create_account_or_login_otherstate_textview_switch);

      // Increase touch area of the switch text
      View parent = (View) switchText.getParent();
      // The expansion is posted so it runs on a later turn of the UI message queue. By then the
      // switch text has been laid out and has bounds to enlarge.
      parent.post(new TouchDelegateExpander(this, parent));

      switchText.setOnClickListener(switchClickListener);
      switchText.setPaintFlags(switchText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

      progressBar = (ProgressBar) findViewById(R.id.progressBar);
      progressBar.getIndeterminateDrawable()
                 .setColorFilter(getResources().getColor(R.color.create_account_or_login_button_disabled_text), PorterDuff.Mode.SRC_IN);

      Intent intent = getIntent();
      // The intent extra can only turn login mode on. A missing extra keeps create mode.
      // onRestoreInstanceState runs after onCreate, so a saved mode overrides this result.
      if ((!loginMode) && (intent.getExtras() != null))
      {
         Bundle extras = intent.getExtras();
         loginMode = extras.getBoolean("LoginActivityBooleanFlag", false);
      }

      businessThread = VpnApplication.getInstance().vpnBusinessThread;

      termsText = (TextView)findViewById(R.id.create_account_or_login_tos);
      termsText.setMovementMethod(LinkMovementMethod.getInstance());
      termsText.setHighlightColor(Color.TRANSPARENT);//no highlight when tapping the link.

      // Finds the terms-of-service phrase in the full label and makes only that range clickable.
      // For example, if the phrase starts at index 30 and is 16 characters long, the span covers
      // 30 to 46 with the end exclusive. If the phrase is absent, the label and its click listener
      // are left unchanged.
      String text = termsText.getText().toString();
      String target = getString(R.string.terms_of_service);

      Spannable spanText = new SpannableString(termsText.getText());
      int targetStart = text.indexOf(target);
      if (targetStart != -1)
      {
         int targetEnd = targetStart + target.length();
         spanText.setSpan(new TermsOfServiceSpan(this), targetStart, targetEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         termsText.setText(spanText);

         termsText.setOnClickListener(new TermsOfServiceClickListener(this));
      }

      broadcastRegistry.register(MessageTypes.userSessionUpdate, loginSuccessReceiver);
      broadcastRegistry.register(MessageTypes.cmdAcknowledgeToast, acknowledgeToastReceiver);
      broadcastRegistry.register(MessageTypes.cmdAcknowledgeDialog, acknowledgeDialogReceiver);
      broadcastRegistry.register(MessageTypes.accountAlreadyConfirmed, alreadyConfirmedReceiver);
      broadcastRegistry.register(MessageTypes.accountCreated, accountCreatedReceiver);
      broadcastRegistry.register(MessageTypes.accountUnconfirmed, accountUnconfirmedReceiver);
   }

   /**
    * Saves the current mode
    * @param outState bundle containing instance memory to restore
    */
   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);

      // The key must match the one onRestoreInstanceState reads.
      outState.putBoolean("loginMode", loginMode);
   }

   /**
    * Restore login mode
    * @param savedInstanceState bundle containing instance memory to restore
    */
   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState)
   {
      super.onRestoreInstanceState(savedInstanceState);

      // An absent key means create mode. onResume then applies the restored mode through
      // updateModeViews.
      loginMode = savedInstanceState.getBoolean("loginMode", false);
   }

   /** Does nothing on this screen. */
   @Override
   public final void applyPortraitLock()
   {
   }

   @Override
   protected void onPause()
   {
      super.onPause();
      // Hides the keyboard each time the screen leaves the foreground.
      configureSoftInput();
   }

   /**
    * Sets field values and updates activity mode
    */
   @Override
   public void onResume()
   {
      super
              .onResume();
      // The fields are refilled from settings on every resume. The stored password is filled in
      // only when saving passwords is not disabled. updateModeViews runs last and, in create mode,
      // clears both fields again.
      usernameField.setText(VpnApplication.getInstance().appSettings.getUser());

      // Only fill in the password when it is stored
      if (!VpnApplication.getInstance().appSettings.isDontSavePasswordEnabled())
      {
         passwordField.setText(VpnApplication.getInstance().appSettings.getPassword());
      }
      // The toggle's visibility follows the password text just filled in.
      updatePasswordToggle();
      updateModeViews();
   }

   /**
    * Update show/hide password button based on content of password
    */
   final void updatePasswordToggle()
   {
      String password = passwordField.getText().toString();
      // Empty text hides the toggle and any text shows it, so an empty field never offers
      // show/hide.
      if (password.isEmpty())
      {
         passwordToggle.setVisibility(View.INVISIBLE);
      }
      else
      {
         passwordToggle.setVisibility(View.VISIBLE);
      }
   }

   /**
    * setLoading shows progress bar indeterminate progress spinner
    * @param showProgress indicates whether or not to hide the login button text and show the progress bar
    */
   void setLoading(boolean showProgress)
   {
      if (showProgress)
      {
         progressBar.setVisibility(View.VISIBLE);
         // The label is cleared so the spinner has the button area to itself. The else branch puts
         // back the label that matches the current mode.
         loginButton.setText("");
      }
      else
      {
         progressBar.setVisibility(View.INVISIBLE);
         loginButton.setText((loginMode) ? getString(R.string.createaccountorlogin_login_button) :
                 getString(R.string.createaccountorlogin_create_button));
      }
   }

   /**
    * Toggles input type and text label for password mask
    */
   final void togglePasswordVisibility()
   {
      // The selection is saved because changing the transformation method and input type can move
      // the cursor. It is restored at the end.
      int start = passwordField.getSelectionStart();
      int end = passwordField.getSelectionEnd();

      // The text password input type is treated as the masked state. This branch unmasks, and the
      // else branch masks again.
      if (passwordField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
      {
         passwordToggle.setText(getString(R.string.createaccountorlogin_password_view_toggle_text_hide));
         // Removing the transformation shows the plain characters. The visible-password variation
         // also makes the next call see the field as unmasked and take the masking branch.
         passwordField.setTransformationMethod(null);
         passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      }
      else
      {
         passwordToggle.setText(getString(R.string.createaccountorlogin_password_view_toggle_text_show));
         passwordField.setTransformationMethod(new PasswordTransformationMethod());
         passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }

      // For example, with the cursor after the fourth character, start and end are both 4 and the
      // cursor returns to that spot.
      passwordField.setSelection(start, end);
   }

   /**
    * Update activity views based on mode
    */
   final void updateModeViews()
   {
      // Login mode shows the stored user and password and forces the field back to masked. Create
      // mode clears both fields and unmasks the password, so a new password is visible as it is
      // typed.
      if (loginMode)
      {
         infoText.setText(getString(R.string.createaccountorlogin_need_account));
         switchText.setText(getString(R.string.createaccountorlogin_sign_up_underline));
         loginButton.setText(getString(R.string.createaccountorlogin_login_button));
         usernameField.setText(settings.getUser());
         usernameField.setHint(R.string.createaccountorlogin_login_username_hint);

         // togglePasswordVisibility flips the current state. It is called only when the field is
         // not already masked, because an unconditional call would unmask a masked field.
         if (passwordField.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
         {
            togglePasswordVisibility();
         }
         passwordField.setHint(R.string.createaccountorlogin_login_password_hint);
         if (!VpnApplication.getInstance().appSettings.isDontSavePasswordEnabled())
         {
            passwordField.setText(VpnApplication.getInstance().appSettings.getPassword());
         }

         termsText.setVisibility(View.INVISIBLE);

         // Swapping this listener is what makes the same button log in here and sign up in create
         // mode.
         loginButton.setOnClickListener(loginClickListener);
      }
      else
      {
         infoText.setText(getString(R.string.createaccountorlogin_already_have));
         switchText.setText(getString(R.string.createaccountorlogin_log_in_underline));

         loginButton.setText(getString(R.string.createaccountorlogin_create_button));
         usernameField.setHint(R.string.createaccountorlogin_create_username_hint);
         usernameField.setText("");

         // Mirrors the check above: only a masked field is toggled, which leaves it unmasked.
         if (passwordField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
         {
            togglePasswordVisibility();
         }
         passwordField.setHint(R.string.createaccountorlogin_create_password_hint);
         passwordField.setText("");

         termsText.setVisibility(View.VISIBLE);

         loginButton.setOnClickListener(createClickListener);
      }
   }

   /**
    * Hide soft keyboard
    */
   @Override
   protected final void configureSoftInput()
   {
      InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
      // The password field's window token picks the window whose keyboard is hidden, and flag 0
      // asks for no special behavior. The superclass then does its own soft-input setup.
      inputManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

      super.configureSoftInput();
   }

   /**
    * Translate dialog tag to dialog callback reference
    * @param tag fragment tag
    * @return a callback listener object
    */
   @Override
   public final VyprDialogCallback getDialogsCallbacks(String tag)
   {
      // Only the already-confirmed dialog tag resolves, to the same static listener
      // ConfirmAccountActivity uses. Any other tag returns null.
      switch(tag)
      {
         case "accountAlreadyConfirmedDialog": return ConfirmAccountActivity.alreadyConfirmedDialog;
         default: return null;
      }
   }
}
