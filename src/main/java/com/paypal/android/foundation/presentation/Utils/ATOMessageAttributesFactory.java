/*
 * Builds the full-screen message models shown for an account alert (purchase, login or TPD login)
 * when it is denied, times out before or after the user acts, was already confirmed on the web, or
 * hard-fails a 2LA check, plus a generic one built from a FailureMessage. Each alert factory reads
 * strings from the context's resources and picks the title, message and suggestion lines by
 * testing the alert's runtime type in an instanceof chain. It then adds buttons whose action
 * string is the name of a FullscreenMessageButtonActions constant and whose tracker key comes from
 * UsageTrackerKeys, and it ends by setting a page tracker key. Non-TPD alerts get call-us and
 * change-password buttons, while TPD alerts get one listed button and usually a footer button. The
 * methods are static and keep no state; one timeout path reads the remembered-user singleton.
 */
package com.paypal.android.foundation.presentation.Utils;

import android.content.Context;
import android.content.res.Resources;

import com.paypal.android.foundation.auth.model.AccountActionAlert;
import com.paypal.android.foundation.auth.model.AccountLoginAlert;
import com.paypal.android.foundation.auth.model.AccountPurchaseAlert;
import com.paypal.android.foundation.auth.model.AccountTpdLoginAlert;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentationcore.utils.ButtonAttributes;
import com.paypal.android.foundation.presentationcore.utils.FullScreenMessageAttributes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds only static factories, and each call constructs a fresh FullScreenMessageAttributes and
 * button list, so nothing built here is shared between calls.
 */
public class ATOMessageAttributesFactory {

    /**
     * Formats as month/day/year without zero padding, using the default time zone of
     * Calendar.getInstance(); a Calendar month value of 2 with day 5 and year Y gives "3/5/Y". It
     * is used only in the purchase title of the before-action timeout screen.
     */
    private static String getDisplayDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based
        return Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/" + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + Integer.toString(calendar.get(Calendar.YEAR));
    }

    /**
     * Formats a 24-hour, zero-padded time in the default time zone, so 9:05:07 in the evening
     * becomes "21:05:07"; a new formatter is created on every call rather than kept in a field.
     */
    private static String getDisplayTime(Date date) {
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(date);
    }

    /**
     * Builds the screen shown after an alert is denied; the type chain fills only the labels, and
     * the button set and page key depend solely on the separate isTPD test below.
     */
    public static FullScreenMessageAttributes createATOActionDenyAttributes(Context context, AccountActionAlert accountActionAlert) {
        Resources resources = context.getResources();
        FullScreenMessageAttributes uiFullScreenMessage = new FullScreenMessageAttributes();
        FullscreenMessageButtonActions dismissAction;

        // Only the purchase title takes a format argument, the merchant name, which is substituted
        // into the resource string.
        if (accountActionAlert instanceof AccountPurchaseAlert) {
            String merchantName = ((AccountPurchaseAlert) accountActionAlert).getMerchantName();

            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_purchase_alert_deny_message_title, merchantName));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_purchase_alert_deny_message_line1));

        } else if (accountActionAlert instanceof AccountTpdLoginAlert) {
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.tpd_login_deny_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.tpd_login_deny_message_description));
        } else if (accountActionAlert instanceof AccountLoginAlert) {
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_login_alert_deny_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_login_alert_deny_message_line1));
        }
        // Recomputed apart from the chain, so an alert that matches no branch, including null,
        // gets no title or message yet still receives the non-TPD buttons and the ATO page key.
        boolean isTPD = (accountActionAlert instanceof AccountTpdLoginAlert);

        List<ButtonAttributes> uiMessageButtons = new ArrayList<>();
        // Non-TPD alerts get two list buttons in this order, call us then change password, each
        // tagged with a deny-specific tracker key.
        if (!isTPD) {

            // dismissAction is a reused scratch variable; only its name() reaches each button, as
            // the action string.
            dismissAction = FullscreenMessageButtonActions.CALL_US;
            ButtonAttributes uiCallUsButton = new ButtonAttributes(resources.getString(R.string.ato_call_us_button), dismissAction.name());
            uiCallUsButton.setTrackerKey(UsageTrackerKeys.ATO_ATODENIED_CALL.name());
            uiMessageButtons.add(uiCallUsButton);

            dismissAction = FullscreenMessageButtonActions.CHANGE_PASSWORD;
            ButtonAttributes uiChangePasswordButton = new ButtonAttributes(resources.getString(R.string.ato_change_password_button), dismissAction.name());
            uiChangePasswordButton.setTrackerKey(UsageTrackerKeys.ATO_ATODENIED_CHANGE_PWD.name());
            uiMessageButtons.add(uiChangePasswordButton);
        } else {
            //Security settings Button
            dismissAction = FullscreenMessageButtonActions.LOGIN_SETTINGS;
            // For TPD this button goes to the footer instead of the list, so the list ends up
            // holding only the Done button.
            ButtonAttributes uiTPDSSButton = new ButtonAttributes(
                    resources.getString(R.string.tpd_login_deny_security_settings_button),
                    dismissAction.name());
            uiTPDSSButton.setTrackerKey(UsageTrackerKeys.TPD_SECURITYCHECK_NOTME_SECURITYSETTINGS.name());
            uiFullScreenMessage.setFooterButtonAttributes(uiTPDSSButton);
            //Done Button
            dismissAction = FullscreenMessageButtonActions.DONE;
            ButtonAttributes uiTPDDoneButton = new ButtonAttributes(
                    resources.getString(R.string.tpd_login_deny_done_button),
                    dismissAction.name());
            uiTPDDoneButton.setTrackerKey(UsageTrackerKeys.TPD_SECURITYCHECK_NOTME_DONE.name());
            uiMessageButtons.add(uiTPDDoneButton);

        }

        // Set after every add so the attributes hold the complete list; the footer, if any, was
        // already set separately.
        uiFullScreenMessage.setButtonAttributes(uiMessageButtons);
        // The page tracker key follows the same TPD split as the buttons, TPD_SECURITYCHECK_NOTME
        // for TPD and ATO_ATODENIED for everything else.
        String key = (isTPD ?
                UsageTrackerKeys.TPD_SECURITYCHECK_NOTME.name() :
                UsageTrackerKeys.ATO_ATODENIED.name());
        uiFullScreenMessage.setPageTrackerKey(key);

        return uiFullScreenMessage;
    }

    /**
     * Builds the timeout screen for an alert that became inactive after the user acted; purchase
     * and login alerts get a title, a message and one suggestion line, while TPD alerts get only a
     * title and a message.
     */
    public static FullScreenMessageAttributes createAfterActionInActiveAlertErrorAttributes(Context context, AccountActionAlert accountActionAlert) {
        Resources resources = context.getResources();
        FullScreenMessageAttributes uiFullScreenMessage = new FullScreenMessageAttributes();

        FullscreenMessageButtonActions dismissAction;

        // Unlike the other factories, isTPD starts false and becomes true only inside the TPD
        // branch of the chain, so it is true only when that branch is the one taken.
        boolean isTPD = false;
        // The chain tests purchase, then login, then TPD, and runs at most one branch; an alert
        // that matches none gets no labels and falls through to the non-TPD buttons.
        if (accountActionAlert instanceof AccountPurchaseAlert) {

            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_purchase_alert_after_action_timeout_error_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_purchase_alert_after_action_timeout_error_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.ato_purchase_alert_after_action_timeout_error_message_line2));
        } else if (accountActionAlert instanceof AccountLoginAlert) {
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_login_alert_after_action_timeout_error_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_login_alert_after_action_timeout_error_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.ato_login_alert_after_action_timeout_error_message_line2));
        } else if (accountActionAlert instanceof AccountTpdLoginAlert) {
            isTPD = true;
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.tpd_login_expired_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.tpd_login_expired_message_line1));
        }

        List<ButtonAttributes> uiMessageButtons = new ArrayList<>();

        // The non-TPD buttons match the deny screen but carry timeout tracker keys,
        // ATO_TIMEOUT_CALL and ATO_TIMEOUT_CHANGE_PWD.
        if (!isTPD) {

            dismissAction = FullscreenMessageButtonActions.CALL_US;
            ButtonAttributes uiCallUsButton = new ButtonAttributes(resources.getString(R.string.ato_call_us_button), dismissAction.name());
            uiCallUsButton.setTrackerKey(UsageTrackerKeys.ATO_TIMEOUT_CALL.name());
            uiMessageButtons.add(uiCallUsButton);

            dismissAction = FullscreenMessageButtonActions.CHANGE_PASSWORD;
            ButtonAttributes uiChangePasswordButton = new ButtonAttributes(resources.getString(R.string.ato_change_password_button), dismissAction.name());
            uiChangePasswordButton.setTrackerKey(UsageTrackerKeys.ATO_TIMEOUT_CHANGE_PWD.name());
            uiMessageButtons.add(uiChangePasswordButton);
        } else {
            //OKay Button
            dismissAction = FullscreenMessageButtonActions.OKAY;
            // The OK button is always in the TPD list, whether or not the footer button below is
            // added.
            ButtonAttributes uiTPDDoneButton = new ButtonAttributes(
                    resources.getString(R.string.okay),
                    dismissAction.name());
            uiTPDDoneButton.setTrackerKey(UsageTrackerKeys.TPD_SECURITYCHECK_TIMEOUT_OK.name());
            uiMessageButtons.add(uiTPDDoneButton);


            //Not me Button
            if (AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountId() != null) {
                // Reached only when the remembered user state has an account id; without one no
                // footer is set, and the TPD screen offers only the OK button.
                dismissAction = FullscreenMessageButtonActions.NOT_ME;
                ButtonAttributes uiTPDSSButton = new ButtonAttributes(
                        resources.getString(R.string.tpd_login_expired_notMe_button),
                        dismissAction.name());
                uiTPDSSButton.setTrackerKey(UsageTrackerKeys.TPD_SECURITYCHECK_TIMEOUT_NOTME.name());
                uiFullScreenMessage.setFooterButtonAttributes(uiTPDSSButton);
            }
        }

        uiFullScreenMessage.setButtonAttributes(uiMessageButtons);
        // TPD_SECURITYCHECK_TIMEOUT and ATO_TIMEOUT are the same page keys that the before-action
        // timeout factory uses, so the two timeout screens share page tracking.
        String key = (isTPD ?
                UsageTrackerKeys.TPD_SECURITYCHECK_TIMEOUT.name() :
                UsageTrackerKeys.ATO_TIMEOUT.name());
        uiFullScreenMessage.setPageTrackerKey(key);

        return uiFullScreenMessage;
    }

    /**
     * Builds the timeout message shown for an alert that expired before the user acted on it.
     */
    public static FullScreenMessageAttributes createBeforeActionInActiveAlertErrorAttributes(Context context, AccountActionAlert accountActionAlert) {
        Resources resources = context.getResources();
        FullScreenMessageAttributes uiFullScreenMessage = new FullScreenMessageAttributes();
        FullscreenMessageButtonActions dismissAction;

        // Only the purchase variant needs alert data beyond its type: the merchant name, the
        // formatted amount and the action date.
        if (accountActionAlert instanceof AccountPurchaseAlert) {
            AccountPurchaseAlert pAlert = (AccountPurchaseAlert) accountActionAlert;

            String merchantName = pAlert.getMerchantName();
            // getAmount() is dereferenced directly, so a purchase alert reaching this path needs a
            // non-null amount.
            String merchantAmount = pAlert.getAmount().getFormatted();
            Date actionDate = accountActionAlert.getActionDate();
            // The title takes four arguments in this order: amount, merchant, date and time. An
            // action date with Calendar month 0, day 2, year Y and time 14:30:00 supplies "1/2/Y"
            // and "14:30:00". Both helpers format the date, so it must be non-null.
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_purchase_alert_before_action_timeout_error_message_title, merchantAmount, merchantName, getDisplayDate(actionDate), getDisplayTime(actionDate)));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_purchase_alert_before_action_timeout_error_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.ato_purchase_alert_before_action_timeout_error_message_line2));
            uiFullScreenMessage.setSuggestionLine2Label(resources.getString(R.string.ato_purchase_alert_before_action_timeout_error_message_line3));
        } else if (accountActionAlert instanceof AccountLoginAlert) {
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_login_alert_before_action_timeout_error_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_login_alert_before_action_timeout_error_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.ato_login_alert_before_action_timeout_error_message_line2));
            uiFullScreenMessage.setSuggestionLine2Label(resources.getString(R.string.ato_login_alert_before_action_timeout_error_message_line3));
        } else if (accountActionAlert instanceof AccountTpdLoginAlert) {
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.tpd_login_expired_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.tpd_login_expired_message_line1));
        }
        // Derived by instanceof, not from the chain, so an unmatched or null alert gets the
        // non-TPD buttons and the ATO_TIMEOUT page key with no labels.
        boolean isTPD = (accountActionAlert instanceof AccountTpdLoginAlert);
        List<ButtonAttributes> uiMessageButtons = new ArrayList<>();

        // Same two buttons and tracker keys as the after-action timeout screen.
        if (!isTPD) {
            dismissAction = FullscreenMessageButtonActions.CALL_US;
            ButtonAttributes uiCallUsButton = new ButtonAttributes(resources.getString(R.string.ato_call_us_button), dismissAction.name());
            uiCallUsButton.setTrackerKey(UsageTrackerKeys.ATO_TIMEOUT_CALL.name());
            uiMessageButtons.add(uiCallUsButton);

            dismissAction = FullscreenMessageButtonActions.CHANGE_PASSWORD;
            ButtonAttributes uiChangePasswordButton = new ButtonAttributes(resources.getString(R.string.ato_change_password_button), dismissAction.name());
            uiChangePasswordButton.setTrackerKey(UsageTrackerKeys.ATO_TIMEOUT_CHANGE_PWD.name());
            uiMessageButtons.add(uiChangePasswordButton);
        } else {
            //Not me Button
            dismissAction = FullscreenMessageButtonActions.NOT_ME;
            // Here the not-me footer is added unconditionally, unlike the after-action path, which
            // adds it only when a remembered account id exists.
            ButtonAttributes uiTPDSSButton = new ButtonAttributes(
                    resources.getString(R.string.tpd_login_expired_notMe_button),
                    dismissAction.name());
            uiTPDSSButton.setTrackerKey(UsageTrackerKeys.TPD_SECURITYCHECK_TIMEOUT_NOTME.name());
            uiFullScreenMessage.setFooterButtonAttributes(uiTPDSSButton);

            //OKay Button
            dismissAction = FullscreenMessageButtonActions.OKAY;
            // OK is the only listed button for TPD, and it uses the same tracker key as the
            // after-action timeout screen.
            ButtonAttributes uiTPDDoneButton = new ButtonAttributes(
                    resources.getString(R.string.okay),
                    dismissAction.name());
            uiTPDDoneButton.setTrackerKey(UsageTrackerKeys.TPD_SECURITYCHECK_TIMEOUT_OK.name());
            uiMessageButtons.add(uiTPDDoneButton);
        }

        // The list now holds either the two ATO buttons or the single OK button.
        uiFullScreenMessage.setButtonAttributes(uiMessageButtons);

        String key = (isTPD ?
                UsageTrackerKeys.TPD_SECURITYCHECK_TIMEOUT.name() :
                UsageTrackerKeys.ATO_TIMEOUT.name());
        uiFullScreenMessage.setPageTrackerKey(key);

        return uiFullScreenMessage;
    }

    /**
     * Copies title, message and suggestion straight from the FailureMessage, which must therefore
     * be non-null; no resource lookup is needed for the labels.
     */
    public static FullScreenMessageAttributes createGenericErrorMessageAttributes(Context context, FailureMessage failureMessage) {
        Resources resources = context.getResources();
        FullScreenMessageAttributes uiFullScreenMessage = new FullScreenMessageAttributes();

        uiFullScreenMessage.setTitleLabel(failureMessage.getTitle());
        uiFullScreenMessage.setMessageLabel(failureMessage.getMessage());
        uiFullScreenMessage.setSuggestionLine1Label(failureMessage.getSuggestion());

        List<ButtonAttributes> uiMessageButtons = new ArrayList<>();
        // The single OK button gets no tracker key, and this factory sets no page tracker key,
        // unlike every alert-based factory.
        uiMessageButtons.add(new ButtonAttributes(resources.getString(R.string.okay), FullscreenMessageButtonActions.OKAY.name()));

        uiFullScreenMessage.setButtonAttributes(uiMessageButtons);

        return uiFullScreenMessage;
    }

    /**
     * Builds the screen for an alert already confirmed on the web; each of the three types gets a
     * title, a message and one suggestion line.
     */
    public static FullScreenMessageAttributes createAlreadyConfirmedOnWebAttributes(Context context, AccountActionAlert accountActionAlert) {
        Resources resources = context.getResources();
        FullScreenMessageAttributes uiFullScreenMessage = new FullScreenMessageAttributes();
        FullscreenMessageButtonActions dismissAction;

        if (accountActionAlert instanceof AccountPurchaseAlert) {

            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_purchase_alert_deny_confirmed_on_web_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_purchase_alert_deny_confirmed_on_web_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.ato_purchase_alert_deny_confirmed_on_web_message_line2));

        } else if (accountActionAlert instanceof AccountLoginAlert) {
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_login_alert_deny_confirmed_on_web_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_login_alert_deny_confirmed_on_web_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.ato_login_alert_deny_confirmed_on_web_message_line2));
        } else if (accountActionAlert instanceof AccountTpdLoginAlert) {
            // TPD reuses the login title and first line and swaps in only its own second line, so
            // editing the login strings also changes the TPD screen.
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_login_alert_deny_confirmed_on_web_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_login_alert_deny_confirmed_on_web_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.tpd_login_alert_deny_confirmed_on_web_message_line2));
        }
        boolean isTPD = (accountActionAlert instanceof AccountTpdLoginAlert);
        List<ButtonAttributes> uiMessageButtons = new ArrayList<>();
        // Non-TPD buttons here carry the CONFIRMONWEB tracker keys instead of the deny or timeout
        // ones.
        if (!isTPD) {
            dismissAction = FullscreenMessageButtonActions.CALL_US;
            ButtonAttributes uiCallUsButton = new ButtonAttributes(resources.getString(R.string.ato_call_us_button), dismissAction.name());
            uiCallUsButton.setTrackerKey(UsageTrackerKeys.ATO_CONFIRMONWEB_CALL.name());
            uiMessageButtons.add(uiCallUsButton);

            dismissAction = FullscreenMessageButtonActions.CHANGE_PASSWORD;
            ButtonAttributes uiChangePasswordButton = new ButtonAttributes(resources.getString(R.string.ato_change_password_button), dismissAction.name());
            uiChangePasswordButton.setTrackerKey(UsageTrackerKeys.ATO_CONFIRMONWEB_CHANGE_PWD.name());
            uiMessageButtons.add(uiChangePasswordButton);
        } else {
            //Security settings Button
            dismissAction = FullscreenMessageButtonActions.LOGIN_SETTINGS;
            // As on the deny screen, TPD puts the security-settings button in the footer and Done
            // in the list, but with CONFIRMONWEB tracker keys.
            ButtonAttributes uiTPDSSButton = new ButtonAttributes(
                    resources.getString(R.string.tpd_login_deny_security_settings_button),
                    dismissAction.name());
            uiTPDSSButton.setTrackerKey(UsageTrackerKeys.TPD_CONFIRMONWEB_SECURITYSETTINGS.name());
            uiFullScreenMessage.setFooterButtonAttributes(uiTPDSSButton);

            //Done Button
            dismissAction = FullscreenMessageButtonActions.DONE;
            ButtonAttributes uiTPDDoneButton = new ButtonAttributes(
                    resources.getString(R.string.tpd_login_deny_done_button),
                    dismissAction.name());
            uiTPDDoneButton.setTrackerKey(UsageTrackerKeys.TPD_CONFIRMONWEB_DONE.name());
            uiMessageButtons.add(uiTPDDoneButton);
        }

        uiFullScreenMessage.setButtonAttributes(uiMessageButtons);
        // TPD_CONFIRMONWEB versus ATO_CONFIRMONWEB, chosen by the same instanceof test as the
        // buttons.
        String key = (isTPD ?
                UsageTrackerKeys.TPD_CONFIRMONWEB.name() :
                UsageTrackerKeys.ATO_CONFIRMONWEB.name());
        uiFullScreenMessage.setPageTrackerKey(key);

        return uiFullScreenMessage;
    }

    /**
     * Failure page for a hard-failed 2LA check.
     */
    public static FullScreenMessageAttributes create2LAHardFailedErrorAttributes(Context context, AccountActionAlert accountActionAlert) {
        Resources resources = context.getResources();
        FullScreenMessageAttributes uiFullScreenMessage = new FullScreenMessageAttributes();

        // Login and TPD alerts share one set of strings here, so only two text variants exist; an
        // alert matching neither gets no labels.
        if (accountActionAlert instanceof AccountPurchaseAlert) {

            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_purchase_alert_2la_hard_failed_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_purchase_alert_2la_hard_failed_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.ato_purchase_alert_2la_hard_failed_message_line2));

        } else if (accountActionAlert instanceof AccountLoginAlert ||
                accountActionAlert instanceof AccountTpdLoginAlert) {
            uiFullScreenMessage.setTitleLabel(resources.getString(R.string.ato_login_alert_2la_hard_failed_message_title));
            uiFullScreenMessage.setMessageLabel(resources.getString(R.string.ato_login_alert_2la_hard_failed_message_line1));
            uiFullScreenMessage.setSuggestionLine1Label(resources.getString(R.string.ato_login_alert_2la_hard_failed_message_line2));
        }

        // The button list has no TPD split: every alert type gets call us then change password.
        List<ButtonAttributes> uiMessageButtons = new ArrayList<>();

        // Declared at first use here, as there is no branch to assign it in; it still only
        // supplies the name() action string.
        FullscreenMessageButtonActions dismissAction = FullscreenMessageButtonActions.CALL_US;

        ButtonAttributes uiCallUsButton = new ButtonAttributes(resources.getString(R.string.ato_call_us_button), dismissAction.name());
        uiCallUsButton.setTrackerKey(UsageTrackerKeys.ATO_2LAFAILONWEB_CALL.name());
        uiMessageButtons.add(uiCallUsButton);

        dismissAction = FullscreenMessageButtonActions.CHANGE_PASSWORD;
        ButtonAttributes uiChangePasswordButton = new ButtonAttributes(resources.getString(R.string.ato_change_password_button), dismissAction.name());
        uiChangePasswordButton.setTrackerKey(UsageTrackerKeys.ATO_2LAFAILONWEB_CHANGE_PWD.name());

        uiMessageButtons.add(uiChangePasswordButton);

        uiFullScreenMessage.setButtonAttributes(uiMessageButtons);
        // The page key is fixed, so TPD and non-TPD 2LA failures are tracked under the same page.
        uiFullScreenMessage.setPageTrackerKey(UsageTrackerKeys.ATO_2LAFAILONWEB.name());
        return uiFullScreenMessage;
    }

    /**
     * Each constant's name() is the action string stored in every button this class builds, so
     * renaming or removing a constant changes or breaks the strings those buttons carry.
     */
    public enum FullscreenMessageButtonActions {
        CALL_US,
        CHANGE_PASSWORD,
        NOT_ME,
        LOGIN_SETTINGS,
        DONE,
        OKAY
    }
}
