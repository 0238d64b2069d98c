/*
 * Handles checkout links opened from a browser. onCreate takes the intent's data URI and checks
 * that it is a VIEW request to a secure site with a token and an accepted cmd. It then runs the
 * web single payment operation for that token. On success the token value is kept and, after
 * optional KMLI consent, the browser is reopened on a rewritten checkout URL that carries the
 * token value in its fragment. On failure or an invalid request, the browser is reopened on a
 * rewritten URL without it. originUri, ecToken and thirdPartyTokenValue are filled in that order,
 * and the activity finishes after redirecting.
 */
package com.paypal.android.foundation.interapp.presentation.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.ThirdPartyToken;
import com.paypal.android.foundation.auth.operations.ThirdPartyOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.util.UriInspector;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.KeepMeLoggedInConsentHelper;
import com.paypal.android.foundation.presentation.activity.KeepMeLoggedInConsentActivity;
import com.paypal.android.foundation.presentation.instrumentation.FPTILoginFlowTypes;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

/**
 * Handles MEC/Aries checkout links opened from the browser.
 * <p/>
 * This will call the ThirdPartySinglePayment Operation to get Auth token and
 * redirect back to the browser with the required details and checkout flow.
 */
public class SinglePaymentWebActivity extends FragmentActivity {

    private static final DebugLogger L = DebugLogger.getLogger(SinglePaymentWebActivity.class);
    /**
     * Only this request code is acted on in onActivityResult.
     */
    private static final int KMLI_DECISION_REQUEST_CODE = 102;
    /**
     * Filled from the operation's token on success and required non-empty by onComplete.
     */
    private String thirdPartyTokenValue;
    /**
     * Set as a side effect of isValidRequest, so performThirdPartyOperation must run only after
     * validation has passed.
     */
    private String ecToken;

    private Uri originUri;

    //MEC
    public static final String ORIGINAL_MEC_PATH_1 = "cgibin/webscr";
    public static final String ORIGINAL_MEC_PATH_2 = "cgi-bin/webscr";
    public static final String ORIGINAL_PATH_TOKEN = "webscr";
    public static final String EC_TOKEN = "token";
    public static final String CMD = "cmd";
    public static final String REMEMBER_ME = "remember_me";
    public static final String NEW_PATH_TOKEN = "wapapp";
    /**
     * Accepted cmd values, matched exactly and case-sensitively; ORIGINAL_ARIES_PATH is also
     * accepted as a cmd value.
     */
    public static final String EXPRESS_CHECKOUT_MOBILE = "_express-checkout-mobile";
    public static final String EXPRESS_CHECKOUT = "_express-checkout";

    //Aries
    public static final String ORIGINAL_ARIES_PATH = "checkoutnow/2";
    public static final String EUAT = "euat";
    public static final String NEW_ARIES_PATH = "webapps/hermes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originUri = getIntent().getData();
        CommonContracts.requireNonNull(originUri);

        if (isValidRequest(getIntent())) {
            performThirdPartyOperation();
        } else {
            L.warning("Invalid MEC request received, failing checkout.");
            onCancel();
        }
    }

    /**
     * Determine whether or not the request is valid. The checkout URL, which gets the new auth
     * token, is built on the origin's scheme and host, so the origin must be a PayPal site over https.
     *
     * @return If valid request
     */
    protected boolean isValidRequest(final Intent intent) {
        CommonContracts.requireNonNull(intent);
        // The checks short-circuit from left to right, so ecToken is only read from the URI when
        // the action and the site check have already passed.
        return Intent.ACTION_VIEW.equals(intent.getAction())
                && new UriInspector(originUri.toString()).isSecurePayPalSite()
                && fetchAndValidateEcToken() && isValidMecCommand() && !isEbayCommand();
    }

    private boolean fetchAndValidateEcToken() {
        ecToken = originUri.getQueryParameter(EC_TOKEN);
        return !TextUtils.isEmpty(ecToken);
    }

    private boolean isValidMecCommand() {
        final String cmdParam = originUri.getQueryParameter(CMD);
        return !TextUtils.isEmpty(cmdParam)
                && (cmdParam.equals(EXPRESS_CHECKOUT_MOBILE)
                || cmdParam.equals(EXPRESS_CHECKOUT)
                || cmdParam.equals(ORIGINAL_ARIES_PATH));
    }

    private boolean isEbayCommand() {
        // Requests whose op parameter is exactly "getjson" are rejected.
        final String cmdParam = originUri.getQueryParameter("op");
        return !TextUtils.isEmpty(cmdParam) && cmdParam.equals("getjson");
    }

    /**
     * Performs the Third Party operation
     */
    protected void performThirdPartyOperation() {
        CommonContracts.ensureNonEmptyString(ecToken);
        L.debug("performing third party web single payment operation. ecToken: %s", ecToken);
        logImpression(ecToken);
        // Seeds the pairing id from the token plus "-1", e.g. token EC-7 gives "EC-7-1".
        updateRiskParams(ecToken);

        // Third-party single payment flow; the result is delivered asynchronously to the listener.
        ThirdPartyOperationsFactory
                .newThirdPartyWebSinglePaymentOperation(ecToken, AuthChallengePresenterFactory
                        .createAuthChallengePresenterForInterAppSinglePayment(this, true))
                .operate(new OperationListener<ThirdPartyToken>() {

            @Override
            public void onSuccess(final ThirdPartyToken token) {

                L.debug("operation successful.");

                resetAndGenerateNewRiskPairingId();

                // The token value is stored before any consent screen, because onComplete reads it
                // later, possibly from onActivityResult.
                thirdPartyTokenValue = token.getTokenValue();

                boolean shouldShowKmliConsent = KeepMeLoggedInConsentHelper
                        .canShowKmliConsentForAccountProfile(AccountInfo.getInstance().getAccountProfile());

                if (shouldShowKmliConsent) {
                    presentKMLIConsentScreen();
                } else {
                    onComplete();
                }
            }

            @Override
            public void onFailure(final FailureMessage failureMessage) {
                L.debug("operation failed. failureMessage: %s", failureMessage);
                resetAndGenerateNewRiskPairingId();
                // Failure sends the user back to the browser on the non-checkout URL.
                onCancel();
            }
        });
    }

    private void logImpression(String token) {
        UsageData data = new UsageData();
        data.put(UsageTrackerDynamicKeys.FLOW_TYPE.getValue(), FPTILoginFlowTypes.SINGLE_PAYMENT_WEB.getValue());
        if (!TextUtils.isEmpty(token)) {
            data.put(UsageTrackerDynamicKeys.TOKEN.getValue(), token);
        }
        UsageTrackerKeys.SINGLE_PAYMENT_WEB.publish(data);
    }

    private void updateRiskParams(String webUrl) {
        CommonContracts.requireNonEmptyString(webUrl);
        FoundationPayPalCore.risk().generatePairingIdAndNotifyDyson(webUrl + "-1");
    }

    //Reset  and generate new riskPairingId.
    protected void resetAndGenerateNewRiskPairingId() {
        // The no-argument form is used after either outcome, replacing the id seeded from the
        // token.
        FoundationPayPalCore.risk().generatePairingIdAndNotifyDyson();
    }

    /**
     * Must call {@link #finish()} in this method before returning or redirectToBrowser
     */
    private void onComplete() {
        L.debug("inside onComplete");
        CommonContracts.requireNonEmptyString(thirdPartyTokenValue);
        // Rebuilds the URL in checkout mode, so the path becomes the new Aries path and the cmd
        // parameter is removed.
        Uri checkoutUri = Uri.parse(getCheckoutUrl(originUri, true));
        redirectToBrowserForCheckout(thirdPartyTokenValue, checkoutUri);
    }

    /**
     * Must call {@link #finish()} in this method before returning or redirectToBrowser
     */
    private void onCancel() {
        // With no origin there is nothing to rebuild, so the activity just closes.
        if (originUri == null) {
            finish();
        } else {
            Uri uri = Uri.parse(getCheckoutUrl(originUri, false));
            redirectToBrowserWithoutAnyAction(uri);
        }
    }

    /**
     * Must call {@link #finish()} in this method before returning or redirectToBrowser
     */
    private void redirectToBrowserForCheckout(final String thirdPartyCode, final Uri uri) {
        L.debug("auth token received");
        CommonContracts.requireNonEmptyString(thirdPartyCode);
        CommonContracts.requireNonNull(uri);
        final StringBuilder checkoutUrl = new StringBuilder(uri.toString());
        checkoutUrl.append("&").append(REMEMBER_ME).append("=").append(FoundationPayPalCore.isRememberMe());
        checkoutUrl.append("&").append(EUAT).append("=").append("1");
        checkoutUrl.append("#").append(thirdPartyCode);
        L.debug("redirecting to browser for checkout : %s", uri);
        redirectToBrowser(Uri.parse(checkoutUrl.toString()));
    }

    /**
     * Must call {@link #finish()} in this method before returning or redirectToBrowser
     */
    private void redirectToBrowserWithoutAnyAction(final Uri uri) {
        CommonContracts.requireNonNull(uri);
        L.debug("redirecting to browser without any action : %s", uri);
        redirectToBrowser(uri);
    }

    private boolean startBrowserActivity(final Intent intent) {
        // Only SecurityException is turned into false; any other exception from startActivity
        // propagates to the caller.
        boolean exceptionOccurred = false;
        try {
            startActivity(intent);
        } catch (SecurityException securityException) {
            exceptionOccurred = true;
        }
        return !exceptionOccurred;
    }

    /**
     * Must call {@link #finish()} in this method before returning
     */
    private void redirectToBrowser(final Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        final PackageManager packageManager = getPackageManager();
        final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Without a resolved default handler the stock browser package name is used as the
        // application id, and no explicit class is set.
        final String packageName = (resolveInfo != null && resolveInfo.activityInfo != null) ? resolveInfo.activityInfo.packageName : "com.android.browser";

        // The browser uses this id to reuse a window opened for the same application.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, packageName);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            intent.setClassName(packageName, resolveInfo.activityInfo.name);
        }
        boolean isActivityStarted = startBrowserActivity(intent);

        // Up to three attempts are made: the resolved explicit component, then a plain implicit
        // intent, then the stock browser component.
        if (!isActivityStarted) {
            // fall back to a plain view intent
            isActivityStarted = startBrowserActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        if (!isActivityStarted) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
            startBrowserActivity(browserIntent);
        }
        // Runs even if all three attempts failed.
        finish();
    }

    private String getCheckoutUrl(final Uri browserUriFromMec, boolean checkoutFlow) {
        final String originScheme = browserUriFromMec.getScheme();
        String originHost = browserUriFromMec.getHost();
        L.debug("MEC_URL : originScheme= %s --originalUri= %s --originHost= %s ==modifiedHost-%s", originScheme, browserUriFromMec, originHost, originHost);

        final String originPath = browserUriFromMec.getPath();
        String originQuery = browserUriFromMec.getEncodedQuery();

        String newPath;
        if (checkoutFlow) {
            newPath = originPath.replace(ORIGINAL_MEC_PATH_1, NEW_ARIES_PATH)
                    .replace(ORIGINAL_MEC_PATH_2, NEW_ARIES_PATH)
                    .replace(ORIGINAL_ARIES_PATH, NEW_ARIES_PATH);
            // cmd is removed only where it is followed by "&", so a cmd placed last in the query
            // is kept.
            originQuery = originQuery.replace(CMD + "=" + EXPRESS_CHECKOUT_MOBILE + "&", "")
                    .replace(CMD + "=" + EXPRESS_CHECKOUT + "&", "");
            L.debug("after origin parameters %s", originQuery);
        } else {
            if (isAriesRequest(browserUriFromMec)) {
                newPath = originPath.replace(ORIGINAL_ARIES_PATH, NEW_ARIES_PATH);
            } else {
                newPath = originPath.replace(ORIGINAL_PATH_TOKEN, NEW_PATH_TOKEN);
            }
        }

        // Only scheme, host, path and query are carried over; any port or fragment of the origin
        // is not included.
        final String newCheckoutUrl = new StringBuilder(originScheme).append("://").append(originHost).append(newPath)
                .append("?").append(originQuery).toString();
        L.debug("the %s", newCheckoutUrl);

        return newCheckoutUrl;
    }

    private boolean isAriesRequest(final Uri uri) {
        return uri.getPath() != null && uri.getPath().contains(ORIGINAL_ARIES_PATH);
    }

    /**
     * The result returns to onActivityResult under KMLI_DECISION_REQUEST_CODE.
     */
    private void presentKMLIConsentScreen() {
        L.debug("presenting KMLI consent screen");
        final Intent kmliConsentIntent = new Intent(this, KeepMeLoggedInConsentActivity.class);
        startActivityForResult(kmliConsentIntent, KMLI_DECISION_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The consent result code and data are not read, and other request codes get no handling
        // here.
        if (requestCode == KMLI_DECISION_REQUEST_CODE) {
            L.debug("[onActivityResult] KMLI consent completed");
            onComplete();
        }
    }
}
