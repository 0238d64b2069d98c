/*
 * Carries a product catalog response object on success, or the shared error flag with code and
 * message when the catalog could not be obtained.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.ProductInfoResponseVO;

public class GetProductCatalogEvent extends EventMessage {

    ProductInfoResponseVO productInfoResponseVO;
    public GetProductCatalogEvent(boolean isError) {
        super(isError);
    }

    public GetProductCatalogEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    /**
     * Always clears the error flag, so a success event needs no flag argument; the other
     * constructors leave the response null.
     */
    public GetProductCatalogEvent(ProductInfoResponseVO productInfoResponseVO) {
        super(false);
        this.productInfoResponseVO = productInfoResponseVO;

    }

    public ProductInfoResponseVO getProductInfoResponseVO() {
        return productInfoResponseVO;
    }
}
