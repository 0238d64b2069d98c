/*
 * Maps the current authentication tier to a user type through getUserType, asking
 * AuthenticationChallengeManager.getInstance() about the identified user token tier before the
 * client token tier.
 */
package com.paypal.android.carica.commonFromBase;

import com.paypal.android.foundation.auth.operations.AuthenticationChallengeManager;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

public class UserType {

    /**
     * @return User type is the account is U18 or Paypal
     */

    public static UserTypeEnum getUserType(){

        UserTypeEnum userTypeEnum = UserTypeEnum.UNKNOWN;

        // Checked first, so an account that passes both tier checks is reported as PAYPAL_USER; if
        // neither check passes, the UNKNOWN default is returned.
        if(AuthenticationChallengeManager.getInstance().isAuthenticatedAtTier(AuthenticationTier.UserAccessToken_IdentifiedState)){
            userTypeEnum = UserTypeEnum.PAYPAL_USER;
        } else if (AuthenticationChallengeManager.getInstance().isAuthenticatedAtTier(AuthenticationTier.ClientAccessToken)) {
            userTypeEnum = UserTypeEnum.U_18_USER;
        }

        return userTypeEnum;
    }


    public enum UserTypeEnum {
        PAYPAL_USER("Paypal"),
        U_18_USER("U18"),
        UNKNOWN("unknown");


        String userTypeString;

        UserTypeEnum(String userType) {
            this.userTypeString = userType;
        }


        public String getUserTypeString() {
            return this.userTypeString;
        }

    }

}
