/*
 * Gson fills the balances list from the reply's balances array, and leaves it null when the key is
 * missing.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Airtime balances of a phone.
 */
public class GetAirtimeBalanceResponseVO {

    @SerializedName("balances")
    private List<Balance> balances;
}
