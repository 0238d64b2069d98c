/*
 * Decides whether an operation may proceed while user preview is active. A null result means
 * proceed. It allows everything when no user preview bind token is stored, and otherwise only
 * operations in the long-lived-session tier. For example, with a bind token stored, an operation
 * in any other tier gets an AUTH_FAILURE_USER_PREVIEW failure message.
 */
package com.paypal.android.foundation.auth.operations;

import com.paypal.android.foundation.auth.message.AuthClientMessage;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationValidator;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

/**
 * A OperationValidator that looks at AccountState to determine if the current token is UserPreview Token,
 * while operating on any service operation
 */
public class UserPreviewOperationValidator implements OperationValidator {

    @Override
    public FailureMessage canProceed(Operation operation)
    {
        CommonContracts.requireNonNull(operation);

        if (null == AccountState.getInstance().getUserPreviewUserBindToken())
        {
            return null;
        }
        // This cast is reached only when a bind token exists, and it requires the operation to be
        // a SecureServiceOperation.
        AuthenticationTier tier = ((SecureServiceOperation) operation).getTier();
        if (AuthenticationTier.UserAccessToken_LongLivedSession == tier)
        {
            return null;
        }
        return new AuthClientMessage(AuthClientMessage.FailureCode.AUTH_FAILURE_USER_PREVIEW);
    }
}
