/*
 * Lets the user switch four kinds of top-up notifications on or off and saves each change to the
 * wallet service. Once the service connects, onServiceConnected requests the current settings, and
 * the reply arrives as a GetNotificationPrefsEvent through EventBus, which builds the list
 * adapter. Each toggle calls settingChanged, which remembers the change, sends a request carrying
 * just that one setting and waits for a SetNotificationPrefsEvent. The activity listens on
 * EventBus only between onStart and onStop, so replies posted while it is stopped are not received
 * here. A progress dialog covers each request until its reply or failure.
 */
package com.paypal.android.carica.notifications.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.GetNotificationPrefsEvent;
import com.paypal.android.carica.commonFromBase.Events.SetNotificationPrefsEvent;
import com.paypal.android.carica.commonFromBase.valueObject.GetNotificationPrefResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.SetNotificationPrefRequestVO;
import com.paypal.android.carica.commonFromBase.valueObject.SetNotificationPrefResponseVO;
import com.paypal.android.carica.notifications.common.NotificationPreferencesAdapter;
import com.paypal.android.carica.notifications.common.NotificationType;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.notifications.model.NotificationPreference;
import com.paypal.android.foundation.paypalcore.state.DeviceState;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NotificationPreferencesActivity extends BaseActivity implements NotificationPreferencesAdapter.SettingsChangeListener {

    private ListView notificationPreferencesList;
    private GetNotificationPrefResponseVO preferencesAdapter;
    /**
     * Position in this list is the index the adapter reports to settingChanged, so the order 0 to
     * 3 here must match the switch cases there.
     */
    ArrayList<String> prefList = new ArrayList<String>();
    NotificationPreference preferences;


    /**
     * Null until the first preferences reply arrives.
     */
    GetNotificationPrefResponseVO getNotificationPrefResponseVO=null;

    // The toggle whose change is being saved, put back if the save fails.
    private int changedIndex;
    private boolean changedStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preferences);
        useToolbar(getResources().getString(R.string.Settings_notifications));
        UsageTracker.getUsageTracker().trackWithKey("notification:mainpage", new UsageData());

        notificationPreferencesList = (ListView)findViewById(R.id.notification_preferences_list);

        prefList.add(0, NotificationType.TOPUPPERFORMED.toString());

        prefList.add(1, NotificationType.TOPUPRECEIVED.toString());

        prefList.add(2, NotificationType.TOPUPREMINDER.toString());

        prefList.add(3, NotificationType.TOPUPREQUESTED.toString());

    }



    /**
     * Each reply builds a new adapter from the fixed type list and the server values, replacing
     * any earlier one, and closes the progress dialog opened in onServiceConnected.
     */
    public void onEvent(GetNotificationPrefsEvent event) {

        getNotificationPrefResponseVO = event.getNoficationResponseVO();
        TransitionProgressDialog.removeSimpleProgressDialog();

        NotificationPreferencesAdapter adapter = new NotificationPreferencesAdapter(NotificationPreferencesActivity.this, prefList, getNotificationPrefResponseVO, this);
        notificationPreferencesList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * The set response closes the progress dialog shown in settingChanged. A failed save also puts
     * the changed toggle back and shows the error. The list is not rebuilt.
     */
    public void onEvent(SetNotificationPrefsEvent event) {

        SetNotificationPrefResponseVO setNotificationPrefResponseVO = event.getNoficationResponseVO();
        TransitionProgressDialog.removeSimpleProgressDialog();
        // On success nothing else changes, since the checkbox already shows the new value.
        if (event.isError) {
            putBackChangedToggle();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected() {

        // On the token path the dialog stays up until GetNotificationPrefsEvent closes it; the
        // no-token path closes it itself below.
        TransitionProgressDialog.showSimpleProgressDialog(this,null,getString(R.string.WaitLoader_OTPVerificationTransition),false);
        // Without a user access token no request is made and a generic error dialog is shown
        // instead, so the list stays empty.
        if(AccountState.getInstance().getUserAccessToken() != null) {

            mWalletService.getNoficationPrefs("Bearer " + AccountState.getInstance()
                    .getUserAccessToken().getTokenValue(), DeviceState.getInstance().getDeviceId(), this);

        }else{

            DialogFragment dialogFragment = new AlertDialogBoxFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AlertDialogBoxFragment.TITLE,
                    getResources().getString(R.string.unknown_title));
            bundle.putString(AlertDialogBoxFragment.MESSAGE,
                    getResources().getString(R.string.unknown_message));
            bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT,
                    getResources().getString(R.string.dismiss));


            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(),
                    "NotificationError");
            TransitionProgressDialog.removeSimpleProgressDialog();
        }

    }

    @Override
    public void settingChanged(int index, boolean status) {

        final SetNotificationPrefRequestVO requestVO = new SetNotificationPrefRequestVO();
        // Only the latest change is remembered: a second toggle before the first reply overwrites
        // it, and a later failure then restores the second one.
        changedIndex = index;
        changedStatus = status;

        TransitionProgressDialog.showSimpleProgressDialog(this,null,getString(R.string.WaitLoader_OTPVerificationTransition),false);
        // For example, switching index 1 on gives "ON", which is tracked under the receive key and
        // sent as the top-up-received field.
        String finalStatus = status ? "ON" : "OFF";
        UsageData usageData = new UsageData();


        // Each case sets exactly one field of the request. An index outside 0 to 3 matches no
        // case, so nothing is tracked and the request goes out with no field set.
        switch (index){

            case 0:    usageData.put("status",finalStatus);
                UsageTracker.getUsageTracker().trackWithKey("notification:mainpage:topup",usageData );
                requestVO.setTopupPerformed(finalStatus);
                break;

            case 1: usageData.put("status",finalStatus);
                UsageTracker.getUsageTracker().trackWithKey("notification:mainpage:receive",usageData );
                requestVO.setTopupReceived(finalStatus);
                break;

            case 2: usageData.put("status",finalStatus);
                UsageTracker.getUsageTracker().trackWithKey("notification:mainpage:requestreceived",usageData );

                requestVO.setTopupReminder(finalStatus);
                break;

            case 3: usageData.put("status",finalStatus);
                UsageTracker.getUsageTracker().trackWithKey("notification:mainpage:reminder",usageData );

                requestVO.setTopupRequested(finalStatus);
                break;

        }


       Log.d("NotifcationPRefs", "settingChanged request" + new Gson().toJson(requestVO));

        // The send happens only after a valid access token is obtained; the token is read inside
        // onSuccess, once that call succeeds, rather than before it.
        doWithValidPayPalAccessToken(new OperationListener() {
            @Override
            public void onSuccess(Object o) {
                // The reply arrives later as a SetNotificationPrefsEvent, which closes the
                // progress dialog.
                mWalletService.setNoficationPrefs(requestVO, "Bearer " + AccountState.getInstance()
                        .getUserAccessToken().getTokenValue(), DeviceState.getInstance().getDeviceId(),getApplicationContext());

            }

            @Override
            public void onFailure(FailureMessage message) {



                // On failure nothing is sent: the progress closes, the toggle goes back and the
                // error is shown.
                Log.e(NotificationPreferencesActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                TransitionProgressDialog.removeSimpleProgressDialog();
                putBackChangedToggle();

            }
        });


    }

    /**
     * Puts the toggle whose change was not saved back to its saved state and shows the error.
     */
    private void putBackChangedToggle() {
        ((CheckBox) notificationPreferencesList.findViewWithTag(changedIndex)).setChecked(!changedStatus);
        // The revert before this call needs a checkbox in the list whose tag equals the Integer
        // changedIndex, since findViewWithTag compares with equals. Setting it to the opposite of
        // changedStatus undoes the change, so a failed switch-on leaves the box unchecked.
        showGenericError();
    }

}
