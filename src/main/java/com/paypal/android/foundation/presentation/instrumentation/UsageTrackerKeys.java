/*
 * Maps each tracking event to its key string and sends it through the shared UsageTracker. The
 * first publish from any constant registers the four presentation tracker plugins with the
 * tracker, guarded by a static flag under a class lock, so later publishes go straight to
 * trackWithKey. Keys are colon-separated segments, and many keys extend a screen's key with one
 * more segment for a step or button on it, for example tpd:enroll with tpd:enroll:confirm and
 * tpd:enroll:notnow. Constant names follow their values, in upper case with underscores for
 * colons.
 */
package com.paypal.android.foundation.presentation.instrumentation;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

/**
 * Usage tracking events of the presentation screens. Each value is the key of an event in one of
 * the presentation's JSON tracker plugins (res/raw: twofa_usage_tracker for the login flows,
 * tpd_usage_tracker for trusted-device and account alerts, device_confirm_tracker and
 * user_preview_usage_tracker), which are registered with the tracker on the first publish.
 */
public enum UsageTrackerKeys {

    /**
     * account:recovery has success, failure and web:view:load:success as peers, and there is no
     * bare account:recovery key.
     */
    ACCOUNT_RECOVERY_FAILURE("account:recovery:failure"),
    ACCOUNT_RECOVERY_SUCCESS("account:recovery:success"),
    ACCOUNT_RECOVERY_WEB_VIEW_LOAD_SUCCESS("account:recovery:web:view:load:success"),
    /**
     * ads:prefetch has its outcome keys :success and :fail under it, while ads:applicable stands
     * alone.
     */
    ADS_APPLICABLE("ads:applicable"),
    ADS_PREFETCH("ads:prefetch"),
    ADS_PREFETCH_FAIL("ads:prefetch:fail"),
    ADS_PREFETCH_SUCCESS("ads:prefetch:success"),
    /**
     * Each of the four ato screens, 2lafailonweb, atodenied, confirmonweb and timeout, has a bare
     * key plus :call and :change:pwd; authorization has :notme and :yes, and success has :ok.
     */
    ATO_2LAFAILONWEB("ato:2lafailonweb"),
    ATO_2LAFAILONWEB_CALL("ato:2lafailonweb:call"),
    ATO_2LAFAILONWEB_CHANGE_PWD("ato:2lafailonweb:change:pwd"),
    ATO_ATODENIED("ato:atodenied"),
    ATO_ATODENIED_CALL("ato:atodenied:call"),
    ATO_ATODENIED_CHANGE_PWD("ato:atodenied:change:pwd"),
    ATO_AUTHORIZATION("ato:authorization"),
    ATO_AUTHORIZATION_NOTME("ato:authorization:notme"),
    ATO_AUTHORIZATION_YES("ato:authorization:yes"),
    ATO_CONFIRMONWEB("ato:confirmonweb"),
    ATO_CONFIRMONWEB_CALL("ato:confirmonweb:call"),
    ATO_CONFIRMONWEB_CHANGE_PWD("ato:confirmonweb:change:pwd"),
    ATO_SUCCESS("ato:success"),
    ATO_SUCCESS_OK("ato:success:ok"),
    ATO_TIMEOUT("ato:timeout"),
    ATO_TIMEOUT_CALL("ato:timeout:call"),
    ATO_TIMEOUT_CHANGE_PWD("ato:timeout:change:pwd"),
    /**
     * The billing agreement and single payment web views use the same suffixes: the bare key,
     * :cancel, :success, :dialog:yes and :dialog:no.
     */
    BILLING_AGREEMENT_WEBVIEW("billing:agreement:webview"),
    BILLING_AGREEMENT_WEBVIEW_CANCEL("billing:agreement:webview:cancel"),
    BILLING_AGREEMENT_WEBVIEW_DIALOG_NO("billing:agreement:webview:dialog:no"),
    BILLING_AGREEMENT_WEBVIEW_DIALOG_YES("billing:agreement:webview:dialog:yes"),
    BILLING_AGREEMENT_WEBVIEW_SUCCESS("billing:agreement:webview:success"),
    /**
     * Biometric keys are built as stage, then device or service, then outcome, for example
     * biometric:prebind:service:failure; preunbind:deregistration:device has only a success key.
     */
    BIOMETRIC_BIND_DEVICE_FAILURE("biometric:bind:device:failure"),
    BIOMETRIC_BIND_DEVICE_SUCCESS("biometric:bind:device:success"),
    BIOMETRIC_BLANKET_DEREGISTRATION_DEVICE_FAILURE("biometric:blanket:deregistration:device:failure"),
    BIOMETRIC_BLANKET_DEREGISTRATION_DEVICE_SUCCESS("biometric:blanket:deregistration:device:success"),
    BIOMETRIC_LOGIN_DEVICE_FAILURE("biometric:login:device:failure"),
    BIOMETRIC_LOGIN_DEVICE_SUCCESS("biometric:login:device:success"),
    BIOMETRIC_PREBIND_SERVICE_FAILURE("biometric:prebind:service:failure"),
    BIOMETRIC_PREBIND_SERVICE_SUCCESS("biometric:prebind:service:success"),
    BIOMETRIC_PRELOGIN_SERVICE_FAILURE("biometric:prelogin:service:failure"),
    BIOMETRIC_PRELOGIN_SERVICE_SUCCESS("biometric:prelogin:service:success"),
    BIOMETRIC_PREUNBIND_DEREGISTRATION_DEVICE_SUCCESS("biometric:preunbind:deregistration:device:success"),
    BIOMETRIC_PREUNBIND_SERVICE_FAILURE("biometric:preunbind:service:failure"),
    BIOMETRIC_PREUNBIND_SERVICE_SUCCESS("biometric:preunbind:service:success"),
    BIOMETRIC_REGULAR_DEREGISTRATION_DEVICE_FAILURE("biometric:regular:deregistration:device:failure"),
    BIOMETRIC_REGULAR_DEREGISTRATION_DEVICE_SUCCESS("biometric:regular:deregistration:device:success"),
    /**
     * Change pin has enter and reenter, each with :next, plus success and the switch-digit alert
     * answers. Create pin below adds consent keys, back and error keys, reenter:create, and the
     * bare switch:digit and switch:digit:alert keys.
     */
    CHANGE_PIN_ENTER("change:pin:enter"),
    CHANGE_PIN_ENTER_NEXT("change:pin:enter:next"),
    CHANGE_PIN_REENTER("change:pin:reenter"),
    CHANGE_PIN_REENTER_NEXT("change:pin:reenter:next"),
    CHANGE_PIN_SUCCESS("change:pin:success"),
    CHANGE_PIN_SWITCH_DIGIT_ALERT_NO("change:pin:switch:digit:alert:no"),
    CHANGE_PIN_SWITCH_DIGIT_ALERT_YES("change:pin:switch:digit:alert:yes"),
    CREATE_PIN_CONSENT("create:pin:consent"),
    CREATE_PIN_CONSENT_CONFIRM("create:pin:consent:confirm"),
    CREATE_PIN_CONSENT_NOT_NOW("create:pin:consent:not:now"),
    CREATE_PIN_ENTER("create:pin:enter"),
    CREATE_PIN_ENTERPIN_ERROR("create:pin:enterpin:error"),
    CREATE_PIN_ENTER_BACK("create:pin:enter:back"),
    CREATE_PIN_ENTER_NEXT("create:pin:enter:next"),
    CREATE_PIN_REENTER("create:pin:reenter"),
    CREATE_PIN_REENTERPIN_ERROR("create:pin:reenterpin:error"),
    CREATE_PIN_REENTER_BACK("create:pin:reenter:back"),
    CREATE_PIN_REENTER_CREATE("create:pin:reenter:create"),
    CREATE_PIN_SUCCESS("create:pin:success"),
    CREATE_PIN_SWITCH_DIGIT("create:pin:switch:digit"),
    CREATE_PIN_SWITCH_DIGIT_ALERT("create:pin:switch:digit:alert"),
    CREATE_PIN_SWITCH_DIGIT_ALERT_NO("create:pin:switch:digit:alert:no"),
    CREATE_PIN_SWITCH_DIGIT_ALERT_YES("create:pin:switch:digit:alert:yes"),
    /**
     * Device confirm covers consent (confirm, notnow), entercode (error, next, resendcode),
     * enterphone:skip, and the overall success and failure.
     */
    DEVICE_CONFIRM_CONSENT("device:confirm:consent"),
    DEVICE_CONFIRM_CONSENT_CONFIRM("device:confirm:consent:confirm"),
    DEVICE_CONFIRM_CONSENT_NOTNOW("device:confirm:consent:notnow"),
    DEVICE_CONFIRM_ENTERCODE("device:confirm:entercode"),
    DEVICE_CONFIRM_ENTERCODE_ERROR("device:confirm:entercode:error"),
    DEVICE_CONFIRM_ENTERCODE_NEXT("device:confirm:entercode:next"),
    DEVICE_CONFIRM_ENTERCODE_RESENDCODE("device:confirm:entercode:resendcode"),
    DEVICE_CONFIRM_ENTERPHONE_SKIP("device:confirm:enterphone:skip"),
    DEVICE_CONFIRM_FAILURE("device:confirm:failure"),
    DEVICE_CONFIRM_SUCCESS("device:confirm:success"),
    /**
     * This key and the single payment keys below match FPTILoginFlowTypes in spelling but not in
     * format: future:payment here is future_payment there, so the two sets of values cannot be
     * used in place of each other.
     */
    FUTURE_PAYMENT("future:payment"),
    /**
     * The native fingerprint keys split failure into ondevice and remote and add cancel, while the
     * plain link fingerprint keys have a single failure key.
     */
    LINK_FINGERPRINT_DECISION("link:fingerprint:decision"),
    LINK_FINGERPRINT_DECISION_NOTNOW("link:fingerprint:decision:notnow"),
    LINK_FINGERPRINT_DECISION_TURNON("link:fingerprint:decision:turnon"),
    LINK_FINGERPRINT_FAILURE("link:fingerprint:failure"),
    LINK_FINGERPRINT_SPINNER("link:fingerprint:spinner"),
    LINK_FINGERPRINT_SUCCESS("link:fingerprint:success"),
    LINK_NATIVE_FINGERPRINT_CANCEL("link:native:fingerprint:cancel"),
    LINK_NATIVE_FINGERPRINT_DECISION("link:native:fingerprint:decision"),
    LINK_NATIVE_FINGERPRINT_DECISION_NOTNOW("link:native:fingerprint:decision:notnow"),
    LINK_NATIVE_FINGERPRINT_DECISION_TURNON("link:native:fingerprint:decision:turnon"),
    LINK_NATIVE_FINGERPRINT_ONDEVICE_FAILURE("link:native:fingerprint:ondevice:failure"),
    LINK_NATIVE_FINGERPRINT_REMOTE_FAILURE("link:native:fingerprint:remote:failure"),
    LINK_NATIVE_FINGERPRINT_SPINNER("link:native:fingerprint:spinner"),
    LINK_NATIVE_FINGERPRINT_SUCCESS("link:native:fingerprint:success"),
    /**
     * login:fulllogin has one key per action on the full login screen, such as :login, :signup and
     * :forgot:pwd, and callusdialog has :call and :cancel.
     */
    LOGIN_CALLUSDIALOG("login:callusdialog"),
    LOGIN_CALLUSDIALOG_CALL("login:callusdialog:call"),
    LOGIN_CALLUSDIALOG_CANCEL("login:callusdialog:cancel"),
    LOGIN_ERROR("login:error"),
    LOGIN_FULLLOGIN("login:fulllogin"),
    LOGIN_FULLLOGIN_EMAIL("login:fulllogin:email"),
    LOGIN_FULLLOGIN_FORGOT_PWD("login:fulllogin:forgot:pwd"),
    LOGIN_FULLLOGIN_LOGIN("login:fulllogin:login"),
    LOGIN_FULLLOGIN_PHONE("login:fulllogin:phone"),
    LOGIN_FULLLOGIN_SIGNUP("login:fulllogin:signup"),
    LOGIN_SUCCESS("login:success"),
    /**
     * The relogin keys under onetouch:kmli come in pin and pwd versions, each with checkbox
     * :checked, checkbox :unchecked and :learnmore.
     */
    ONETOUCH_KMLI_CONSENT("onetouch:kmli:consent"),
    ONETOUCH_KMLI_CONSENT_NOTNOW("onetouch:kmli:consent:notnow"),
    ONETOUCH_KMLI_CONSENT_TURNON("onetouch:kmli:consent:turnon"),
    ONETOUCH_KMLI_RELOGIN_PIN_CHECKBOX_CHECKED("onetouch:kmli:relogin:pin:checkbox:checked"),
    ONETOUCH_KMLI_RELOGIN_PIN_CHECKBOX_UNCHECKED("onetouch:kmli:relogin:pin:checkbox:unchecked"),
    ONETOUCH_KMLI_RELOGIN_PIN_LEARNMORE("onetouch:kmli:relogin:pin:learnmore"),
    ONETOUCH_KMLI_RELOGIN_PWD_CHECKBOX_CHECKED("onetouch:kmli:relogin:pwd:checkbox:checked"),
    ONETOUCH_KMLI_RELOGIN_PWD_CHECKBOX_UNCHECKED("onetouch:kmli:relogin:pwd:checkbox:unchecked"),
    ONETOUCH_KMLI_RELOGIN_PWD_LEARNMORE("onetouch:kmli:relogin:pwd:learnmore"),
    /**
     * read:phone has only outcome keys.
     */
    READ_PHONE_FAILURE("read:phone:failure"),
    READ_PHONE_SUCCESS("read:phone:success"),
    /**
     * Relogin keys name a screen (fingerprint, native fingerprint, options, pin, pwd) and then an
     * action on it, and the native fingerprint keys record device and remote outcomes separately.
     */
    RELOGIN_FINGERPRINT("relogin:fingerprint"),
    RELOGIN_FINGERPRINT_OPTIONS("relogin:fingerprint:options"),
    RELOGIN_NATIVE_FINGERPRINT("relogin:native:fingerprint"),
    RELOGIN_NATIVE_FINGERPRINT_CANCEL("relogin:native:fingerprint:cancel"),
    RELOGIN_NATIVE_FINGERPRINT_ONDEVICEFAIL("relogin:native:fingerprint:ondevicefail"),
    RELOGIN_NATIVE_FINGERPRINT_ONDEVICESUCCESS("relogin:native:fingerprint:ondevicesuccess"),
    RELOGIN_NATIVE_FINGERPRINT_OPTIONS("relogin:native:fingerprint:options"),
    RELOGIN_NATIVE_FINGERPRINT_REMOTEFAIL_UNBOUND_DEVICE("relogin:native:fingerprint:remotefail:unbound:device"),
    RELOGIN_OPTIONS("relogin:options"),
    RELOGIN_OPTIONS_FORGOT_PWD("relogin:options:forgot:pwd"),
    RELOGIN_OPTIONS_PIN("relogin:options:pin"),
    RELOGIN_OPTIONS_PWD("relogin:options:pwd"),
    RELOGIN_OPTIONS_SWITCHUSER("relogin:options:switchuser"),
    RELOGIN_PIN("relogin:pin"),
    RELOGIN_PIN_LOGIN("relogin:pin:login"),
    RELOGIN_PIN_OPTIONS("relogin:pin:options"),
    RELOGIN_PWD("relogin:pwd"),
    RELOGIN_PWD_FORGOT_PWD("relogin:pwd:forgot:pwd"),
    RELOGIN_PWD_LOGIN("relogin:pwd:login"),
    RELOGIN_PWD_OPTIONS("relogin:pwd:options"),
    /**
     * security:captcha has :show and the outcomes :success, :fail and :cancel.
     */
    SECURITY_CAPTCHA_CANCEL("security:captcha:cancel"),
    SECURITY_CAPTCHA_FAIL("security:captcha:fail"),
    SECURITY_CAPTCHA_SHOW("security:captcha:show"),
    SECURITY_CAPTCHA_SUCCESS("security:captcha:success"),
    SINGLE_PAYMENT_NATIVE("single:payment:native"),
    SINGLE_PAYMENT_NATIVE_CHECKOUT("single:payment:native:checkout"),
    SINGLE_PAYMENT_WEB("single:payment:web"),
    SINGLE_PAYMENT_WEBVIEW("single:payment:webview"),
    SINGLE_PAYMENT_WEBVIEW_CANCEL("single:payment:webview:cancel"),
    SINGLE_PAYMENT_WEBVIEW_DIALOG_NO("single:payment:webview:dialog:no"),
    SINGLE_PAYMENT_WEBVIEW_DIALOG_YES("single:payment:webview:dialog:yes"),
    SINGLE_PAYMENT_WEBVIEW_SUCCESS("single:payment:webview:success"),
    /**
     * tpd:securitycheck is the deepest group, with sub-screens such as notme and timeout carrying
     * their own answers, for example tpd:securitycheck:timeout:notme and
     * tpd:securitycheck:timeout:ok.
     */
    TPD_CONFIRMONWEB("tpd:confirmonweb"),
    TPD_CONFIRMONWEB_DONE("tpd:confirmonweb:done"),
    TPD_CONFIRMONWEB_SECURITYSETTINGS("tpd:confirmonweb:securitysettings"),
    TPD_ENROLL("tpd:enroll"),
    TPD_ENROLL_CONFIRM("tpd:enroll:confirm"),
    TPD_ENROLL_FAILURE("tpd:enroll:failure"),
    TPD_ENROLL_NOTNOW("tpd:enroll:notnow"),
    TPD_ENROLL_SUCCESS("tpd:enroll:success"),
    TPD_ENROLL_SUCCESS_OK("tpd:enroll:success:ok"),
    TPD_SECURITYCHECK("tpd:securitycheck"),
    TPD_SECURITYCHECK_ALERT("tpd:securitycheck:alert"),
    TPD_SECURITYCHECK_CANCEL("tpd:securitycheck:cancel"),
    TPD_SECURITYCHECK_CANCEL_CLICK("tpd:securitycheck:cancel:click"),
    TPD_SECURITYCHECK_NATIVEFINGERPRINT("tpd:securitycheck:nativefingerprint"),
    TPD_SECURITYCHECK_NATIVEFINGERPRINT_CANCEL("tpd:securitycheck:nativefingerprint:cancel"),
    TPD_SECURITYCHECK_NATIVEFINGERPRINT_FAILURE("tpd:securitycheck:nativefingerprint:failure"),
    TPD_SECURITYCHECK_NATIVEFINGERPRINT_SUCCESS("tpd:securitycheck:nativefingerprint:success"),
    TPD_SECURITYCHECK_NOTME("tpd:securitycheck:notme"),
    TPD_SECURITYCHECK_NOTME_CLICK("tpd:securitycheck:notme:click"),
    TPD_SECURITYCHECK_NOTME_DONE("tpd:securitycheck:notme:done"),
    TPD_SECURITYCHECK_NOTME_SECURITYSETTINGS("tpd:securitycheck:notme:securitysettings"),
    TPD_SECURITYCHECK_SUCCESS("tpd:securitycheck:success"),
    TPD_SECURITYCHECK_SUCCESS_OK("tpd:securitycheck:success:ok"),
    TPD_SECURITYCHECK_TIMEOUT("tpd:securitycheck:timeout"),
    TPD_SECURITYCHECK_TIMEOUT_NOTME("tpd:securitycheck:timeout:notme"),
    TPD_SECURITYCHECK_TIMEOUT_OK("tpd:securitycheck:timeout:ok"),
    TPD_SECURITYCHECK_VERIFICATIONCODES("tpd:securitycheck:verificationcodes"),
    TPD_SECURITYCHECK_VERIFICATIONCODES_SELECTCODE("tpd:securitycheck:verificationcodes:selectcode"),
    TPD_SECURITYCHECK_YESTHATSME("tpd:securitycheck:yesthatsme"),
    /**
     * turnon:pin has decision and success keys, and the PIN consent screen itself is tracked under
     * create:pin:consent.
     */
    TURNON_PIN_DECISION("turnon:pin:decision"),
    TURNON_PIN_SUCCESS("turnon:pin:success"),
    /**
     * Each twofa screen key is paired with the action offered on it, for example twofa:acctlocked
     * with twofa:acctlocked:unlock.
     */
    TWOFA_ACCTLOCKED("twofa:acctlocked"),
    TWOFA_ACCTLOCKED_UNLOCK("twofa:acctlocked:unlock"),
    TWOFA_ENTERTWOFACODE("twofa:entertwofacode"),
    TWOFA_ENTERTWOFACODE_NEXT("twofa:entertwofacode:next"),
    TWOFA_ENTERTWOFACODE_SENDCODE("twofa:entertwofacode:sendcode"),
    TWOFA_MULTIPLENUM("twofa:multiplenum"),
    TWOFA_MULTIPLENUM_SENDTXT("twofa:multiplenum:sendtxt"),
    TWOFA_NOSOFTKEY("twofa:nosoftkey"),
    TWOFA_NOSOFTKEY_GETNEWSECURITYKEY("twofa:nosoftkey:getnewsecuritykey"),
    /**
     * userpreview:rebind has only outcome keys.
     */
    USERPREVIEW_REBIND_FAILURE("userpreview:rebind:failure"),
    USERPREVIEW_REBIND_SUCCESS("userpreview:rebind:success");

    /**
     * The flag is static, so every constant shares it, and once it is set no publish registers
     * plugins again in this process; it is read and written only inside the synchronized
     * registerTrackerPlugins.
     */
    private static boolean trackerPluginsRegistered = false;

    private final String value;

    UsageTrackerKeys(final String value) {
        // Runs once per constant while the enum class initialises, so every value is checked
        // before any key can be published.
        CommonContracts.requireNonEmptyString(value);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Plugins are registered before tracking so the tracker has them for the first key, and null
     * data is swapped for a new empty UsageData so callers may pass null.
     */
    public void publish(final UsageData usageData) {
        registerTrackerPlugins();
        UsageTracker.getUsageTracker().trackWithKey(getValue(), usageData == null ? new UsageData() : usageData);
    }

    /**
     * Publishes with UsageData set to null
     */
    public void publish() {
        publish(null);
    }

    /**
     * Synchronized on the class so that two threads publishing for the first time at once cannot
     * both pass the flag check and register each plugin twice.
     */
    private static synchronized void registerTrackerPlugins() {
        if (!trackerPluginsRegistered) {
            UsageTracker tracker = UsageTracker.getUsageTracker();
            tracker.registerPlugin(new TwoFAUsageTrackerPlugin(FoundationCore.appContext()));
            tracker.registerPlugin(new TrustedPrimaryDeviceTrackerPlugin(FoundationCore.appContext()));
            tracker.registerPlugin(new DeviceConfirmUsageTrackerPlugin(FoundationCore.appContext()));
            tracker.registerPlugin(new UserPreviewTrackerPlugin(FoundationCore.appContext()));
            // Set only after all four registrations, so the flag never reports plugins that were
            // not registered.
            trackerPluginsRegistered = true;
        }
    }
}
