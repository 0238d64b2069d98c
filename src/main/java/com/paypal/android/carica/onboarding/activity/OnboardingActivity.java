/*
 * Hosts the onboarding form fragment in a toolbar container and carries out what the form asks
 * for: sending the collected fields to create an account, opening agreement pages in a web view,
 * and passing a picked date back over the event bus. The form is added only after the wallet
 * service connects, and only when no fragment with the same tag is already there. Between onStart
 * and onStop the activity is registered on the default EventBus. Toolbar navigation asks the user
 * to confirm cancelling, and back at the task root asks before leaving the app.
 */
package com.paypal.android.carica.onboarding.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.paypal.android.carica.R;
import com.paypal.android.carica.appOnboarding.activity.AppOnboardingActivity;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.WebViewActivity;
import com.paypal.android.carica.common.events.PopulateSetDate;
import com.paypal.android.carica.common.fragment.AppExitDialogFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.home.Fragment.ActivityDatePickerFragment;
import com.paypal.android.carica.onboarding.fragment.OnboardingFragment;
import com.paypal.android.carica.utils.AlertDialogSetFont;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;

import de.greenrobot.event.EventBus;

import java.util.List;

@Deprecated
public class OnboardingActivity extends BaseActivity implements OnboardingFragment.CreateAccountListener, ActivityDatePickerFragment.CustomDatePickerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The toolbar starts with no navigation icon once the base setup has run.
        getToolBar().setNavigationIcon(null);

    }

    @Override
    protected void setCustomNavigationClickListener() {
        // Tapping the toolbar's navigation asks the user to confirm cancelling registration
        // instead of simply going back.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegistrationCancel();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the default bus holds this activity only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected() {
        // The tag lookup stops a second form from being stacked when the service connects again or
        // the fragment was restored with the activity.
        if (getSupportFragmentManager().findFragmentByTag(OnboardingFragment.class.getName()) == null) {
            OnboardingFragment fragment = new OnboardingFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.activity_container_fragment, fragment, OnboardingFragment.class.getName())
                    .commit();
        }
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    public void onSubmit(List<MutableFieldItem> list) {
        // The progress dialog is shown first. The form fields then go to the wallet service
        // together with three fixed string arguments.
        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);
        mWalletService.createAccount("IT", "buy", list, "DUOMO");
    }

    @Override
    public void showAgreementView(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // These three extras give the web view its page address, its title and a flag to show the
        // home icon.
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TITLE", title);
        intent.putExtra("WEBVIEW_SHOW_HOME_ICON", true);
        startActivity(intent);
    }

    @Override
    public void populateSetDate(int yearValue, int monthValue, int dateValue) {
        // The picked date is wrapped in an event and posted, so any subscriber on the default bus
        // gets the year, month and day together.
        PopulateSetDate populateDate = new PopulateSetDate(yearValue, monthValue, dateValue);
        EventBus.getDefault().post(populateDate);
    }

    @Override
    public void onBackPressed() {
        // Only when this is the last activity in its task does back ask about leaving the app.
        // Otherwise normal back returns to the previous activity.
        if (isTaskRoot()) {
            AppExitDialogFragment appExitDialogFragment = new AppExitDialogFragment();
            appExitDialogFragment.show(getSupportFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void setDateError(boolean markDateAsError) {
    }

    /**
     * Builds a cancelable confirmation dialog. The positive button opens AppOnboardingActivity
     * with SINGLE_TOP, and the negative button only closes the dialog. The custom font is applied
     * after show(), once the dialog's views have been created.
     */
    public void showRegistrationCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.AppOnboarding_Registartion_Cancel);
        builder.setMessage(R.string.AppOnboarding_Registartion_Not_Completed);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.AppOnboarding_continue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(OnboardingActivity.this, AppOnboardingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                OnboardingActivity.this.startActivity(intent);
                return;
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
        AlertDialogSetFont.setFont(alert11, getApplicationContext());
    }
}
