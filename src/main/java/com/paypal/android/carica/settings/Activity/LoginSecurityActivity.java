/*
 * Lets the user turn fingerprint login on or off with one switch, keeping a stored preference and
 * the biometric library's enrollment state in step. onCreate sets the switch from the stored
 * preference and then attaches its listener. onResume later overwrites the switch with the real
 * enrollment state, so enrollment wins whenever the screen comes back. Turning the switch on needs
 * a secure lock screen and then starts enrollment if none exists. Turning it off while enrolled
 * asks for confirmation and runs deregisterFingerprint, whose success wipes the local biometric
 * state.
 */
package com.paypal.android.carica.settings.Activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.utils.BaseOperationListener;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.activity.FingerprintActivity;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;
import com.paypal.android.foundation.presentation.operations.PresentationOperationsFactory;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

public class LoginSecurityActivity extends BaseActivity {
    TextView personal_information_fingerprint_text;
    private Switch simpleSwitch;
    /**
     * Kept as a field so the switch listener can query lock-screen security each time the switch
     * is turned on.
     */
    private KeyguardManager keyguardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginsecurity);
        // Set up the toolbar
        useToolbar(getResources().getString(R.string.PersonalInfo_Login_Security_FingerPrint));
        //Set the message font
        personal_information_fingerprint_text = (TextView) findViewById(R.id.personal_information_fingerprint_text);
        personal_information_fingerprint_text.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        //Set the Fingerprint Switch
        simpleSwitch = (Switch) findViewById(R.id.personal_information_fingerprint_switch); // initiate Switch
        // The listener is not attached yet, so setting the starting position from the preference
        // here opens no dialog and starts no enrollment.
        if(SharedPrefsUtils.FingerPrintStaus(TopupApplication.getContext())){
            simpleSwitch.setChecked(true);
        }else {
            simpleSwitch.setChecked(false);
        }
        // A programmatic setChecked that changes the state also calls this listener, so every
        // setChecked in the dialog buttons and in onResume can run this method again.
        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Log.e("src", "switchState===isChecked=====" + isChecked);
                if(isChecked == true) {
                    //check if lockscreen enabled.
                    if(!keyguardManager.isKeyguardSecure()){
                        // Enrollment is refused without a secure lock screen. This dialog cannot
                        // be cancelled, and its OK button turns the switch back off and clears the
                        // stored preference.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginSecurityActivity.this);
                        alertDialog.setMessage(LoginSecurityActivity.this.getResources().getString(R.string.Lock_Screen_Security_disable))
                                .setCancelable(false)
                                .setPositiveButton(LoginSecurityActivity.this.getResources().getString(R.string.RepeatTopupDialog_ok), new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                // Unchecking here runs the listener again with
                                                // false, and if the user is already enrolled that
                                                // pass opens the deregistration dialog.
                                                simpleSwitch.setChecked(false);
                                                SharedPrefsUtils.setFingerPrintStaus(LoginSecurityActivity.this,false);
                                            }
                                        });
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    }
                    //check if we have already register
                    else if (!AuthRememberedStateManager.getInstance().getBiometricUserState().hasEnrolled()) {
                        // The preference is set to true before enrollment starts, so it stays true
                        // even if enrollment is abandoned; onResume then resets the switch from
                        // the enrollment state. When the user is already enrolled, neither branch
                        // runs and the switch just stays on.
                        SharedPrefsUtils.setFingerPrintStaus(LoginSecurityActivity.this,true);
                        //call fingerPrint SDK
                        Intent intent = new Intent(LoginSecurityActivity.this, FingerprintActivity.class);
                        startActivity(intent);
                    }
                } else {
                    //check whether already registered fingerprint
                    if (AuthRememberedStateManager.getInstance().getBiometricUserState().hasEnrolled()) {
                        //User want to un-register finger print
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginSecurityActivity.this);
                        // Turning the switch off only has an effect when enrolled. If the user is
                        // not enrolled, the listener does nothing and the stored preference is
                        // left unchanged.
                        alertDialog.setMessage(LoginSecurityActivity.this.getResources().getString(R.string.settings_unregister_fingerprint_message))
                                .setCancelable(false)
                                .setNegativeButton(LoginSecurityActivity.this.getResources().getString(R.string.Error_UploadCancel), new
                                        DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Cancel turns the switch back on, which runs the
                                                // listener again with true; with a secure lock
                                                // screen and an existing enrollment, that pass
                                                // changes nothing.
                                                simpleSwitch.setChecked(true);
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(LoginSecurityActivity.this.getResources().getString(R.string.HelpFAQ_yesCaps), new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                simpleSwitch.setChecked(false);
                                                // Deregistration runs through an asynchronous
                                                // operation, while the preference on the next line
                                                // is cleared at once without waiting for its result.
                                                deregisterFingerprint(LoginSecurityActivity.this,
                                                        AuthChallengePresenterFactory.createAuthChallengeWithPinConsent(LoginSecurityActivity.this));
                                                SharedPrefsUtils.setFingerPrintStaus(LoginSecurityActivity.this,false);
                                            }
                                        });
                        AlertDialog alert = alertDialog.create();
                        alert.show();

                    }

                }
            }
        });


    }
    //unregister Finger print
    public void deregisterFingerprint(Context context, ChallengePresenter challengePresentationContext) {

        // Builds the biometric deregistration operation from the protocol's MfsAuthValue and runs
        // it through a new OperationsProxy; the outcome arrives in the listener below.
        Operation createOperation = PresentationOperationsFactory.newBiometricDeregistrationOrchestrationOperation(FoundationBiometric.getInstance().getProtocol().getMfsAuthValue());
        OperationsProxy operationsProxy = new OperationsProxy();
        operationsProxy.executeOperation(createOperation, new BaseOperationListener<BiometricOrchestrationOperationResult>() {
            @Override
            public void onSuccess(BiometricOrchestrationOperationResult result) {
                super.onSuccess(result);
                // Local enrollment data is wiped only after the operation succeeds, so later
                // hasEnrolled checks, such as the one in onResume, read false.
                AuthRememberedStateManager.getInstance().getBiometricUserState().wipeAll();
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // On failure the local biometric state is kept, so hasEnrolled stays true and the
                // next onResume shows the switch on again.
                super.onFailure(failureMessage);
            }
        });

    }

    @Override
    public void onServiceConnected() {
        // Do nothing.
    }

    @Override
    protected void onResume() {
        // Also runs when returning from FingerprintActivity. The setChecked below makes the switch
        // follow the actual enrollment state, and it calls the listener if that differs from the
        // current position.
        super.onResume();
        //Reflect the enrollment state in the switch
        simpleSwitch.setChecked(AuthRememberedStateManager.getInstance().getBiometricUserState().hasEnrolled());
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
