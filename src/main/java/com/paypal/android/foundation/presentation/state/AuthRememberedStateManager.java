/*
 * Process-wide singleton that owns ten login-related state objects, from PIN, remembered user and
 * biometric to device confirmation, skip counter, consent, trusted device and user preview, and
 * hands them out by getter to the login policies. On construction it subscribes through Events to
 * account info updates, which refresh the cached remembered-user data when remember me is on, and
 * to auth unbind broadcasts, which start fingerprint deregistration and wipe per-user state.
 * setRememberMe, wipeAllRememberedStates and wipeAllStates each clear a different set of these
 * objects, and only wipeAllRememberedStates also drops the account's user tokens.
 */
package com.paypal.android.foundation.presentation.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;
import com.paypal.android.foundation.presentation.operations.PresentationOperationsFactory;

/**
 *This class is used to manage the remember me state , pin state, finger print state.
 * It also clears the remembered states when the user is unbound.
 *
 * This class uses Events module in foundation core to observe account profile updates and auth unbind events.
 */

public class AuthRememberedStateManager {

    private static final DebugLogger DEBUG_LOGGER
            = DebugLogger.getLogger(AuthRememberedStateManager.class);

    /**
     * Each state object is created once with the manager, so every caller of a getter shares the
     * same instance and data.
     */
    private PinUserState pinUserState = new PinUserState();

    private RememberedUserState rememberedUserState = new RememberedUserState();

    private BiometricUserState biometricUserState = new BiometricUserState();

    private RememberedDeviceState rememberedDeviceState = new RememberedDeviceState();

    private KeepMeLoggedInConsentState keepMeLoggedInConsentState = new KeepMeLoggedInConsentState();

    private LoginSkipCounterState mLoginSkipCounterState = new LoginSkipCounterState();

    private DeviceConfirmationState mDeviceConfirmationState = new DeviceConfirmationState();

    private CreatePinConsentState mCreatePinConsentState = new CreatePinConsentState();

    private TrustedPrimaryDeviceState mTrustedPrimaryDeviceState = new TrustedPrimaryDeviceState();

    private UserPreviewUserState mUserPreviewUserState = new UserPreviewUserState();

    /**
     * Captured at construction and used only to drop user tokens when remembered states are wiped.
     */
    private AccountState mAccountState;

    private static AuthRememberedStateManager s_instance;

    // make sure that FoundationCore has been initialized before this code runs.
    static{
        CommonContracts.ensureNonNull(FoundationCore.appContext());
        // Created eagerly during class initialization, so getInstance returns this same object for
        // the life of the process.
        s_instance = new AuthRememberedStateManager();
    }

    public static AuthRememberedStateManager getInstance(){
        return s_instance;
    }

    /**
     * Private so the observers below are registered once, by the single instance, with it as
     * owner.
     */
    private AuthRememberedStateManager(){
        mAccountState = AccountState.getInstance();
        observeAccountProfileUpdate();
        observeAuthUnbindEvent();
    }

    private void observeAccountProfileUpdate() {
        Events.addObserver(this,
                "com.paypal.android.event.account_info_update", new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The profile is read from AccountInfo, not the intent; with no profile or
                        // remember me off, nothing is cached.
                        AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
                        if (accountProfile != null) {
                            if(getRememberedDeviceState().isRememberMeFeatureEnabled()){
                                getRememberedUserState().cacheRememberedUserData(accountProfile);
                            }
                        }
                    }
                });
    }

    private void observeAuthUnbindEvent() {
        Events.addObserver(this, "com.paypal.android.event.auth_unbind", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An unbind is handled exactly like a user switch.
                onSwitchUserEvent();
            }
        });
    }

    public PinUserState getPinUserState(){
        return pinUserState;
    }

    public RememberedUserState getRememberedUserState(){
        return rememberedUserState;
    }

    public BiometricUserState getBiometricUserState(){
        return biometricUserState;
    }

    public RememberedDeviceState getRememberedDeviceState(){
        return rememberedDeviceState;
    }

    public DeviceConfirmationState getDeviceConfirmationState() {
        return mDeviceConfirmationState;
    }

    public TrustedPrimaryDeviceState getTrustedPrimaryDeviceState() {
        return mTrustedPrimaryDeviceState;
    }

    /**
     * Only starts the logout-with-unbind operation; its result is logged and no local state is
     * changed here.
     */
    public void unbindUserFromDevice(){
        logoutWithUnbind();
    }

    public LoginSkipCounterState getLoginSkipCounterState() {
        return mLoginSkipCounterState;
    }

    public CreatePinConsentState getCreatePinConsentState() {
        return mCreatePinConsentState;
    }

    public UserPreviewUserState getUserPreviewUserState() {
        return mUserPreviewUserState;
    }

    private void logoutWithUnbind() {
        AuthenticationOperationsFactory.newLogoutOperationWithUnbindDevice()
                .operate(new OperationListener<com.paypal.android.foundation.core.model.Void>() {
            @Override
            public void onSuccess(com.paypal.android.foundation.core.model.Void aVoid) {
                DEBUG_LOGGER.debug("Logout with unbind successful");
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                DEBUG_LOGGER.warning("Logout with unbind failed");
            }
        });
    }

    /**
     * Fingerprint deregistration runs asynchronously while remembered states are wiped at once;
     * biometric state is cleared later in that operation's callback, and rememberedDeviceState is
     * left as is.
     */
    public void onSwitchUserEvent(){
        deRegisterFingerprint();
        wipeAllRememberedStates();
    }

    /**
     *
     * Note : If remember me is false, i.e we want to delete the remembered user and its data,
     * the fingerprint is deregistered and the remembered device and user states are wiped
     * locally, without removing the device binding.
     */
    public void setRememberMe(boolean rememberMe){
        // Turning remember me on caches the current account profile as the remembered user.
        if(rememberMe){
            AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
            rememberedUserState.cacheRememberedUserData(accountProfile);
        }
        else{

            // deregister finger print and clean everything from device locally without
            // removing the device binding
            deRegisterFingerprint();
            // The off path also clears device state, and the call below then clears user states
            // and tokens.
            rememberedDeviceState.wipeAllData();
            wipeAllRememberedStates();
        }
        // Written last in both paths so the new flag is not erased by the device-state wipe just
        // above.
        rememberedDeviceState.setRememberMeFeature(rememberMe);
    }

    /**
     * Clears every per-user state and the account's tokens, but keeps rememberedDeviceState and
     * biometricUserState.
     */
    public void wipeAllRememberedStates(){
        rememberedUserState.wipeAllData();
        pinUserState.wipeAllData();
        keepMeLoggedInConsentState.wipeAllData();
        mLoginSkipCounterState.wipeAllData();
        mDeviceConfirmationState.wipeAllData();
        mCreatePinConsentState.wipeAllData();
        mTrustedPrimaryDeviceState.wipeAllData();
        mUserPreviewUserState.wipeAllData();
        mAccountState.wipeUserTokens();
    }

    /**
     * Clears all ten state objects, including device and biometric state, but leaves the account's
     * user tokens untouched.
     */
    public void wipeAllStates(){
        rememberedUserState.wipeAllData();
        pinUserState.wipeAllData();
        keepMeLoggedInConsentState.wipeAllData();
        rememberedDeviceState.wipeAllData();
        biometricUserState.wipeAllData();
        mLoginSkipCounterState.wipeAllData();
        mDeviceConfirmationState.wipeAllData();
        mCreatePinConsentState.wipeAllData();
        mTrustedPrimaryDeviceState.wipeAllData();
        mUserPreviewUserState.wipeAllData();
    }

    /**
     * Does nothing when no biometric instance or protocol exists, so biometricUserState then keeps
     * its data.
     */
    private void deRegisterFingerprint(){
        FoundationBiometric foundationBiometric = FoundationBiometric.getInstance();
        if(foundationBiometric != null){
            BiometricProtocol biometricProtocol = foundationBiometric.getProtocol();
            if(biometricProtocol != null){
                Operation<BiometricOrchestrationOperationResult> unregisterFingerPrintOperation =
             PresentationOperationsFactory.newBiometricDeregistrationOrchestrationOperation(biometricProtocol.getMfsAuthValue());

                // Biometric state is wiped on both success and failure, so the local record is
                // removed even when deregistration fails.
                new OperationsProxy().<BiometricOrchestrationOperationResult>executeOperation(unregisterFingerPrintOperation, new OperationListener<BiometricOrchestrationOperationResult>() {
                    @Override
                    public void onSuccess(BiometricOrchestrationOperationResult biometricOrchestrationOperationResult) {
                        biometricUserState.wipeAllData();
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        biometricUserState.wipeAllData();
                    }
                });

            }
        }
    }
}
