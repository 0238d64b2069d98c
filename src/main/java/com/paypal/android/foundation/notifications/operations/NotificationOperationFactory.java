package com.paypal.android.foundation.notifications.operations;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.NotificationSubscription;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.notifications.model.GeneralNotificationCategory;
import com.paypal.android.foundation.notifications.model.GeneralNotificationPreferenceRequestContext;
import com.paypal.android.foundation.notifications.model.GeneralNotificationPreferenceResult;
import com.paypal.android.foundation.notifications.model.MutableGeneralNotificationPreferenceCollection;
import com.paypal.android.foundation.notifications.model.MutableNotificationPreference;
import com.paypal.android.foundation.notifications.model.NotificationPreferencesResult;
import com.paypal.android.foundation.paypalcore.state.DeviceState;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * NotificationOperationFactory : an Operation creator for sending notification requests
 */
public class NotificationOperationFactory {
    private NotificationOperationFactory() {
    }

    /**
     * Creates the operation to get the notifications
     *
     * @param challengePresenter a {ChallengePresenter}.
     * @return A {Operation} for notification preference get operation
     */
    public static Operation<NotificationPreferencesResult> newGetNotificationPreferencesOperation(final ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);

        // The device id may be null or empty before the device is registered;
        // createNotificationOperation handles that case.
        final String deviceId = DeviceState.getInstance().getDeviceId();
        return createNotificationOperation(deviceId, new NotificationPreferencesGetOperation(deviceId), challengePresenter);
    }

    /**
     * Creates the operation to set the notifications
     *
     * @param mutableNotificationPreferences {@link MutableNotificationPreference}, Required.
     * @param challengePresenter             a {ChallengePresenter}.
     * @return A {Operation} for notification preference set operation
     */
    public static Operation<NotificationPreferencesResult> newSetNotificationPreferencesOperation(final List<MutableNotificationPreference> mutableNotificationPreferences, final ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyCollection(mutableNotificationPreferences);
        CommonContracts.requireAny(challengePresenter);

        final String deviceId = DeviceState.getInstance().getDeviceId();
        return createNotificationOperation(deviceId, new NotificationPreferencesSetOperation(deviceId, mutableNotificationPreferences), challengePresenter);
    }

    /**
     * Creates the operation to subscribe to push notifications.
     *
     * @param gcmToken          GCM token of the device
     * @param challengePresenter The {ChallengePresenter} to display the progress
     * @return A {Operation} for notification Subscribe operation
     */
    public static Operation<NotificationSubscription> newSubscribeNotificationOperation(final String gcmToken,
                                                                                        final ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(gcmToken);
        CommonContracts.requireAny(challengePresenter);

        final String deviceId = DeviceState.getInstance().getDeviceId();
        // The token is stored in device state when the operation is created, so it is kept even if
        // subscribing later fails.
        DeviceState.getInstance().setGcmToken(gcmToken);
        return createNotificationOperation(deviceId, new NotificationSubscribeOperation(deviceId, gcmToken), challengePresenter);
    }

    /**
     * Creates the operation to unsubscribe from push notifications.
     *
     * @param gcmToken          GCM token of the device
     * @param challengePresenter The {ChallengePresenter} to display the progress
     * @return A {Operation} for notification Unsubscribe operation
     */
    public static Operation<NotificationSubscription> newUnsubscribeNotificationOperation(final String gcmToken,
                                                                                          final ChallengePresenter challengePresenter) {
        CommonContracts.requireNonEmptyString(gcmToken);
        CommonContracts.requireAny(challengePresenter);

        final String deviceId = DeviceState.getInstance().getDeviceId();
        // Unlike subscribe, the token is not stored in device state.
        return createNotificationOperation(deviceId, new NotificationUnSubscribeOperation(deviceId, gcmToken), challengePresenter);
    }

    private static Operation createNotificationOperation(final String deviceId, final NotificationOperation notificationOperation, final ChallengePresenter challengePresenter) {
        // The presenter is set on the inner operation as well, because it runs either directly or
        // after registration.
        OperationFactoryHelper.setChallengePresenter(notificationOperation, challengePresenter);

        //If deviceId is not known then first perform registration and then the notification operation
        if (TextUtils.isEmpty(deviceId)) {
            // The wrapper gets the same presenter, for the registration step.
            return OperationFactoryHelper.setChallengePresenter(new DeviceRegistrationDependantOperation(notificationOperation), challengePresenter);
        }

        // The device id is known, so the operation runs directly without registration.
        return notificationOperation;
    }

    /**
     * Creates the operation to get the general notification preferences
     *
     * @param targets              A list of targets for which result is being fetched
     * @param categoryInfo         category,domain and type of the preference
     * @param presenter { ChallengePresenter} to be used for displaying the progress
     * @return A {Operation} for general notification preference get operation
     */
    public static Operation<GeneralNotificationPreferenceResult> newGetGeneralNotificationPreferences(final List<String> targets, final GeneralNotificationCategory categoryInfo, final ChallengePresenter presenter) {
        CommonContracts.requireAny(targets);
        CommonContracts.requireAny(categoryInfo);
        CommonContracts.requireAny(presenter);

        // General preference operations do not use the device id and never go through device
        // registration.
        return OperationFactoryHelper.setChallengePresenter(new GeneralNotificationPreferenceGetOperation(targets, categoryInfo), presenter);
    }

    /**
     * Creates the operation to update the general notification preferences
     *
     * @param mutableGeneralNotificationPreferenceCollection               list of updated preferences for the respective category,domain and type
     * @param generalNotificationPreferenceRequestContext Provides the request context information required for the update general preference api request
     * @param presenter                                   {ChallengePresenter} to be used for displaying the progress
     * @return A {Operation} for general notification preference update operation
     */
    public static Operation<GeneralNotificationPreferenceResult> newUpdateGeneralNotificationPreferences(final List<MutableGeneralNotificationPreferenceCollection> mutableGeneralNotificationPreferenceCollection, final GeneralNotificationPreferenceRequestContext generalNotificationPreferenceRequestContext, final ChallengePresenter presenter) {
        // At least one collection and a request context are required, checked here and again in
        // the operation's constructor.
        CommonContracts.requireNonEmptyCollection(mutableGeneralNotificationPreferenceCollection);
        CommonContracts.requireNonNull(generalNotificationPreferenceRequestContext);
        CommonContracts.requireAny(presenter);

        return OperationFactoryHelper.setChallengePresenter(new GeneralNotificationPreferenceUpdateOperation(mutableGeneralNotificationPreferenceCollection, generalNotificationPreferenceRequestContext), presenter);
    }

    /**
     * Creates the operation to update the general notification preferences
     *
     * @param mutableGeneralNotificationPreferenceCollection               updated preference collection for the respective category,domain and type
     * @param generalNotificationPreferenceRequestContext Provides the request context information required for the update general preference api request
     * @param presenter                                   {ChallengePresenter} to be used for displaying the progress
     * @return A {Operation} for general notification preference update operation
     */
    public static Operation<GeneralNotificationPreferenceResult> newUpdateGeneralNotificationPreferences(final MutableGeneralNotificationPreferenceCollection mutableGeneralNotificationPreferenceCollection, final GeneralNotificationPreferenceRequestContext generalNotificationPreferenceRequestContext, final ChallengePresenter presenter) {
        // Single-collection overload. It wraps the collection in a one-element list and defers to
        // the list version for the remaining checks.
        CommonContracts.requireNonNull(mutableGeneralNotificationPreferenceCollection);

        final List<MutableGeneralNotificationPreferenceCollection> preferenceCollections = new ArrayList<>();
        preferenceCollections.add(mutableGeneralNotificationPreferenceCollection);
        return newUpdateGeneralNotificationPreferences(preferenceCollections, generalNotificationPreferenceRequestContext, presenter);
    }
}
