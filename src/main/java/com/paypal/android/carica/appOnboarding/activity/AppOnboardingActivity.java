/*
 * Runs the phone-verification onboarding flow. Once the wallet service connects, it may look up
 * the account profile to prefill a number, then shows the number-entry fragment. It then requests
 * an OTP and, when a successful CreateOTPRequestEvent arrives, swaps in the SMS verification
 * fragment. Creating and confirming the OTP both first get a valid access token, chosen by
 * UserType, and pass "Bearer " plus that token to mWalletService. Three fields link the steps:
 * topupOTPCreateVO for resends, phoneNumber for the SMS screen, and otpID from the event for
 * confirmation. On confirmation it clears cached user details, reports RESULT_OK and finishes.
 */
package com.paypal.android.carica.appOnboarding.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.paypal.android.carica.utils.TextUtils;
import com.paypal.android.carica.R;
import com.paypal.android.carica.appOnboarding.fragment.AppOnboardingFragment;
import com.paypal.android.carica.appOnboarding.fragment.AppOnboardingSMSVerificationFragment;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.AppExitDialogFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.CreateOTPRequestEvent;
import com.paypal.android.carica.commonFromBase.UserType;
import vo.AppOnboardingVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferredVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupOTPConfirmVO;
import vo.TopupOTPCreateVO;
import com.paypal.android.carica.notifications.common.NotificationManager;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AppOnboardingActivity extends BaseActivity implements AppOnboardingFragment.AppOnboardingRequested, AppOnboardingSMSVerificationFragment.AppOnboardingRequested, AlertDialogBoxFragment.OnClickAlertBox {

    /**
     * The last OTP creation request, kept so otpResend can send exactly the same request again.
     */
    private TopupOTPCreateVO topupOTPCreateVO;
    /**
     * National number taken from the last OTP request. It is handed to the SMS fragment under the
     * "PhoneNumber" argument and stays empty until a request is made.
     */
    public String phoneNumber = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        disableDrawerBackButton();
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected boolean useNavigationDrawer() {
        return false;
    }

    @Override
    protected void setCustomToolbarNavIcon(int navIconRes) {
        super.setCustomToolbarNavIcon(navIconRes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here, paired with unregistering in onStop, means OTP creation events posted
        // while the activity is stopped never reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under-age users skip the profile lookup and get an empty number field. Other users wait
     * behind a progress dialog. Both success and failure end in createPhoneNumberFragment, so the
     * flow always moves on to number entry.
     */
    private void retrieveAccountProfile() {
        if (SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            createPhoneNumberFragment(null);
        } else {
            TransitionProgressDialog.showSimpleProgressDialog(AppOnboardingActivity.this, "", getString(R.string.WaitLoader_RetrievingProfileInformation), false);
            retrieveAccountProfileWithCallBack(getApplicationContext(), new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    SharedPrefsUtils.setFirstTimeUse(getApplicationContext(), false);
                    String registrationId = NotificationManager.getRegistrationId(getApplicationContext());
                    // Successful profile retrieval also marks first use as done and subscribes
                    // this device's notification registration id.
                    mWalletService.subscribeToNotifications(registrationId);

                    if (o instanceof AccountProfile) {
                        List<Phone> phones = ((AccountProfile) o).getPhones();
                        String primaryPhone = "";

                        // The first phone is the default, and any phone flagged primary overrides
                        // it, so the last primary one wins. Example: [A, B primary, C primary]
                        // gives C, while [A, B] gives A. A null or empty list prefills nothing.
                        if (phones != null && phones.size() > 0) {
                            primaryPhone = phones.get(0).getPhoneNumber();
                            for (Phone tempPhone : phones
                                    ) {
                                if (tempPhone.isPrimary()) {
                                    primaryPhone = tempPhone.getPhoneNumber();
                                }
                            }
                            createPhoneNumberFragment(primaryPhone);
                        } else {
                            createPhoneNumberFragment(null);
                        }
                    } else {
                        createPhoneNumberFragment(null);
                    }

                    // The dialog is removed only after the fragment transaction has been queued,
                    // so the user never sees an empty container without a loader.
                    TransitionProgressDialog.removeSimpleProgressDialog();
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    // A failed lookup does not show an error; the user simply types the number by
                    // hand.
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    createPhoneNumberFragment(null);
                }
            });
        }
    }

    /**
     * Adds the number-entry fragment only when none with its class-name tag exists, so a repeated
     * onServiceConnected does not stack copies. A null number leaves the arguments unset, and the
     * fragment then falls back to the number saved in preferences.
     */
    private void createPhoneNumberFragment(String primaryPhone) {
        AppOnboardingFragment numberFrag;
        if (getSupportFragmentManager().findFragmentByTag(AppOnboardingFragment.class.getName()) == null) {
            numberFrag = new AppOnboardingFragment();
            if (primaryPhone != null) {
                Bundle args = new Bundle();
                // This key must match the one AppOnboardingFragment reads in onViewCreated.
                args.putString("INTENT_DATA_OTP_PHONE_NO", primaryPhone);
                numberFrag.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_container_fragment, numberFrag, AppOnboardingFragment.class.getName())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Required by the listener interface; it has no work to do in this flow.
     */
    @Override
    public void onAppOnboardingRequested(AppOnboardingVO appOnboardingVO) {
    }



    /**
     * The profile lookup waits for the service connection because it and everything after it go
     * through mWalletService.
     */
    @Override
    public void onServiceConnected() {
        retrieveAccountProfile();
    }

    @Override
    public void onOTPConfirmationRequested(final TopupOTPConfirmVO topupOTPConfirmVO, boolean valid) {
        // When valid is false, no request is sent; the progress dialog is closed and a generic
        // error is shown. Otherwise the confirmation uses otpID, which holds "" until a successful
        // creation event has set it.
        if (valid) {
            if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {
                doWithValidPayPalAccessToken(new OperationListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The user-token branch reads the token from AccountState rather than from
                        // the callback result, and sends "" where the client-token branch sends
                        // the PEPN preference.
                        mWalletService.confirmOTP(otpID, topupOTPConfirmVO, SharedPrefsUtils.getEPN(getApplicationContext()), "", "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), "AT_IT", getApplicationContext());
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        Log.e(AppOnboardingActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                        TransitionProgressDialog.removeSimpleProgressDialog();
                        showGenericError();
                    }
                });
            } else {
                doWithValidClientAccessToken(new OperationListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // In this branch the token itself is the callback result, cast to String.
                        mWalletService.confirmOTP(otpID, topupOTPConfirmVO, SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "Bearer " + (String) o, "AT_IT", getApplicationContext());
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        Log.e(AppOnboardingActivity.class.getName(), "doWithValidClientAccessToken failed");
                        TransitionProgressDialog.removeSimpleProgressDialog();
                        showGenericError();
                    }
                });
            }
        } else {
            TransitionProgressDialog.removeSimpleProgressDialog();
            showGenericError();
        }
    }

    @Override
    public void onOTPConfirmed() {
        // getInstance runs first so the static accessor below has its handles ready. Purging user
        // details makes later screens reload them after verification. The result is set before
        // finish so the caller sees success, and the referral call is made only when a referral
        // token is stored.
        AppHandles.getInstance(getApplicationContext());

        AppHandles.getUserDetailsOrchestrator(getApplicationContext()).purge();
        setResult(RESULT_OK);
        if (SharedPrefsUtils.getInviteFriendSReferredToken(this) != null) {

            getReffered();
        }
        finish();
    }

    @Override
    public void otpResend() {
        // Replays the stored request, so onOtpCreateRequested must have run at least once before a
        // resend.
        onOtpCreateRequested(topupOTPCreateVO);

    }


    @Override
    public void onOtpCreateRequested(TopupOTPCreateVO topupOTPCreateVO) {
        // The request and its national number are stored before token acquisition, so they are
        // already in place for a resend and for onEvent.
        this.topupOTPCreateVO = topupOTPCreateVO;
        phoneNumber = this.topupOTPCreateVO.getPhoneNumber().getNationalNumber();
        if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.createOTPRequest(AppOnboardingActivity.this.topupOTPCreateVO, SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(AppOnboardingActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showGenericError();
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.createOTPRequest(AppOnboardingActivity.this.topupOTPCreateVO, SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "Bearer " + (String) o, "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(AppOnboardingActivity.class.getName(), "doWithValidClientAccessToken failed");
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showGenericError();
                }
            });
        }
    }

    /**
     * Id of the last successfully created OTP; onOTPConfirmationRequested sends it back to the
     * service.
     */
    private String otpID = "";

    /**
     * EventBus calls this by its onEvent name. On success it records the id and replaces the
     * number fragment with the SMS fragment on the back stack, so back returns to number entry.
     * The tag check stops a resend's second success event from adding another SMS fragment.
     */
    public void onEvent(CreateOTPRequestEvent event) {
        if (!event.isError) {
            otpID = event.getTopupOTPCreateResponseVO().getId();

            if (getSupportFragmentManager().findFragmentByTag(AppOnboardingSMSVerificationFragment.class.getName()) == null) {
                AppOnboardingSMSVerificationFragment appOnboardingSMSVerificationFragment = new AppOnboardingSMSVerificationFragment();
                Bundle args = new Bundle();
                args.putString("PhoneNumber", phoneNumber);
                appOnboardingSMSVerificationFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_container_fragment, appOnboardingSMSVerificationFragment, AppOnboardingSMSVerificationFragment.class.getName()).addToBackStack(null).commit();
            }
        } else {
            TransitionProgressDialog.removeSimpleProgressDialog();
            showGenericError();
        }
    }


    @Override
    public void onBackPressed() {
        // On the number screen, back asks to confirm exit through a dialog instead of popping. On
        // the SMS screen it pops to number entry. In any other state the press is consumed with no
        // action.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_container_fragment);
        if (fragment instanceof AppOnboardingFragment) {
            AppExitDialogFragment newFragment = new AppExitDialogFragment();
            newFragment.show(getSupportFragmentManager(), null);
        } else if (fragment instanceof AppOnboardingSMSVerificationFragment) {
            getSupportFragmentManager().popBackStack();
        }
    }


    /**
     * Builds the referral request from a raw JSON template resource, with the referred code
     * replaced by the stored token. The request is sent only when a user access token exists.
     */
    private void getReffered() {
        Gson gson = new Gson();
        GetInviteFriendsReferredVO getInviteFriendsReferredVO = gson.fromJson(
                TextUtils.getStringFromResources(this, R.raw.invitefriend_referred), GetInviteFriendsReferredVO.class);
        getInviteFriendsReferredVO.setReferred_code(SharedPrefsUtils.getInviteFriendSReferredToken(this));
        TransitionProgressDialog.showSimpleProgressDialog(AppOnboardingActivity.this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);
        if (AccountState.getInstance().getUserAccessToken() != null) {
            mWalletService.getReferred(getInviteFriendsReferredVO, SharedPrefsUtils.getEPN(getApplicationContext()), "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), "AT_IT", this);
        }
    }

}
