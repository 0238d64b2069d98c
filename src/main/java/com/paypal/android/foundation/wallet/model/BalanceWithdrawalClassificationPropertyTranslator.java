/*
 * Tells the enum translation used by BalanceWithdrawalClassificationPropertySet to map
 * classification values onto BalanceWithdrawalClassification.Type, with UNKNOWN named as the
 * unknown case.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

class BalanceWithdrawalClassificationPropertyTranslator extends EnumPropertyTranslator {

    @Override
    public Class getEnumClass() {
        return BalanceWithdrawalClassification.Type.class;
    }

    @Override
    public BalanceWithdrawalClassification.Type getUnknown() {
        return BalanceWithdrawalClassification.Type.UNKNOWN;
    }
}
