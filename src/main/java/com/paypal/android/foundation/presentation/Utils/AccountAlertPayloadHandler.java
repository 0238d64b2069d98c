/*
 * Checks the server for account action alerts tied to this device's push token and, for a trusted
 * primary device login alert, opens TrustedPrimaryDeviceActionActivity. checkForAlerts returns
 * early unless a push token exists, remember-me is on and the trusted primary device is enrolled;
 * otherwise it holds the activity weakly and runs the query through an OperationsProxy. On success
 * the alerts are walked in order, and the first one that passes shouldHandleAlert is shown as
 * active or expired. Its doc id is then appended to a capped, ampersand-separated list kept in
 * UserDeviceIdentityState, and that stored list keeps the same alert from being shown twice across
 * calls.
 */
package com.paypal.android.foundation.presentation.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.AccountActionAlert;
import com.paypal.android.foundation.auth.model.AccountActionAlertsResult;
import com.paypal.android.foundation.auth.model.AccountTpdLoginAlert;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.state.UserDeviceIdentityState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.state.DeviceState;
import com.paypal.android.foundation.presentation.activity.ATOActionActivity;
import com.paypal.android.foundation.presentation.activity.TrustedPrimaryDeviceActionActivity;
import com.paypal.android.foundation.presentation.config.UserDeviceFeatureStatus;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AccountAlertPayloadHandler {

    private static DebugLogger L =
            DebugLogger.getLogger(AccountAlertPayloadHandler.class.getCanonicalName());
    private final OperationsProxy mOperationsProxy = new OperationsProxy();
    /**
     * Joins the stored doc ids, e.g. three handled alerts are kept as "a&b&c".
     */
    private static final String HANDLED_ALERT_ID_RECORD_SEPARATOR = "&";

    /**
     * Simple names of the activities for which the account alert check is skipped.
     */
    private static final List<String> SKIP_ALERT_CHECK_ACTIVITIES =
            Arrays.asList(TrustedPrimaryDeviceActionActivity.class.getSimpleName(),
                          ATOActionActivity.class.getSimpleName());

    /**
     * Only a weak reference is kept, so a pending query does not hold the activity alive; each
     * checkForAlerts call replaces it, so a reply goes to the most recently passed activity.
     */
    private WeakReference<Activity> mWeakActivity;

    /**
     * Performs an operation to check the status of the notification
     *
     * @param activity activity to show dialog from
     */
    public void checkForAlerts(Activity activity) {
        L.debug("Account Alert: Checking alert active status");
        // A null activity fails the contract here, before any state is touched.
        CommonContracts.requireNonNull(activity);
        if (isSkipAlertCheck(activity)) return;
        mWeakActivity = new WeakReference<>(activity);
        executeAlertCheck();
    }

    private void executeAlertCheck() {
        Operation<AccountActionAlertsResult> alertOperation = AuthenticationOperationsFactory
                .newAccountActionAlertsQueryOperation(DeviceState.getInstance().getGcmToken());
        mOperationsProxy.executeOperation(alertOperation, new OperationListener<AccountActionAlertsResult>() {
            @Override
            public void onSuccess(AccountActionAlertsResult operationResult) {
                L.debug("Account Alert: Checking alert active status success");
                // If the activity has since been collected the result is dropped, and because no
                // alert is marked handled, a later check can show it again.
                if (mWeakActivity == null) return;
                Activity activity = mWeakActivity.get();
                if (activity != null) {
                    onAccountActionAlertResult(operationResult, activity);
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // Failures are only logged; nothing is retried and no alert is marked handled.
                L.debug("Account Alert: Checking alert active status failure: %s",
                        failureMessage.getMessage());
            }
        });
    }

    private boolean isSkipAlertCheck(Activity activity) {
        // Any one condition skips the query: no push token, remember-me disabled, no trusted
        // primary device enrollment, or the activity is one of the listed alert screens, so
        // opening TrustedPrimaryDeviceActionActivity does not start another check.
        return (TextUtils.isEmpty(DeviceState.getInstance().getGcmToken()) ||
                !AuthRememberedStateManager.getInstance().getRememberedDeviceState()
                        .isRememberMeFeatureEnabled()||
                !AuthRememberedStateManager.getInstance().getTrustedPrimaryDeviceState().hasEnrolled() ||
                isActivityListedToSkip(activity));
    }

    /**
     * @param activity activity to be checked if listed in list we should skip alert check for.
     * @return true if activity is in the list, false otherwise
     */
    private boolean isActivityListedToSkip(Activity activity) {
        for (String name : SKIP_ALERT_CHECK_ACTIVITIES) {
            // Matching is by simple class name, so an activity in another package with the same
            // simple name is skipped too.
            if (name.equals(activity.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the validity of the alerts in the payload and displays them if valid
     */
    protected void onAccountActionAlertResult(
            AccountActionAlertsResult alertResult, Context context) {
        // At most one alert is acted on per result; the loop stops at the first alert handleAlert
        // accepts, and later alerts stay unmarked for a future check.
        for (AccountActionAlert alert : alertResult.getAlerts()) {
            if (handleAlert(alert, context)) {
                L.debug("Account Alert: Handled alert - returning");
                break;
            }
        }
    }

    /**
     * Checks run in this order: already handled by doc id, then alert type enabled on this device,
     * then the payer id must match the remembered account; only trusted primary device login
     * alerts can pass the type check.
     */
    public boolean shouldHandleAlert(AccountActionAlert alert) {
        if (haveHandledAlert(alert)) {
            L.debug("Account Alert: Alert already handled");
            return false;
        }

        if (!isAlertTypeEnabled(alert)) {
            L.debug("Account Alert: alert is not enabled");
            return false;
        }

        if (!isRightRecipientOfNotification(alert.getPayerId())) {
            L.debug("Account Alert: Alert is for a different user");
            return false;
        }

        return true;

    }

    private boolean handleAlert(AccountActionAlert accountActionAlert, Context context) {
        CommonContracts.requireNonNull(accountActionAlert);

        if (!shouldHandleAlert(accountActionAlert)) {
            return false;
        }

        // Both branches open the same activity and differ only in the alertStatus extra; the alert
        // is marked handled either way, so an expired alert is also shown only once.
        if (accountActionAlert.isActive()) {
            presentAccountAlert(accountActionAlert, context);
        } else {
            handleExpiredAlert(accountActionAlert, context);
        }

        // Marking happens after the activity is started; an alert without a doc id is never
        // recorded and can be shown again on every check.
        markAlertAsHandled(accountActionAlert);
        return true;
    }

    private void handleExpiredAlert(AccountActionAlert alert, Context context) {
        // Other alert types open nothing here, and they cannot reach this point because
        // isAlertTypeEnabled rejects them.
        if (alert instanceof AccountTpdLoginAlert) {
            context.startActivity(getAlertIntent(alert,false,context));
        }
    }

    /**
     * Initiates an alert UI for the specified AccountActionAlert
     *
     * @param alert
     */
    private void presentAccountAlert(AccountActionAlert alert, Context context) {
        if (alert instanceof AccountTpdLoginAlert) {
            context.startActivity(getAlertIntent(alert,true,context));
        }
    }

    private Intent getAlertIntent(AccountActionAlert alert, boolean isAlertActive , Context context) {
        Bundle accountActionAlertBundle = new Bundle();
        // The intent carries the alert under "accountAlertParam", the current push token under
        // "deviceToken", "active" or "expired" under "alertStatus", and a new empty Bundle under
        // "accountAlertBundle".
        Intent intent = new Intent(context, TrustedPrimaryDeviceActionActivity.class);
        intent.putExtra("accountAlertBundle", accountActionAlertBundle);
        intent.putExtra("accountAlertParam", alert);
        intent.putExtra("deviceToken", DeviceState.getInstance().getGcmToken());
        intent.putExtra("alertStatus",isAlertActive ? "active" :"expired");
        return intent;
    }

    /**
     * Checks whether notification has already been handled
     */
    private boolean haveHandledAlert(
            AccountActionAlert alert) {
        // A null or empty doc id cannot be matched, so such an alert always counts as new.
        if (TextUtils.isEmpty(alert.getDocId())) return false;
        List<String> handledAlertIds = getPreviouslyHandledAlertIds();
        return handledAlertIds.contains(alert.getDocId());
    }

    /**
     * Gets a list of IDs that have previously been handled
     */
    public List<String> getPreviouslyHandledAlertIds() {
        // String.split reads the separator as a regex, in which "&" is literal; with nothing
        // stored the result is one empty entry, which never matches because empty doc ids are
        // rejected before this lookup.
        String[] handledAlertIds =
                UserDeviceIdentityState.getInstance().getHandledAccountAlertIds().split(HANDLED_ALERT_ID_RECORD_SEPARATOR);
        if (handledAlertIds != null && handledAlertIds.length > 0) {
            return Arrays.asList(handledAlertIds);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Saves this id in the list of IDs that have been handled
     */
    public static void markAlertAsHandled(
            AccountActionAlert alert) {
        // An alert without a doc id is never counted as handled, so nothing is recorded for it.
        if (TextUtils.isEmpty(alert.getDocId())) return;
        String prevHandledAlertIds =
                UserDeviceIdentityState.getInstance().getHandledAccountAlertIds();
        String updatedHandledAlertIds = "";
        // Cap on stored ids: with a&b&c&d&e&f&g&h&i stored and new id j, the text after the first
        // "&" is kept and "&j" appended, giving b&c&d&e&f&g&h&i&j, still nine ids.
        int id_count = 9;
        // Once the limit is reached, the oldest id is dropped before appending the new one
        if (!TextUtils.isEmpty(prevHandledAlertIds)) {
            String[] tokens =
                    TextUtils.split(prevHandledAlertIds, HANDLED_ALERT_ID_RECORD_SEPARATOR);
            if (tokens.length >= id_count) {
                updatedHandledAlertIds =
                        prevHandledAlertIds.substring(prevHandledAlertIds.indexOf(HANDLED_ALERT_ID_RECORD_SEPARATOR) + 1);
            } else {
                updatedHandledAlertIds = prevHandledAlertIds;
            }
            updatedHandledAlertIds += HANDLED_ALERT_ID_RECORD_SEPARATOR + alert.getDocId();
        } else {
            // The first recorded id is stored alone with no separator, e.g. "a".
            updatedHandledAlertIds = alert.getDocId();
        }

        UserDeviceIdentityState.getInstance().setHandledAccountAlertIds(updatedHandledAlertIds);
    }

    /**
     * @return True if alert.payerId is same as
     * AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountId()
     */
    private boolean isRightRecipientOfNotification(String notificationPayerId) {
        String rememberedAccountId =
                AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountId();
        // With no remembered account, every alert is treated as meant for someone else.
        if (rememberedAccountId != null) {
            // contentEquals needs an exact, case-sensitive match, e.g. remembered "ABC" and payer
            // "abc" give false.
            return rememberedAccountId.contentEquals(notificationPayerId);
        } else {
            return false;
        }
    }

    /**
     * @return True if alert is enabled on device
     */
    private boolean isAlertTypeEnabled(AccountActionAlert alert) {
        // Only trusted primary device login alerts are recognised; they need the feature allowed
        // by UserDeviceFeatureStatus and enrollment on this device, and any other alert type
        // returns false.
        if (alert instanceof AccountTpdLoginAlert) {
            boolean isTrustedPrimaryDeviceAllowed =
                    UserDeviceFeatureStatus.isTrustedPrimaryDeviceAllowed();
            boolean isTPDEnrolledOnDevice =
                    AuthRememberedStateManager.getInstance().getTrustedPrimaryDeviceState()
                            .hasEnrolled();
            return isTrustedPrimaryDeviceAllowed && isTPDEnrolledOnDevice;
        }
        return false;
    }
}
