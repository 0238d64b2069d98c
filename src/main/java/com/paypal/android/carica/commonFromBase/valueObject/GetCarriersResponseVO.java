package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The mobile operators the app can top up.
 */
public class GetCarriersResponseVO {

    @SerializedName("carriers")
    private List<Carriers> carriers;

    public List<Carriers> getCarriers() {
        return carriers;
    }
}
