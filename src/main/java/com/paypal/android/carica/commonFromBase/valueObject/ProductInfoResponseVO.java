/*
 * Gson model of the catalogue reply: the product_lines array maps to the list, which is null when
 * the key is absent.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import vo.ProductLine;

/**
 * Product catalogue: the plans of each operator.
 */
public class ProductInfoResponseVO {

    @SerializedName("product_lines")
    private List<ProductLine> productLines;

    public List<ProductLine> getProductLines() {
        return productLines;
    }
}
