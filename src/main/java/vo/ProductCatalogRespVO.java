/*
 * Top level of the catalog reply: Gson fills productCatalog from the product_catalog key, and the
 * lines and their products sit inside it.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the product catalog request.
 */
public class ProductCatalogRespVO {
    @Expose
    @SerializedName("product_catalog")
    private ProductCatalog productCatalog;

    public ProductCatalog getProductCatalog() {
        return productCatalog;
    }

    public void setProductCatalog(ProductCatalog productCatalog) {
        this.productCatalog = productCatalog;
    }
}
