/*
 * Public entry point for the in-store PIN operations, whose classes are package-private and so are
 * created through this factory. Each method checks its arguments with CommonContracts, constructs
 * a new operation, and passes it through OperationFactoryHelper.setChallengePresenter so the
 * caller's presenter is attached before the operation is returned. No state is kept between calls.
 */
package com.paypal.android.foundation.issuance.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.issuance.model.InstorePin;
import com.paypal.android.foundation.issuance.model.InstorePinCreateRequest;
import com.paypal.android.foundation.issuance.model.InstorePinMetadata;
import com.paypal.android.foundation.issuance.model.InstorePinUpdateRequest;
import com.paypal.android.foundation.issuance.model.InstorePinsResult;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

public class InstorePinOperationFactory {

    /**
     * Needs no input besides the presenter, because the metadata GET takes no parameters.
     */
    public static Operation<InstorePinMetadata> newInstorePinMetadataGetOperation(final ChallengePresenter authChallengePresenter) {
        CommonContracts.requireAny(authChallengePresenter);
        Operation<InstorePinMetadata> operation = new InstorePinMetadataGetOperation();
        return OperationFactoryHelper.setChallengePresenter(operation, authChallengePresenter);
    }

    /**
     * profileName must be non-empty; it becomes the profile_name parameter of the list request.
     */
    public static Operation<InstorePinsResult> newInstorePinsGetOperation(String profileName, final ChallengePresenter authChallengePresenter) {
        CommonContracts.requireAny(authChallengePresenter);
        CommonContracts.requireNonEmptyString(profileName);

        Operation<InstorePinsResult> operation = new InstorePinsGetOperation(profileName);
        return OperationFactoryHelper.setChallengePresenter(operation, authChallengePresenter);
    }

    /**
     * The null check on the request matters because InstorePinCreateOperation stores it unchecked
     * and calls getRequestBody() on it only when the request is built.
     */
    public static Operation<Void> newInstorePinCreateOperation(InstorePinCreateRequest instorePinCreateRequest, final ChallengePresenter authChallengePresenter) {
        CommonContracts.requireAny(authChallengePresenter);
        CommonContracts.requireNonNull(instorePinCreateRequest);
        Operation<Void> operation = new InstorePinCreateOperation(instorePinCreateRequest);
        return OperationFactoryHelper.setChallengePresenter(operation, authChallengePresenter);
    }

    /**
     * id selects the PIN in the URL path and the update request supplies the PUT body; both are
     * checked here and again in the operation's constructor.
     */
    public static Operation<Void> newInstorePinUpdateOperation(InstorePin.InstorePinId id, InstorePinUpdateRequest instorePinUpdateRequest, final ChallengePresenter authChallengePresenter) {
        CommonContracts.requireAny(authChallengePresenter);
        CommonContracts.requireNonNull(instorePinUpdateRequest);
        CommonContracts.requireNonNull(id);
        Operation<Void> operation = new InstorePinUpdateOperation(id, instorePinUpdateRequest);
        return OperationFactoryHelper.setChallengePresenter(operation, authChallengePresenter);
    }
}
