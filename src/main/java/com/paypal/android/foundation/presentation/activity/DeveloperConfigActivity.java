/*
 * Provides a developer settings screen for debuggable builds only. Its checkboxes, buttons and
 * spinner read from and write to the DeveloperConfigState and AuthDeveloperConfigState singletons.
 * Each control starts from the stored value and writes back as soon as it changes, with no save
 * step. The trusted-primary-device spinner maps three labels onto two boolean flags. The nested
 * helper opens this screen when the volume-down key has been released three times.
 */
package com.paypal.android.foundation.presentation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.paypal.android.foundation.auth.AuthDeveloperConfigState;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.config.DeveloperConfigState;

import java.util.ArrayList;
import java.util.List;

public class DeveloperConfigActivity extends FoundationBaseActivity {
    /**
     * These labels are both the spinner items and the switch keys in handleTpdSelectedItem, and
     * their list order must match the indexes returned by getCurrentTpdSelected.
     */
    private final String TPD_DEFAULT = "TPD: Default";
    private final String TPD_ALLOWED = "TPD: Allow";
    private final String TPD_FORCE_ENROLLMENT = "TPD: Force Enrollment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checks that the app is debuggable, with the given message if it is not.
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(), "!!! Invocation of this Activity is only allowed in debug mode !!!");

        showActionBar(null, "Auth Developer Configuration", false);
        setupDeveloperAttributes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.developer_config;
    }

    private void setupDeveloperAttributes() {

        // Configure Check box for forcing the ADS challenge page fetch
        final CheckBox forceAdsChallengeCheckBox = (CheckBox) findViewById(R.id.chkboxForceFetchAdsChallenge);
        // Each checkbox is set before its listener is attached, so setting the initial value does
        // not write back to the config.
        forceAdsChallengeCheckBox.setChecked(DeveloperConfigState.getInstance().isForceAdsChallengePageFetch());
        forceAdsChallengeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeveloperConfigState.getInstance().setForceAdsChallengePageFetch(isChecked);
            }
        });

        // Wipe Adaptive Token
        final View wipeAdaptiveTokenBtn = findViewById(R.id.btnWipeAdaptiveToken);
        wipeAdaptiveTokenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the token at once, with no confirmation.
                AuthenticationTokens.getInstance().wipeAdaptiveToken();
            }
        });

        // Wipe User Access Token
        final View wipeUserAccessTokenBtn = findViewById(R.id.btnWipeUserAccessToken);
        wipeUserAccessTokenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthenticationTokens.getInstance().wipeUserAccessToken();
            }
        });

        // Option to disable device confirmation process
        final CheckBox allowConfirmationCheckBox = (CheckBox) findViewById(R.id.chkboxAllowDeviceConfirmation);
        allowConfirmationCheckBox.setChecked(DeveloperConfigState.getInstance().isDeviceConfirmationEnabled());
        allowConfirmationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeveloperConfigState.getInstance().setDeviceConfirmationEnabled(isChecked);
            }
        });

        // Option to skip reading the phone number from the device
        final CheckBox skipPhoneNumberCheckBox = (CheckBox) findViewById(R.id.chkboxSkipReadDevicePhoneNumber);
        skipPhoneNumberCheckBox.setChecked(DeveloperConfigState.getInstance().isSkipReadDevicePhoneNumber());
        skipPhoneNumberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeveloperConfigState.getInstance().setSkipReadDevicePhoneNumber(isChecked);
            }
        });

        // Configure Check box for AdsCaptcha always force
        final CheckBox forceAdsCaptchaCheckBox = (CheckBox) findViewById(R.id.chkboxForceAdsCaptcha);
        forceAdsCaptchaCheckBox.setChecked(AuthDeveloperConfigState.getInstance().isforceCaptchaOnAds());
        forceAdsCaptchaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AuthDeveloperConfigState.getInstance().setForceCaptchaOnAds(isChecked);
            }
        });

        // Configure Check box for CaptchaAdaptive Token
        final CheckBox forceAdaptiveTokenCheckBox = (CheckBox) findViewById(R.id.chkboxForceAdaptiveToken);
        forceAdaptiveTokenCheckBox.setChecked(AuthDeveloperConfigState.getInstance().isForceCaptchaOnAdaptiveToken());
        forceAdaptiveTokenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AuthDeveloperConfigState.getInstance().setForceCaptchaOnAdaptiveToken(isChecked);
            }
        });

        // Configure Check box for allowing the password recovery web view
        final CheckBox allowPasswordRecoveryWebViewCheckBox = (CheckBox) findViewById(R.id.chkboxAllowPasswordRecoveryWebView);
        allowPasswordRecoveryWebViewCheckBox.setChecked(DeveloperConfigState.getInstance().isAllowPasswordRecoveryWebView());
        allowPasswordRecoveryWebViewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeveloperConfigState.getInstance().setAllowPasswordRecoveryWebView(isChecked);
            }
        });

        // Configure Check box for skipping user token persistence and expiry check
        final CheckBox noUserTokeCheckBox = (CheckBox) findViewById(R.id.noUserTokenPersistenceAndExpiryCheck);
        noUserTokeCheckBox.setChecked(AuthDeveloperConfigState.getInstance().isNoUserTokenPersistenceAndExpiryCheck());
        noUserTokeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AuthDeveloperConfigState.getInstance().setNoUserTokenPersistenceAndExpiryCheck(isChecked);
            }
        });

        // Override for the Tesla onboarding URL
        final CheckBox teslaObUrlCheckBox = (CheckBox) findViewById(R.id.teslaOnboardingUrlCheck);
        // The override URL is copied from the text field only at the moment the box is checked;
        // later edits to the field take effect only after unchecking and checking again.
        teslaObUrlCheckBox.setChecked(DeveloperConfigState.getInstance().isTeslaObUrlOverrideEnabled());
        teslaObUrlCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeveloperConfigState.getInstance().setTeslaObUrlOverrideEnabled(isChecked);
                if (isChecked) {
                    EditText overrideEditText = (EditText) findViewById(R.id.teslaOnboardingUrl);
                    String overrideUrl = overrideEditText.getText().toString();
                    DeveloperConfigState.getInstance().setTeslaOnboardingOverrideUrl(overrideUrl);
                } else {
                    // Unchecking clears the stored override to null instead of keeping the last
                    // URL.
                    DeveloperConfigState.getInstance().setTeslaOnboardingOverrideUrl(null);
                }
            }
        });

        // Configure Check box for Force Captcha on Ads failed
        final CheckBox throwADSfailedCheckBox = (CheckBox) findViewById(R.id.throwCaptchaIfADSFailed);
        throwADSfailedCheckBox.setChecked(AuthDeveloperConfigState.getInstance().isThrowCaptchaIfADSFailedCheck());
        throwADSfailedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AuthDeveloperConfigState.getInstance().setThrowCaptchaIfADSFailedCheck(isChecked);
            }
        });

        // Developer config related to Trusted Primary Device
        setupTpdSelector();
        
        // Button to launch RCS Flags activity
        final Button btnRcsFlags = (Button) findViewById(R.id.btnRcsFlags);
        btnRcsFlags.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the RCS flags screen on top of this one; this screen stays on the back
                // stack.
                startActivity(new Intent(DeveloperConfigActivity.this, DeveloperConfigRcsFlagsActivity.class));
            }
        });
    }

    private void setupTpdSelector() {
        Spinner spinner = (Spinner) findViewById(R.id.spinnerTpdSelector);

        List<String> categories = new ArrayList<>();
        // The order here gives the indexes 0, 1 and 2 that getCurrentTpdSelected returns.
        categories.add(TPD_DEFAULT);
        categories.add(TPD_ALLOWED);
        categories.add(TPD_FORCE_ENROLLMENT);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // Set default config
        spinner.setSelection(getCurrentTpdSelected());

        // A spinner also reports its initial selection after layout, so opening the screen applies
        // the current choice again through handleTpdSelectedItem.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                handleTpdSelectedItem(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Maps the two flags to a spinner index, with force enrollment winning over allow: force true
     * with allow true or false gives 2, allow alone gives 1, and neither gives 0.
     */
    private int getCurrentTpdSelected() {
        int tpdSelected = 0; // TPD: Default

        if (DeveloperConfigState.getInstance().isTrustedPrimaryDeviceAllowed()) {
            tpdSelected = 1; // TPD: Allow
        }
        if (DeveloperConfigState.getInstance().isForceTpdEnrollment()) {
            tpdSelected = 2; // TPD: Force Enrollment
        }
        return tpdSelected;
    }

    private void handleTpdSelectedItem(String selectedItem) {
        CommonContracts.requireNonEmptyString(selectedItem);

        // Default config
        DeveloperConfigState.getInstance().setTrustedPrimaryDeviceAllowed(false);
        // Both flags are reset first, so switching from Force Enrollment to Allow turns force
        // enrollment off.
        DeveloperConfigState.getInstance().setForceTpdEnrollment(false);

        // String switch compares with equals; a label outside the three constants reaches the
        // never-reach contract.
        switch (selectedItem) {
            case TPD_DEFAULT:
                break;
            case TPD_ALLOWED:
                DeveloperConfigState.getInstance().setTrustedPrimaryDeviceAllowed(true);
                break;
            case TPD_FORCE_ENROLLMENT:
                // Force enrollment also sets allowed, so reading the flags back gives index 2
                // again.
                DeveloperConfigState.getInstance().setTrustedPrimaryDeviceAllowed(true);
                DeveloperConfigState.getInstance().setForceTpdEnrollment(true);
                break;
            default:
                CommonContracts.ensureShouldNeverReachHere();
                break;
        }
    }
    
    /**
     * Helper class that opens the developer config screen after the volume down key
     * has been released repeatedly. Only available in debuggable builds.
     */
    public static class DeveloperConfigHelper {
        /**
         * Counts volume-down releases since the last launch; other keys and elapsed time do not
         * reset it.
         */
        private int volumeKeyDownCount;

        // factory method to avoid creating a Developer activity in case of release build
        public static DeveloperConfigHelper createDeveloperConfigHelper() {
            // Don't do anything incase of release build
            if (FoundationCore.appInfo().isDebuggable()) {
                // Release builds get null, so callers must check for null before calling
                // listenKeyUpEvent.
                return new DeveloperConfigHelper();
            } else {
                // return null in case of release build
                return null;
            }
        }

        /**
         * Private, so the debuggable check in the factory cannot be bypassed.
         */
        private DeveloperConfigHelper() {
        }

        /**
         * Actual function to be invoked by calling Activity
         */
        public void listenKeyUpEvent (int keyCode, Activity activity) {
            // Worked example: three volume-down releases raise the count to 1, 2 and 3; at 3 it
            // exceeds 2, so the screen opens and the count goes back to 0.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                volumeKeyDownCount += 1;
                if (volumeKeyDownCount > 2) {
                    // Invoke Developer Screen
                    activity.startActivity(new Intent(activity, DeveloperConfigActivity.class));
                    volumeKeyDownCount = 0;
                }
            }
        }
    }
}
