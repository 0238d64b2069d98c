/*
 * Hosts the login screens in one container and decides which one to show: fingerprint, PIN or
 * password login for a remembered account, a username/password form for anyone else, login
 * options, or a full-screen account-locked error. Fragments report back through the listener
 * callbacks. onLoginWithCredentials wraps their credentials in security metadata, adds the ADS
 * loader status and posts a CompletedAccountCredentialEvent. Failures from the challenge params,
 * the event subscriber and the fragments go through showFailureMessage, which either starts a
 * dedicated activity, swaps the fragment, or hands the message to the visible login fragment. The
 * remembered-user state singleton is read to choose a fragment and written when a user logs in or
 * switches accounts. Subscriptions and broadcast observers are set up in onCreate and removed in
 * onDestroy.
 */
package com.paypal.android.foundation.presentation.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import bolts.Task;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.auth.AccountCredentialsSecurityMetadata;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.data.DataUtils;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.SecurityFailureMessage;
import com.paypal.android.foundation.core.model.ServiceMessage;
import com.paypal.android.foundation.i18n.FoundationI18n;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.model.AccountPermissions;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.AccountCredentialsChallengeParams;
import com.paypal.android.foundation.presentation.KeepMeLoggedInConsentHelper;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.AuthCodeUtils;
import com.paypal.android.foundation.presentation.Utils.MiscUtils;
import com.paypal.android.foundation.presentation.config.DeveloperConfigState;
import com.paypal.android.foundation.presentation.config.PresentationConfig;
import com.paypal.android.foundation.presentation.event.CompletedAccountCredentialEvent;
import com.paypal.android.foundation.presentation.event.CompletedAccountRecoveryEvent;
import com.paypal.android.foundation.presentation.event.CompletedOnboardingEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.PresentAccountCredentialEvent;
import com.paypal.android.foundation.presentation.fragment.CredentialsFragment;
import com.paypal.android.foundation.presentation.fragment.FoundationBaseFragment;
import com.paypal.android.foundation.presentation.fragment.FullScreenErrorFragment;
import com.paypal.android.foundation.presentation.fragment.LoginOptionsFragment;
import com.paypal.android.foundation.presentation.fragment.RememberedUserFingerprintFragment;
import com.paypal.android.foundation.presentation.fragment.RememberedUserFragment;
import com.paypal.android.foundation.presentation.fragment.RememberedUserPasswordLoginFragment;
import com.paypal.android.foundation.presentation.fragment.RememberedUserPinLoginFragment;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.AuthCodeWebViewParams;
import com.paypal.android.foundation.presentation.policy.AdsSecurityPolicy;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.BiometricUserState;
import com.paypal.android.foundation.presentation.state.LoginTypesEnum;
import com.paypal.android.foundation.presentation.state.RememberedUserState;
import com.paypal.android.foundation.presentationcore.fragment.CommonDialogFragment;
import com.paypal.android.foundation.presentationcore.views.RobotoTextView;

import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Activity used to present login based UIs from various fragments: username/password credentials,
 * remembered user PIN or password login, fingerprint login and login options.
 */
public class AccountCredentialsActivity extends FoundationPresentationActivity<AccountCredentialsChallengeParams>
    implements CredentialsFragment.CredentialsFragmentListener, RememberedUserPinLoginFragment.RememberedUserPinLoginFragmentListener,
    RememberedUserPasswordLoginFragment.RememberedUserPasswordLoginFragmentListener,
    FullScreenErrorFragment.FullScreenErrorFragmentListener, LoginOptionsFragment.LoginOptionsFragmentListener,
    RememberedUserFingerprintFragment.RememberedUserFingerprintFragmentListener, CommonDialogFragment.CommonDialogFragmentListener {

    private static final DebugLogger L = DebugLogger.getLogger(AccountCredentialsActivity.class);

    // For representing on-boarding intent
    private static final String DEFAULT_SIGNUP_LINK = "https://www.wallet.example/%s/signup/account";
    private static final String NATIVE_SIGNUP_LINK = "wallet://onboarding? {version :1.0}";
    /**
     * Request codes that onActivityResult tells apart. The native sign-up case has no break, so it
     * also runs the recovery branch.
     */
    private static final int REQUEST_CODE_NATIVE_SIGN_UP = 1;
    private static final int PASSWORD_RECOVERY_REQUEST_CODE = 2;
    /**
     * These intent extra keys work as a pair. When the tag extra equals LOGIN_OPTIONS_FRAGMENT and
     * the bundle extra is present, onCreate opens login options with that bundle as its arguments.
     * onBackPressed strips both extras before it restarts the activity.
     */
    private static String FRAGMENT_TAG_KEY = "FRAGMENT_TAG_KEY";
    private static String FRAGMENT_BUNDLE_KEY = "FRAGMENT_BUNDLE_KEY";

    /**
     * Saved-state key, written only while the full action bar is showing. A missing key reads back
     * as false on restore.
     */
    private static final String STATE_ACTION_BAR_VISIBLE = "ACTION_BAR_VISIBLE";

    /**
     * Set by the forgot-password callback before any URL is built. getReturnURI reads it to choose
     * the phone-recovery redirect.
     */
    private boolean mIsPhonePasswordLoginTab;
    /**
     * Set in showFullLoginActionBar and saved in onSaveInstanceState, so a recreated activity can
     * show the action bar again.
     */
    private boolean mActionBarVisible;
    /**
     * Rebuilt on every resume, on switch user and on a failure event. onLoginWithCredentials reads
     * its loader status.
     */
    private AdsSecurityPolicy mAdsSecurityPolicy;

    /**
     * Static, so it is shared by every instance in the process. Once it is true, the background
     * formatter setup is not scheduled again.
     */
    static boolean localeFormattersInitialized;
    private DeveloperConfigActivity.DeveloperConfigHelper mDebugConfigHelper;
    /**
     * Created in subscribeAndRegisterToEvents and unregistered in onDestroy, which dereferences it
     * without a check, so onDestroy relies on onCreate having run.
     */
    private EventSubscriber subscriber;
    /**
     * Set from the credentials type in onLoginWithCredentials. It is null for any type the switch
     * does not list.
     */
    private LoginTypesEnum loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String fragmentTagName = intent.getStringExtra(FRAGMENT_TAG_KEY);
        Bundle fragmentBundle = intent.getBundleExtra(FRAGMENT_BUNDLE_KEY);

        // There are three start paths. An intent asking for login options shows them with its
        // bundle, whatever the saved state. A fresh start chooses a fragment by account state. A
        // recreation leaves fragment restoring to the fragment manager and only brings back the
        // action bar.
        if(fragmentTagName != null && fragmentBundle != null && fragmentTagName.equals("LOGIN_OPTIONS_FRAGMENT")) {
            onClickLoginOption(fragmentBundle);
        } else if (savedInstanceState == null) {
            showFragmentByAccountState();
        } else {
            if (savedInstanceState.getBoolean(STATE_ACTION_BAR_VISIBLE)){
                showFullLoginActionBar();
            }
        }
        // Subscribing here pairs with the unregistering in onDestroy, so listeners live exactly as
        // long as the activity.
        subscribeAndRegisterToEvents();
        mDebugConfigHelper = DeveloperConfigActivity.DeveloperConfigHelper.createDeveloperConfigHelper();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failure carried in by the challenge params is shown on each resume until onStop clears
        // it. Coming back after a stop therefore does not repeat it.
        if (challengeParams != null && challengeParams.getFailureMessage() != null) {
            showFailureMessage(challengeParams.getFailureMessage());
        }
        // Attestation data is refreshed only when the assessor reports it has no valid data.
        if (!FoundationCore.getDeviceCompatibilityAssessor().hasValidAttestationData()) {
            FoundationCore.getDeviceCompatibilityAssessor().refreshAttestationData();
        }
        loadAdsPolicy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This runs after every resume. Unless the fingerprint, login options or full screen error
        // fragment is attached, the container is re-chosen from the remembered-user state. The
        // fingerprint prompt is therefore not restarted on each resume, but any other fragment shown here is replaced.
        if(getCurrentFragmentByTag("remembered.fingerprint.login.fragment") == null
            && getCurrentFragmentByTag("LOGIN_OPTIONS_FRAGMENT") == null
            && getCurrentFragmentByTag("FULL_SCREEN_ERROR_FRAGMENT") == null){
            // On a fresh start this runs after onCreate has already chosen a fragment, so the
            // choice by account state is made a second time.
            showFragmentByAccountState();
        }
    }

    private void loadAdsPolicy() {
        mAdsSecurityPolicy = new AdsSecurityPolicy(this);
        // Each call replaces the previous policy object. With no challenge params, a null
        // challenge id is passed.
        mAdsSecurityPolicy.applyPolicy(challengeParams == null ? null : challengeParams.getAdsChallengeId());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (challengeParams != null) {
            // Clearing here keeps onResume from showing the same failure again after the user
            // returns.
            challengeParams.clearFailureMessage();
        }
    }

    /**
     * Create an event subscription required by the activity.
     */
    private void subscribeAndRegisterToEvents() {
        subscriber = new EventSubscriber() {
            /**
             * Updates the challenge params when the credentials challenge is presented again
             * while this activity is shown, and shows any failure message it carries.
             *
             * @param event
             */
            public void onEvent(PresentAccountCredentialEvent event) {
                hideProgressIndicator();
                CommonContracts.requireNonNull(challengeParams);
                // The event's params replace the activity's. Later resumes, KMLI checks and the
                // full-screen error handler read the new ones.
                challengeParams = event.getChallengeParams();
                FailureMessage failureMessage = challengeParams.getFailureMessage();

                if (failureMessage != null) {
                    showFailureMessage(failureMessage);
                    // Initiating ad during failure, to assure that we get new challenge-id
                    loadAdsPolicy();
                }
            }
        };

        subscriber.register();
        registerEventListeners();
    }

    private void registerEventListeners(){
        // Two broadcasts drive fingerprint login: the in-progress one shows a spinner, and the
        // completed one carries the protocol and payload extras read below.
        Events.addObserver(this, "fingerprintLoginChallengeInprogress", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showProgressIndicator();
            }
        });
        Events.addObserver(this, "fingerprintLoginChallengeCompleted", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hideProgressIndicator();
                String protocol = intent.getStringExtra("fingerprintBiometricProtocol");
                String responsePayload = intent.getStringExtra("fingerprintBiometricMessage");
                AccountCredentials accountCredentials = null;

                // The protocol string is matched case-insensitively against each protocol's auth
                // value. Native biometric builds native credentials, and either FIDO variant
                // builds FIDO credentials that keep the protocol string.
                if (BiometricProtocol.NATIVE_BIOMETRIC.getMfsAuthValue().equalsIgnoreCase(protocol)) {
                    accountCredentials = AccountCredentials.createCredentialsWithNativeBiometric(responsePayload);
                } else if (BiometricProtocol.FIDO_UAF.getMfsAuthValue().equalsIgnoreCase(protocol) ||
                    BiometricProtocol.FIDO_OSTP.getMfsAuthValue().equalsIgnoreCase(protocol)) {
                    accountCredentials = AccountCredentials.createCredentialsWithFido(protocol, responsePayload);
                } else { // Should be in else{} block, since previous two conds. are valid use cases.
                    CommonContracts.ensureShouldNeverReachHere();
                }
                // Fingerprint results take the same path as typed credentials: the error bar is
                // hidden, the failure is cleared, progress is shown and the completion event is
                // posted.
                onLoginWithCredentials(accountCredentials);
            }
        });
    }

    private void unRegisterEventListeners(){
        // Observers are removed by the same names they were added under in registerEventListeners.
        Events.removeObserver(this, "fingerprintLoginChallengeInprogress");
        Events.removeObserver(this, "fingerprintLoginChallengeCompleted");
    }

    @Override
    public void onDestroy() {
        subscriber.unregister();
        unRegisterEventListeners();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_credentials;
    }

    private void showFragmentByAccountState() {
        // A user counts as remembered when the stored account id is non-null and non-empty. A
        // missing id leads to the plain credentials form.
        Boolean isRememberUser = isUserRemembered(AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountId());
        // The checks run in priority order: fingerprint if the device has biometrics and the user
        // enrolled, then PIN if PIN consent was accepted, then remembered password. For example, a
        // remembered account with no biometric enrollment but accepted PIN consent gets the PIN
        // fragment.
        if(isRememberUser && isFingerprintAvailable()) {
            RememberedUserFingerprintFragment rememberedUserFingerprintFragment = RememberedUserFingerprintFragment.newInstance();
            safeFragmentReplace(R.id.credentials_container, rememberedUserFingerprintFragment,
                "remembered.fingerprint.login.fragment");
        } else if (isRememberUser && AuthRememberedStateManager.getInstance().getPinUserState().getEnablePinConsentAccepted()) {
            RememberedUserPinLoginFragment rememberedUserPinLoginFragment = new RememberedUserPinLoginFragment();
            safeFragmentReplace(R.id.credentials_container, rememberedUserPinLoginFragment, "REMEMBERED_PIN_LOGIN_FRAGMENT");
        } else if (isRememberUser) {
            RememberedUserPasswordLoginFragment passwordFragment = new RememberedUserPasswordLoginFragment();
            safeFragmentReplace(R.id.credentials_container, passwordFragment, "REMEMBERED_PASSWORD_LOGIN_FRAGMENT");
        } else {
            // No remembered user, so load credentials view. Locales data is loaded in background.
            CredentialsFragment credentialsFragment = new CredentialsFragment();
            safeFragmentReplace(R.id.credentials_container, credentialsFragment, "CREDENTIALS_FRAGMENT");
            if (!localeFormattersInitialized) {
                // Formatter setup uses the default locale and its country. It runs off the main
                // thread as a Bolts task whose result is not awaited.
                Task.callInBackground(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        FoundationI18n
                            .setupFormatters(getApplicationContext(), Locale.getDefault(), Locale.getDefault().getCountry());
                        return null;
                    }
                });
                // The flag is set as soon as the task is scheduled, so a second call made before
                // setup finishes schedules nothing more.
                localeFormattersInitialized = true;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the true case is written. Restoring reads a missing key as false, which gives the
        // same result.
        if (mActionBarVisible) {
            outState.putBoolean(STATE_ACTION_BAR_VISIBLE, true);
        }
    }

    @Override
    public void onFailureMessage(FailureMessage failureMessage) {
        // Fragments report failures straight to the base class display. This skips the routing in
        // this class's showFailureMessage override, such as the 2FA activities and the
        // locked-account screen.
        super.showFailureMessage(failureMessage);
    }

    private void showFullLoginActionBar(){
        mActionBarVisible = true;
        showActionBar(null, null, true);
    }

    private boolean isFingerprintAvailable(){
        FoundationBiometric fb = FoundationBiometric.getInstance();
        BiometricUserState biometricUserState = AuthRememberedStateManager.getInstance().getBiometricUserState();
        // Gives true only when the biometric singleton exists, reports biometrics available, the
        // stored biometric state exists and that state has enrolled. Any other case returns false.
        if(fb != null && fb.isBiometricAvailable() && biometricUserState != null){
            return biometricUserState.hasEnrolled();
        }

        return false;
    }

    private Boolean isUserRemembered(String accountId){
        return accountId != null && !TextUtils.isEmpty(accountId);
    }

    public Boolean shouldShowKmliCheckBox() {
        // All three must hold: params are present, the params ask for KMLI, and the consent helper
        // allows it during login. Null params give false.
        if (challengeParams != null && challengeParams.showKmli() &&
            KeepMeLoggedInConsentHelper.canShowKmliConsentWhileLogin()) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean shouldShowKmliExpiryDialog() {
        // Gives true only when the challenge reports KMLI expired, a remembered-user state exists
        // and supports KMLI, and the account state's KMLI flag is on. The expiry dialog's buttons
        // are wired in accessViewAndBindData.
        if (challengeParams != null && challengeParams.hasKmliExpired() &&
            AuthRememberedStateManager.getInstance().getRememberedUserState() != null &&
            AuthRememberedStateManager.getInstance().getRememberedUserState().getKmliSupported()
            && AccountState.getInstance().getKmliState()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSwitchUser(){
        // The device is unbound first, so later account-state checks no longer see a remembered
        // user.
        AuthRememberedStateManager.getInstance().unbindUserFromDevice();
        CredentialsFragment credentialsFragment = new CredentialsFragment();
        safeFragmentReplace(R.id.credentials_container, credentialsFragment, "CREDENTIALS_FRAGMENT");
        // Resetting the phone-password flag means the next credentials form does not start in
        // phone mode.
        AuthRememberedStateManager.getInstance().getRememberedUserState().persistPhonePasswordLoginType(false);
        // A fresh ADS policy is loaded for the new user's login attempt.
        loadAdsPolicy();
    }

    @Override
    public void onLoginWithFingerprint(){
        RememberedUserFingerprintFragment rememberedUserFingerprintFragment = RememberedUserFingerprintFragment.newInstance();
        // Each of these callbacks swaps the container to the chosen login method. They use the
        // same tags that showProgressIndicator and displayFailureMessage look up.
        safeFragmentReplace(R.id.credentials_container, rememberedUserFingerprintFragment, "remembered.fingerprint.login.fragment");
    }

    @Override
    public void onLoginWithPin(){
        RememberedUserPinLoginFragment rememberedUserPinLoginFragment = new RememberedUserPinLoginFragment();
        safeFragmentReplace(R.id.credentials_container, rememberedUserPinLoginFragment, "REMEMBERED_PIN_LOGIN_FRAGMENT");
    }

    @Override
    public void onLoginWithPassword(){
        RememberedUserPasswordLoginFragment passwordFragment = new RememberedUserPasswordLoginFragment();
        safeFragmentReplace(R.id.credentials_container, passwordFragment, "REMEMBERED_PASSWORD_LOGIN_FRAGMENT");
    }

    @Override
    public void onClickLoginOption(Bundle bundle){
        LoginOptionsFragment loginOptionsFragment = new LoginOptionsFragment();
        // The bundle becomes the fragment's arguments. onCreate also calls this with the bundle
        // from the launching intent.
        loginOptionsFragment.setArguments(bundle);
        safeFragmentReplace(R.id.credentials_container, loginOptionsFragment, "LOGIN_OPTIONS_FRAGMENT");
    }

    @Override
    public void onLoginWithCredentials(AccountCredentials credentials) {
        super.hideErrorBar();
        // Only the two password types store a username. Email logins store the username with the
        // phone flag false, and phone logins store the phone number with the flag true. PIN and
        // native biometric logins only set loginType.
        switch ( credentials.getType()) {
        case EMAIL_PASSWORD: loginType=LoginTypesEnum.EMAIL_PASSWORD_LOGIN_TYPE;persistLoginUsernameAndType(credentials.getUsername(), false);break;
        case PHONE_PASSWORD: loginType=LoginTypesEnum.PHONE_PASSWORD_LOGIN_TYPE;persistLoginUsernameAndType(credentials.getPhone(), true);break;
        case PHONE_PIN: loginType=LoginTypesEnum.PIN_LOGIN_TYPE;break;
        case NATIVE_BIOMETRIC: loginType=LoginTypesEnum.FINGERPRINT_LOGIN_TYPE;break;
        // Any other type, FIDO included, leaves loginType null.
        default:loginType=null;break;
        }
        if (challengeParams != null) {
            // Clearing now keeps a later resume from showing a stale failure over the new attempt.
            challengeParams.clearFailureMessage();
        }
        showProgressIndicator();
        String status = null;
        // Business sub-accounts supply their alias here instead of an email, see getPrimaryEmail.
        AccountCredentialsSecurityMetadata accountCredentialsSecurityMetadata = AccountCredentialsSecurityMetadata.createAccountCredentialSecureMetadata(getPrimaryEmail(), credentials);
        // The status stays null when either the policy or its loader is missing. The null is still
        // set on the metadata.
        if (mAdsSecurityPolicy != null && mAdsSecurityPolicy.getAdsLoader() != null) {
            status = mAdsSecurityPolicy.getAdsLoader().getStatus().toString();
            L.debug("ADS loader status: %s", status);
        }else {
            L.debug("ADS loader status: null AdsSecurityPolicy or AdsWebViewLoader");
        }
        accountCredentialsSecurityMetadata.setAdsCreatePageData(status);
        // The progress indicator stays up after posting. The PresentAccountCredentialEvent handler
        // hides it when the challenge comes back.
        post(new CompletedAccountCredentialEvent(accountCredentialsSecurityMetadata));
    }

    protected void persistLoginUsernameAndType(String username, boolean isLoginPhonePassword) {
        RememberedUserState rememberedUserState = AuthRememberedStateManager.getInstance().getRememberedUserState();
        // Both values go to the remembered-user state, so a later screen can prefill the username
        // and choose phone or email mode.
        rememberedUserState.persistLoginUserName(username);
        rememberedUserState.persistPhonePasswordLoginType(isLoginPhonePassword);
    }

    @Override
    public void showProgressIndicator() {
        // The lookup order is remembered password, then remembered PIN, then credentials. The
        // first attached fragment shows its own spinner; otherwise the activity-wide spinner is
        // used, for example during fingerprint login when only the fingerprint fragment is
        // attached.
        FoundationBaseFragment fragmentInView = getCurrentFragmentByTag("REMEMBERED_PASSWORD_LOGIN_FRAGMENT");
        if (fragmentInView == null) {
            fragmentInView = getCurrentFragmentByTag("REMEMBERED_PIN_LOGIN_FRAGMENT");
            if (fragmentInView == null) {
                fragmentInView = getCurrentFragmentByTag("CREDENTIALS_FRAGMENT");
                if (fragmentInView == null) {
                    super.showProgressIndicator();
                    return;
                }
            }
        }
        fragmentInView.showProgressIndicator();
    }

    @Override
    public void hideProgressIndicator() {
        // Uses the same lookup order as showProgressIndicator, so the spinner is hidden on the
        // same target as long as the fragment has not changed in between.
        FoundationBaseFragment fragmentInView = getCurrentFragmentByTag("REMEMBERED_PASSWORD_LOGIN_FRAGMENT");
        if (fragmentInView == null) {
            fragmentInView = getCurrentFragmentByTag("REMEMBERED_PIN_LOGIN_FRAGMENT");
            if (fragmentInView == null) {
                fragmentInView = getCurrentFragmentByTag("CREDENTIALS_FRAGMENT");
                if (fragmentInView == null) {
                    super.hideProgressIndicator();
                    return;
                }
            }
        }
        fragmentInView.hideProgressIndicator();
    }

    @Override
    public void onBiometricKeyInvalidated() {
        // Native biometric registrations are wiped and re-enrollment is marked as needed, then the
        // user falls back as on a cancel.
        AuthRememberedStateManager.getInstance().getBiometricUserState().wipeAllNativeBiometricRegistration();
        AuthRememberedStateManager.getInstance().getBiometricUserState().persistNativeBiometricReEnrollment(true);
        onBiometricCancel();
    }

    @Override
    public void onBiometricCancel(){
        AccountPermissions accountPermissions = AccountInfo.getInstance().getAccountPermissions();
        // Null permissions, or no established PIN, lead to remembered password login.
        if (accountPermissions != null && accountPermissions.isPinEstablished()) {
            RememberedUserPinLoginFragment rememberedUserPinLoginFragment = new RememberedUserPinLoginFragment();
            safeFragmentReplace(R.id.credentials_container, rememberedUserPinLoginFragment, "REMEMBERED_PIN_LOGIN_FRAGMENT");
        } else {
            RememberedUserPasswordLoginFragment passwordFragment = new RememberedUserPasswordLoginFragment();
            safeFragmentReplace(R.id.credentials_container, passwordFragment, "REMEMBERED_PASSWORD_LOGIN_FRAGMENT");
        }
    }


    private void restartActivity(Intent intent){
        // The base class's dismiss-presentation flag is set before finishing, then a new copy is
        // started with the given intent.
        super.setDismissPresentation(true);
        finish();
        startActivity(intent);
    }

    @Override
    public void hideErrorBar() {
        super.hideErrorBar();
    }

    @Override
    public void onBackPressed() {
        // Back from login options restarts the activity instead of popping the back stack.
        LoginOptionsFragment loginOptionsFragment = (LoginOptionsFragment) getSupportFragmentManager().findFragmentByTag("LOGIN_OPTIONS_FRAGMENT");
        if(loginOptionsFragment != null){
            Intent intent = this.getIntent();
            String fragmentTagName= intent.getStringExtra(FRAGMENT_TAG_KEY);
            Bundle fragmentBundle = intent.getBundleExtra(FRAGMENT_BUNDLE_KEY);
            // The login-options extras are removed first, so the restarted activity does not
            // reopen login options and instead chooses by account state.
            if(fragmentTagName != null && fragmentBundle != null && fragmentTagName.equals("LOGIN_OPTIONS_FRAGMENT")) {
                getIntent().removeExtra(FRAGMENT_TAG_KEY);
                getIntent().removeExtra(FRAGMENT_BUNDLE_KEY);
            }
            restartActivity(this.getIntent());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickSignup() {
        // Fetch native sign up intent
        Intent nativeSignUpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(NATIVE_SIGNUP_LINK));
        // Try launching native sign up only if native onboarding app exists
        if (nativeSignUpIntent.resolveActivity(getPackageManager()) != null) {
            this.startActivityForResult(nativeSignUpIntent, REQUEST_CODE_NATIVE_SIGN_UP);
        } else {
            // Falls back to a browser link with the locale's country code in place of %s.
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(String.format(DEFAULT_SIGNUP_LINK, MiscUtils.getLocaleCountryCode()))));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.debug("inside onActivityResult: requestCode=%s, resultCode=%s ", requestCode, resultCode);

        // A native sign-up with RESULT_OK posts onboarding completed and then, through the
        // fall-through, account recovery completed as well. A recovery request posts only the
        // latter. Results that are not OK post nothing.
        switch (requestCode) {
            case REQUEST_CODE_NATIVE_SIGN_UP:
                if (resultCode == RESULT_OK) {
                    L.debug("posting onBoard completed event");
                    post(new CompletedOnboardingEvent());
                }
                // no break - fall through:
            case PASSWORD_RECOVERY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    L.debug("posting account recovery complete event");
                    post(new CompletedAccountRecoveryEvent());
                }
                break;
            default:
        }
    }

    @Override
    public void onClickForgotPasswordLink(final String username, final Bundle authCodeParams, final boolean isPhonePasswordLoginTab) {
        // Stored before the URL builders below run, since getReturnURI reads it.
        mIsPhonePasswordLoginTab = isPhonePasswordLoginTab;
        boolean useWebView = false;
        // The developer override is read only in debuggable builds. Other builds rely on the
        // config alone.
        if (FoundationCore.appInfo().isDebuggable()) {
            useWebView = DeveloperConfigState.getInstance().isAllowPasswordRecoveryWebView();
        }
        // The external browser is used only when both the config and the override say no web view.
        // Either one being true opens the in-app recovery activity.
        if (!PresentationConfig.getInstance().getPasswordRecoveryConfig().isWebViewEnable() && !useWebView) {
            Uri uri = Uri.parse(getForgotPasswordUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            AuthCodeUtils authCodeUtils = new AuthCodeUtils();
            String infoUrl = getForgotPasswordUrl();
            L.debug("Presenting forgot password mWebView.");
            Intent intent = new Intent(getApplicationContext(), AccountRecoveryActivity.class);
            // The params bundle the auth code params, the forgot-password URL, a request body
            // built from the username and the first-party client id, and the return URI.
            final AuthCodeWebViewParams webViewParams = new AuthCodeWebViewParams(authCodeParams, infoUrl,
                    authCodeUtils.getAccountRecoveryRequestBody(username, FoundationPayPalCore.serviceConfig().getFirstPartyClientId()),
                        getReturnURI());
            intent.putExtra("auth_code_params", webViewParams);
            L.debug("Starting activity : AccountRecoveryActivity");
            // The result comes back to onActivityResult under the recovery request code.
            startActivityForResult(intent, PASSWORD_RECOVERY_REQUEST_CODE);
        }
    }


    @Override
    public void onClickFullScreenErrorOkay(){
        // The failure is cleared so a resume does not show it again. Then the full-screen error is
        // replaced, which lets onPostResume go back to choosing by account state.
        challengeParams.clearFailureMessage();
        showFragmentByAccountState();
    }

    @Override
    protected void showFailureMessage(FailureMessage failureMessage) {
        // Four security codes skip the normal display. The two 2FA codes open dedicated
        // activities, max attempts is tracked and shown as a full-screen locked error, and an
        // unbound device goes to biometric handling. Other codes continue below.
        if (failureMessage instanceof SecurityFailureMessage) {
            SecurityFailureMessage securityFailureMessage = (SecurityFailureMessage) failureMessage;

            switch (securityFailureMessage.getCode()) {
            case TwoFaLockedSoftToken:
                startActivity(new Intent(this, TwoFaLockedAccountActivity.class));
                return;
            case TwoFaNoSoftToken:
                startActivity(new Intent(this, TwoFaNoSoftTokenActivity.class));
                return;
            case MaxLoginAttemptsExceeded:
                TrackerUtil.trackOnCredentialsError(securityFailureMessage.getCode().name(),
                        securityFailureMessage.getMessage(), securityFailureMessage.getClientCpt());
                showAccountLockedFragment(securityFailureMessage);
                return;
            case UnboundDeviceFailure:
                // Only native-biometric fingerprint setups act on this code. In other cases the
                // method returns without showing a message.
                handleUnboundDeviceFailure(securityFailureMessage);
                return;
            default:
            }
        }

        // code stays empty for failure types other than the three checked below. clientCPT is only
        // filled for security failures.
        String code = "";
        String clientCPT = null;

        if (failureMessage instanceof ClientMessage) {
            code = ((ClientMessage) failureMessage).getCode().toString();
        } else if (failureMessage instanceof SecurityFailureMessage) {
            code = ((SecurityFailureMessage) failureMessage).getCode().toString();
            clientCPT = ((SecurityFailureMessage) failureMessage).getClientCpt();
        } else if (failureMessage instanceof ServiceMessage) {
            code = ((ServiceMessage) failureMessage).getCode().toString();
        }
        TrackerUtil.trackOnCredentialsError(code, failureMessage.getMessage(), clientCPT);
        // Authentication failures are tracked but not displayed while the challenge says KMLI
        // expired; null params still display them. For example, an expired KMLI with
        // AuthenticationFailure is tracked only, while any other code is tracked and shown.
        if (code.equalsIgnoreCase(ClientMessage.Code.AuthenticationFailure.toString())) {
            if (challengeParams == null || !challengeParams.hasKmliExpired()) {
                displayFailureMessage(failureMessage);
            }
        } else {
            displayFailureMessage(failureMessage);
        }
    }

    private void handleUnboundDeviceFailure(FailureMessage failureMessage){
        // Requires fingerprint available and the native protocol. Then the failure is tracked and
        // the registrations are wiped, falling back to PIN or password login.
        if(isFingerprintAvailable() && FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
            trackUnBoundDeviceFailure(failureMessage);
            onBiometricKeyInvalidated();
        }
    }

    private void trackUnBoundDeviceFailure(FailureMessage failureMessage) {
        // The message must be non-null, because its error code and text are read into the usage
        // data published under the unbound-device key.
        CommonContracts.requireNonNull(failureMessage);
        UsageData usageData = new UsageData();
        usageData.put(UsageTrackerDynamicKeys.ERROR_CODE.getValue(), failureMessage.getErrorCode());
        usageData.put(UsageTrackerDynamicKeys.ERROR_MESSAGE.getValue(), failureMessage.getMessage());
        UsageTrackerKeys.RELOGIN_NATIVE_FINGERPRINT_REMOTEFAIL_UNBOUND_DEVICE.publish(usageData);
    }

    private void displayFailureMessage(FailureMessage failureMessage) {
        // Uses the same lookup order as the progress indicator. The first attached login fragment
        // shows the failure inline; otherwise the base class display is used.
        FoundationBaseFragment fragmentInView = getCurrentFragmentByTag("REMEMBERED_PASSWORD_LOGIN_FRAGMENT");
        if (fragmentInView == null) {
            fragmentInView = getCurrentFragmentByTag("REMEMBERED_PIN_LOGIN_FRAGMENT");
            if (fragmentInView == null) {
                fragmentInView = getCurrentFragmentByTag("CREDENTIALS_FRAGMENT");
                if (fragmentInView == null) {
                    super.showFailureMessage(failureMessage);
                    return;
                }
            }
        }
        fragmentInView.onFailureMessage(failureMessage);
    }

    private FoundationBaseFragment getCurrentFragmentByTag(String tag){
        // Returns null when no fragment has the tag. The cast expects every fragment looked up
        // here to extend FoundationBaseFragment.
        return (FoundationBaseFragment)getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void showAccountLockedFragment(SecurityFailureMessage failureMessage) {
        // The action bar is hidden and the bundle is built from the failure message. The
        // full-screen tag keeps onPostResume from replacing this screen until okay is pressed.
        hideActionBar();
        FullScreenErrorFragment fullScreenErrorFragment = new FullScreenErrorFragment();
        fullScreenErrorFragment.setArguments(new FullScreenErrorFragment.FullScreenErrorBundleBuilder().createBundle(failureMessage));
        safeFragmentReplace(R.id.credentials_container, fullScreenErrorFragment,
            "FULL_SCREEN_ERROR_FRAGMENT");
    }

    /**
     * Shared by both KMLI expiry dialog buttons. It passes the clicked button's id to the visible
     * remembered password or PIN fragment, then dismisses the dialog found under the kmli_expiry
     * tag.
     */
    private class KmliExpriyDialogOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Dialog hosting the clicked buttons
            CommonDialogFragment expiryDialogFragment = (CommonDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("kmli_expiry");

            int id = view.getId();
            FoundationBaseFragment fragmentInView = getCurrentFragmentByTag("REMEMBERED_PASSWORD_LOGIN_FRAGMENT");
            // The password fragment is checked before the PIN fragment, and only a visible one is
            // updated. If neither is visible, no checkbox changes but the dialog is still
            // dismissed.
            if (fragmentInView != null && fragmentInView.isVisible()) {
                setKmliCheckBoxValueInCurrentFragment(id, fragmentInView);
            } else {
                fragmentInView = getCurrentFragmentByTag("REMEMBERED_PIN_LOGIN_FRAGMENT");
                if (fragmentInView != null && fragmentInView.isVisible()) {
                    setKmliCheckBoxValueInCurrentFragment(id, fragmentInView);
                }
            }
            expiryDialogFragment.dismiss();
        }
    }

    @Override
    public void accessViewAndBindData(View view) {
        RobotoTextView notNow = (RobotoTextView) view.findViewById(R.id.kmli_expiry_dialog_not_now);
        RobotoTextView turnIton = (RobotoTextView) view.findViewById(R.id.kmli_expiry_dialog_turn_it_on);

        // One listener serves both buttons; it tells them apart by view id.
        KmliExpriyDialogOnClickListener clickListener = new KmliExpriyDialogOnClickListener();

        notNow.setOnClickListener(clickListener);
        turnIton.setOnClickListener(clickListener);
    }

    private void setKmliCheckBoxValueInCurrentFragment(int id, FoundationBaseFragment fragmentInView) {
        if (fragmentInView != null && fragmentInView.isVisible()) {
            // turn it on checks the KMLI box and not now clears it; any other id is ignored. The
            // fragment is cast to RememberedUserFragment.
            if (id == R.id.kmli_expiry_dialog_turn_it_on) {
                ((RememberedUserFragment) fragmentInView).setKmliCheckBoxValue(true);
            } else if (id == R.id.kmli_expiry_dialog_not_now) {
                ((RememberedUserFragment) fragmentInView).setKmliCheckBoxValue(false);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mDebugConfigHelper != null) {
            // Each key-up is passed to the debug helper before normal handling. When the helper is
            // null, this step is skipped.
            mDebugConfigHelper.listenKeyUpEvent(keyCode, this);
        }
        return super.onKeyUp(keyCode, event);
    }

    private String getPrimaryEmail() {
        // Business sub-accounts are identified by their alias. Every other account, including one
        // with no stored type, uses the primary email.
        if(AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountType() != null &&
            AccountProfile.Type.BusinessSubAccount.equals(AuthRememberedStateManager.getInstance()
            .getRememberedUserState().getAccountType())) {

            return AuthRememberedStateManager.getInstance().getRememberedUserState().getUserAlias();
        } else
            return AuthRememberedStateManager.getInstance().getRememberedUserState().getPrimaryEmail();
    }

    protected String getForgotPasswordUrl() {
        AuthCodeUtils authCodeUtils = new AuthCodeUtils();
        // The return URI is appended as the redirectUri parameter, so it depends on which login
        // tab opened recovery.
        return authCodeUtils.getForgotPasswordURL() + "&redirectUri=" + getReturnURI();
    }

    protected String getReturnURI() {
        // The phone tab returns the path plus the phone-recovery flag as written. The other tab
        // returns only the path, passed through DataUtils.encodeString.
        return mIsPhonePasswordLoginTab ? "/passwordrecovery&passwordRecoveryByPhoneEnabled=true"
            : DataUtils.encodeString("/passwordrecovery");
    }
}
