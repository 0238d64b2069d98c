/*
 * Carries an account model with the funding instruments, or an error built from a failure message.
 * The model stays null for the failure and no-argument constructors.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.AccountModel;
import com.paypal.android.foundation.core.message.FailureMessage;

public class RetrieveFundingInstrumentsEvent extends EventMessage{
    private AccountModel mAccountModel;

    /**
     * Leaves isError at the base default of true and the model null.
     */
    public RetrieveFundingInstrumentsEvent(){

    }

    public RetrieveFundingInstrumentsEvent(boolean isError, AccountModel accountModel) {
        super(isError);
        mAccountModel = accountModel;
    }

    public RetrieveFundingInstrumentsEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }


    public AccountModel getAccountModel(){
        return mAccountModel;
    }
}
