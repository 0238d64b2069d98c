/*
 * Carries an account balance on success, or error text from a failure message or a plain string.
 * The balance stays null for every constructor that does not take it.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.account.model.AccountBalance;
import com.paypal.android.foundation.core.message.FailureMessage;

public class RetrieveAccountBalanceEvent extends EventMessage{
    private AccountBalance mAccountBalance;

    public RetrieveAccountBalanceEvent(AccountBalance accountBalance){
        super(false);
        mAccountBalance = accountBalance;
    }

    public RetrieveAccountBalanceEvent(FailureMessage failureMessage) {
        super(failureMessage);
    }

    public RetrieveAccountBalanceEvent(boolean isError, String errorMessage) {
        super(isError, errorMessage);
    }

    public RetrieveAccountBalanceEvent(boolean isError, AccountBalance accountBalance){
        super(isError);
        mAccountBalance = accountBalance;
    }

    /**
     * Goes through the base message-only constructor, which leaves isError at its default of true
     * and the balance null.
     */
    public RetrieveAccountBalanceEvent(String message){
        super(message);
    }

    public AccountBalance getAccountBalance(){
        return mAccountBalance;
    }
}
