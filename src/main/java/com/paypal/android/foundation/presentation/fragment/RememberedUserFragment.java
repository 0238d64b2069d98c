/*
 * Supports the re-login screens for a remembered user. It fills the name, identifier and avatar
 * views from the remembered-user state and runs the KMLI check box and its expiry dialog. A check
 * box click, the learn-more result and the expiry dialog all set the same three flags: the core
 * remember-me flag and, in AccountState, the KMLI flag and its opposite, the opt-out flag.
 * getUserName picks the identifier shown and sent. It uses a phone number for phone-password
 * logins, a user alias for business sub accounts, and a primary email otherwise. setupKmliCheckBox
 * must run before anything that dereferences mKmliCheckBox.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.FoundationPresentation;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.MiscUtils;
import com.paypal.android.foundation.presentation.Utils.PhoneUtils;
import com.paypal.android.foundation.presentation.activity.AccountCredentialsActivity;
import com.paypal.android.foundation.presentation.activity.KeepMeLoggedInConsentLearnMoreActivity;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.PhoneNumber;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.RememberedUserState;
import com.paypal.android.foundation.presentationcore.fragment.CommonDialogFragment;
import com.paypal.android.foundation.presentationcore.utils.UIUtils;
import com.paypal.android.foundation.presentationcore.utils.image.ImageProvider;

public abstract class RememberedUserFragment extends FoundationBaseFragment {
    /**
     * Tag the expiry dialog is shown under, so it can be found in the fragment manager.
     */
    public static final String KMLI_EXPIRY_DIALOG_FRAGMENT_TAG = "kmli_expiry";
    private static DebugLogger L = DebugLogger.getLogger(RememberedUserFragment.class);
    /**
     * Transformation key passed to the image provider on each avatar load.
     */
    private final String IMAGE_TRANSFORMATION_KEY = "circle-image";
    /**
     * Ties the learn-more activity result back to onActivityResult; results with other request
     * codes are ignored there.
     */
    private static final int KMLI_LEARN_MORE_REQUEST_CODE = 101;

    /**
     * Vibration length in milliseconds, passed straight to Vibrator.vibrate.
     */
    private static final long DURATION = 500;
    /**
     * Null until setupKmliCheckBox runs. showKmliExpiryDialog checks for that, but
     * setKmliCheckBoxValue does not.
     */
    private CheckBox mKmliCheckBox;
    private ImageView mKmliLearnMore;

    /**
     * The identifier comes from getUserName(true), so phone numbers show masked. Both text views
     * are made visible even when their values are empty or null. The layout must contain both text
     * view ids.
     */
    public void bindRememberedUserData(View rootView) {
        TextView userNameTextView = (TextView) rootView.findViewById(R.id.remembered_display_name);
        TextView emailTextView = (TextView) rootView.findViewById(R.id.remembered_email);

        String rememberedUserDisplayName = AuthRememberedStateManager.getInstance().getRememberedUserState().getDisplayName();
        // This call can persist a change to the remembered login type when a phone login has no
        // phone number.
        String rememberedUserEmail = getUserName(true);
        String imageUrl = AuthRememberedStateManager.getInstance().getRememberedUserState().getPhotoUrl();

        userNameTextView.setText(rememberedUserDisplayName);
        userNameTextView.setVisibility(View.VISIBLE);

        emailTextView.setText(rememberedUserEmail);
        emailTextView.setVisibility(View.VISIBLE);

        bindProfileImageFromUrl(rootView, imageUrl);
    }

    /**
     * The remote avatar replaces the default one only when both a URL and an image provider exist;
     * otherwise neither avatar view is touched.
     */
    private void bindProfileImageFromUrl(View view, String imageUrl) {
        ImageProvider imageProvider = FoundationPresentation.getAssetManager().getImageProvider();

        // Set profile image.
        if (imageUrl != null && imageProvider != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.remembered_login_avatar);

            ImageView defaultAvatarImageView = (ImageView) view.findViewById(R.id.remembered_login_default_avatar);
            defaultAvatarImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            imageProvider.setImage(imageUrl, imageView, IMAGE_TRANSFORMATION_KEY);
        }
    }

    /**
     * The check box and the learn-more icon become visible only if the host is an
     * AccountCredentialsActivity that asks for them. Otherwise their visibility stays as inflated.
     * The box is pre-checked from the stored KMLI state but never unchecked here. Both click
     * listeners are attached in every case.
     */
    protected void setupKmliCheckBox(final View root) {
        mKmliCheckBox = (CheckBox) root.findViewById(R.id.kmli_check_box);
        mKmliLearnMore = (ImageView) root.findViewById(R.id.kmli_learn_more);

        if (getActivity() instanceof AccountCredentialsActivity) {
            L.debug("shouldShowKmliCheckBox %s", ((AccountCredentialsActivity) getActivity()).shouldShowKmliCheckBox());

            if (((AccountCredentialsActivity) getActivity()).shouldShowKmliCheckBox()) {
                mKmliCheckBox.setVisibility(View.VISIBLE);
                mKmliLearnMore.setVisibility(View.VISIBLE);

                if (AccountState.getInstance().getKmliState()) {
                    mKmliCheckBox.setChecked(true);
                }
            }
        }


        // isChecked already holds the state after the toggle. The branches write the same flags as
        // setKmliCheckBoxValue, after publishing the matching usage event.
        mKmliCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKmliCheckBox.isChecked()) {
                    instrumentKmliCheckBoxChecked(root);
                    FoundationPayPalCore.setRememberMe(true);
                    AccountState.getInstance().setKmliState(true);
                    AccountState.getInstance().setKmliOptOutState(false);
                } else {
                    instrumentKmliCheckBoxUnchecked(root);
                    FoundationPayPalCore.setRememberMe(false);
                    AccountState.getInstance().setKmliState(false);
                    AccountState.getInstance().setKmliOptOutState(true);
                }
            }
        });

        mKmliLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instrumentKmliLearnMoreIconClicked(root);
                Intent intent = new Intent();
                intent.setClass(getActivity(), KeepMeLoggedInConsentLearnMoreActivity.class);
                // Started through the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, KMLI_LEARN_MORE_REQUEST_CODE);
            }
        });
    }

    /**
     * The dialog is shown only when the host is an AccountCredentialsActivity that requests it.
     */
    protected void setupKmliExpiryDialog() {
        if (getActivity() instanceof AccountCredentialsActivity) {
            L.debug("shouldShowKmliExpiryDialog %s", ((AccountCredentialsActivity) getActivity()).shouldShowKmliExpiryDialog());
            if (((AccountCredentialsActivity) getActivity()).shouldShowKmliExpiryDialog()) {
                showKmliExpiryDialog();
            }
        }
    }

    /**
     * Programmatic form of a check box click. It sets the box and the three stored flags together:
     * remember-me and KMLI to the value, and opt-out to its opposite.
     */
    public void setKmliCheckBoxValue(boolean value) {
        if (value) {
            mKmliCheckBox.setChecked(true);
            FoundationPayPalCore.setRememberMe(true);
            AccountState.getInstance().setKmliState(true);
            AccountState.getInstance().setKmliOptOutState(false);
        } else {
            mKmliCheckBox.setChecked(false);
            FoundationPayPalCore.setRememberMe(false);
            AccountState.getInstance().setKmliState(false);
            AccountState.getInstance().setKmliOptOutState(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK turns KMLI on and RESULT_CANCELED turns it off; any other result code changes
        // nothing. Leaving the learn-more screen without setting a result gives RESULT_CANCELED,
        // so it also opts out.
        if (requestCode == KMLI_LEARN_MORE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                setKmliCheckBoxValue(true);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setKmliCheckBoxValue(false);
            }
        }
    }

    /**
     * The three instrument methods work the same way. Each looks up the password and pin fragments
     * by tag and publishes the event for whichever one is visible, checking password first.
     * Nothing is published if neither is found visible.
     */
    private void instrumentKmliLearnMoreIconClicked(View rootView){
        Fragment passwordFragment = getFragmentManager().findFragmentByTag(RememberedUserPasswordLoginFragment.REMEMBERED_PASSWORD_LOGIN_FRAGMENT_TAG);
        Fragment pinFragment = getFragmentManager().findFragmentByTag("REMEMBERED_PIN_LOGIN_FRAGMENT");
        if(passwordFragment != null && passwordFragment.isVisible()){
            UsageTrackerKeys.ONETOUCH_KMLI_RELOGIN_PWD_LEARNMORE.publish();
        }else if(pinFragment != null && pinFragment.isVisible()){
            UsageTrackerKeys.ONETOUCH_KMLI_RELOGIN_PIN_LEARNMORE.publish();
        }
    }

    private void instrumentKmliCheckBoxUnchecked(View rootView){
        Fragment passwordFragment = getFragmentManager().findFragmentByTag(RememberedUserPasswordLoginFragment.REMEMBERED_PASSWORD_LOGIN_FRAGMENT_TAG);
        Fragment pinFragment = getFragmentManager().findFragmentByTag("REMEMBERED_PIN_LOGIN_FRAGMENT");
        if(passwordFragment != null && passwordFragment.isVisible()){
            UsageTrackerKeys.ONETOUCH_KMLI_RELOGIN_PWD_CHECKBOX_UNCHECKED.publish();
        }else if(pinFragment != null && pinFragment.isVisible()){
            UsageTrackerKeys.ONETOUCH_KMLI_RELOGIN_PIN_CHECKBOX_UNCHECKED.publish();
        }
    }

    private void instrumentKmliCheckBoxChecked(View rootView){
        Fragment passwordFragment = getFragmentManager().findFragmentByTag(RememberedUserPasswordLoginFragment.REMEMBERED_PASSWORD_LOGIN_FRAGMENT_TAG);
        Fragment pinFragment = getFragmentManager().findFragmentByTag("REMEMBERED_PIN_LOGIN_FRAGMENT");
        if(passwordFragment != null && passwordFragment.isVisible()){
            UsageTrackerKeys.ONETOUCH_KMLI_RELOGIN_PWD_CHECKBOX_CHECKED.publish();
        }else if(pinFragment != null && pinFragment.isVisible()){
            UsageTrackerKeys.ONETOUCH_KMLI_RELOGIN_PIN_CHECKBOX_CHECKED.publish();
        }
    }

    /**
     * The shake runs only while this fragment has a view. The vibration runs either way and needs
     * an attached activity, since getActivity() is dereferenced.
     */
    protected void startHapticFeedback(View view) {
        View rootView = getView();
        if (rootView != null) {
            Animation shake = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.shake);
            view.startAnimation(shake);
        }

        Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrate for 500 milliseconds.
        vib.vibrate(DURATION);

    }

    @Override
    protected void setupStatusBar(View view) {
        // Colors the status bar with the remembered-login background end color.
        UIUtils.setStatusBarColor(getActivity().getWindow(), true, getActivity().getResources().getColor(R.color.remembered_login_background_end_color));
    }

    protected void showKmliExpiryDialog() {
        // Clearing the box also turns remember-me off and sets opt-out. When the box is not set up
        // yet, these flags are left as they are.
        if (mKmliCheckBox != null) {
            setKmliCheckBoxValue(false);
        }

        CommonDialogFragment.newInstance(R.layout.kmli_expiry_dialog_view).show(getFragmentManager(), KMLI_EXPIRY_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Gets username or phone number associated account.
     *
     * @param shouldFormat Pass true if you want the phone number to be masked.
     * @return username associated with the account.
     */
    protected String getUserName(boolean shouldFormat) {
        // The phone branch is tried first. If it finds no phone number, it falls through to the
        // alias and email lookups below.
        RememberedUserState rememberedUserState = AuthRememberedStateManager.getInstance().getRememberedUserState();
        if (rememberedUserState.isPhonePasswordLoginType()) {
            // Extract phone number data from login username (cached KMLI) or primary phone if no login username (KMLI not yet used).
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Note that ISO country code could be different from calling code.
            String isoCode = MiscUtils.getDefaultCountryCode();
            // The calling code is derived from the default region. For example "US" gives "1", and
            // PhoneNumberUtil returns 0 for a region it does not know.
            String callingCode = Integer.toString(phoneUtil.getCountryCodeForRegion(isoCode));
            String primaryPhone = rememberedUserState.getPrimaryPhone();
            String loginUserName = rememberedUserState.getLoginUserName();
            if (!TextUtils.isEmpty(loginUserName)) {
                // A non-empty login user name wins over the stored primary phone. For example
                // "0044 (20) 123" is trimmed, loses its leading zeroes to give "44 (20) 123", then
                // keeps only digits: "4420123".
                primaryPhone = stripLeadingZeroesAndNonDigits(loginUserName);
            }
            if (!TextUtils.isEmpty(primaryPhone)) {
                // When shouldFormat is true, the number is masked through PhoneUtils with the
                // derived calling code. When false, the raw digit string is returned, as the login
                // and forgot-password paths need.
                return (shouldFormat) ? PhoneUtils.getMaskedPhoneNumber(new PhoneNumber(primaryPhone, callingCode)) : primaryPhone;
            } else {
                // With no phone number to show, the remembered state is switched off the
                // phone-password type before the alias or email lookup below.
                AuthRememberedStateManager.getInstance().getRememberedUserState().persistPhonePasswordLoginType(false);
            }
        }

        // Handle Business SubAccount (user alias) use case.
        AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();

        // For a business sub account, the remembered alias is used first and the profile's alias
        // second. The result can still be null or empty.
        if ((rememberedUserState.getAccountType() != null) &&
                (AccountProfile.Type.BusinessSubAccount.equals(rememberedUserState.getAccountType()))) {
            String userAlias = rememberedUserState.getUserAlias();
            if (TextUtils.isEmpty(userAlias) && accountProfile != null) {
                userAlias = accountProfile.getUserAlias();
            }
            return userAlias;
        } else {
            // Otherwise the stored primary email is used, falling back to the profile's primary
            // email. Null is returned when neither exists.
            String rememberedUserEmail = rememberedUserState.getPrimaryEmail();
            if (TextUtils.isEmpty(rememberedUserEmail)) {
                Email primaryEmail = accountProfile == null ? null : accountProfile.getPrimaryEmail();
                if (primaryEmail != null) {
                    rememberedUserEmail = primaryEmail.getEmailAddress();
                }
                return rememberedUserEmail;
            } else {
                return rememberedUserEmail;
            }
        }
    }

    // Strip away any leading zeroes and all other non-digit characters.
    private String stripLeadingZeroesAndNonDigits(String authInputUserName) {
        // Null is returned unchanged. Zeroes are stripped before non-digits, so zeroes after a
        // leading symbol survive: "+0012" keeps its zeroes and becomes "0012".
        if (authInputUserName != null) {
            // Get current authInputUserName value and trim whitespace from each end.
            String trimmedAuthInputUserName = authInputUserName.trim();
            // Match all leading zeroes so they can be stripped away.
            authInputUserName = trimmedAuthInputUserName.replaceFirst("^0*", ""); // Removes leading zeroes even if all digits are zero.
            // Match all non digit characters.
            String nonDigitsPattern = "\\D";
            // Replace all non-digit characters.
            authInputUserName = authInputUserName.replaceAll(nonDigitsPattern, "");
        }

        return authInputUserName;
    }
}
