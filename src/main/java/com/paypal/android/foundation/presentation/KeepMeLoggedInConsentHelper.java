package com.paypal.android.foundation.presentation;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.KeepMeLoggedInConsentState;

/**
 * Class determines whether to display KMLI consent
 */
public final class KeepMeLoggedInConsentHelper {

    private static final DebugLogger L =
            DebugLogger.getLogger(KeepMeLoggedInConsentHelper.class);

    /**
     * With a limit of 1, the consent shows at most once per account: a count of 0 passes, a count
     * of 1 does not.
     */
    private static final int MAX_KMLI_DISPLAY_COUNT = 1;

    /**
     * Determines whether to display KMLI consent.
     *  1. Checks if KMLI is supported for the account
     *  2. AND if KMLI consent is not shown previously ( max count )
     *  3. AND if user did not consent for the same before.
     * @param accountProfile paypal account profile for currently logged in users
     * @return true or false if KMLI could be shown.
     */
    public static final boolean canShowKmliConsentForAccountProfile(
            AccountProfile accountProfile) {

        // A null profile yields false with a warning instead of throwing; a non-null profile must
        // carry an id.
        boolean canShowKmliConsent = false;

        if ( accountProfile != null ) {

            AccountProfile.Id accountId = accountProfile.getUniqueId();
            CommonContracts.requireNonNull(accountId);
            // All three must hold: the account supports KMLI, it is under the display limit, and
            // it has not consented yet.
            if(accountProfile.getPermissions().isKmliSupported()
                    && KeepMeLoggedInConsentState.getInstance().getKmliConsentDisplayCount(accountId) < MAX_KMLI_DISPLAY_COUNT
                    && !KeepMeLoggedInConsentState.getInstance().hasKmliConsented(accountId)) {
                canShowKmliConsent = true;
            }
        } else {
            L.warning("Received null account profile.");
        }

        return canShowKmliConsent;
    }



    // Checks the remembered user's consent from the login page flow.
    public static final boolean canShowKmliConsentWhileLogin() {

        boolean canShowKmliConsent = false;
        String rememberedUserName = AuthRememberedStateManager.getInstance().getRememberedUserState().getAccountId();
        // Checked by contract and again by the empty test below.
        CommonContracts.requireNonEmptyString(rememberedUserName);

        if (!TextUtils.isEmpty(rememberedUserName)) {

            // Unlike canShowKmliConsentForAccountProfile, this returns true only when the user has
            // already consented, and it ignores the display count.
            if (AuthRememberedStateManager.getInstance().getRememberedUserState().getKmliSupported()
                        && KeepMeLoggedInConsentState.getInstance().hasKmliConsented(rememberedUserName)) {
                    canShowKmliConsent = true;
            }
        } else {
            L.warning("Received null account profile.");
        }

        return canShowKmliConsent;
    }
}
