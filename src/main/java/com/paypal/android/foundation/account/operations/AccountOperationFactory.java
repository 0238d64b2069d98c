/*
 * Builds the account operations without sending them. Each static method runs its contract checks
 * and creates one concrete operation: the profile retrieve, the model-graph retrieve for a set of
 * graph types, or the profile-items modify. It then hands that operation and the caller's
 * challenge presenter to OperationFactoryHelper.setChallengePresenter and returns what the helper
 * gives back. The methods share no state, so each call yields a new operation.
 */
package com.paypal.android.foundation.account.operations;

import com.paypal.android.foundation.account.model.AccountModelGraphCollection;
import com.paypal.android.foundation.account.model.ProfileItemCollection;
import com.paypal.android.foundation.account.model.ProfileItemsContainer;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

import java.util.EnumSet;

/**
 * Factory for the account's service operations: the profile, the parts of the account's model
 * graph and changes to the profile items.
 */
public class AccountOperationFactory {

    /**
     * Private, so the class cannot be instantiated from outside and only serves its static
     * methods.
     */
    private AccountOperationFactory() {
    }

    /**
     * On success the profile is also stored in AccountInfo.
     */
    public static Operation<AccountProfile> newAccountProfileRetrieveOperation(ChallengePresenter challengePresenter) {
        CommonContracts.requireAny(challengePresenter);
        final Operation<AccountProfile> operation = new AccountProfileRetrieveOperation();
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * One operation asks for every graph type in the set; the collection contract check runs
     * before any operation is created.
     */
    public static Operation<AccountModelGraphCollection> newAccountDataRetrieveOperation(ChallengePresenter challengePresenter, EnumSet<AccountModelGraphType> graphTypes) {
        CommonContracts.requireAny(challengePresenter);
        CommonContracts.requireNonEmptyCollection(graphTypes);
        final Operation<AccountModelGraphCollection> operation = new AccountDataRetrieveOperation(graphTypes);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

    /**
     * The container comes first here, while the other two methods take the challenge presenter
     * first. Its JSON body is built once, in the operation's constructor.
     */
    public static Operation<ProfileItemCollection> newProfileModifyOperation(ProfileItemsContainer profileItemsContainer, ChallengePresenter challengePresenter) {
        CommonContracts.requireNonNull(profileItemsContainer);
        CommonContracts.requireAny(challengePresenter);
        final Operation<ProfileItemCollection> operation = new ProfileModifyOperation(profileItemsContainer);
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }
}
