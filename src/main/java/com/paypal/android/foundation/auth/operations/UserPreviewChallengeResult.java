/*
 * Holds what a completed user preview challenge produced: the bind token and a map with the nonce
 * and signature. It turns them into the follow-up UserPreviewAuthOperation.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengeResult;
import com.paypal.android.foundation.core.operations.Operation;

import java.util.HashMap;
import java.util.Map;

public class UserPreviewChallengeResult extends ChallengeResult<UserPreviewAuthChallenge>
{
    /*
     * dictionary which contains the nonce and signature
     */
    Map<String, String> nonceAndSignatureDictionary;

    private String userBindToken;

    /**
     * Public constructor.
     */
    public UserPreviewChallengeResult(UserPreviewAuthChallenge challenge, String userBindTokenStr,HashMap<String, String> nonceAndSignatureDictionary) {
        super(challenge);
        // Both the map and the bind token must be non-null.
        CommonContracts.requireNonNull(nonceAndSignatureDictionary);
        CommonContracts.requireNonNull(userBindTokenStr);
        userBindToken = userBindTokenStr;
        this.nonceAndSignatureDictionary = nonceAndSignatureDictionary;
    }

    // ChallengeResult implementation:
    @Override
    public Operation nextOperation() {
        // A missing "nonce" key yields null, which fails the operation constructor's non-empty
        // check. A missing "signature" yields null without a check.
        String nonce = nonceAndSignatureDictionary.get("nonce");
        String signature = nonceAndSignatureDictionary.get("signature");
        return new UserPreviewAuthOperation(userBindToken, nonce, signature);
    }
}
