/*
 * Holds the catalog's product lines from the product_lines key; the list stays null when the key
 * is absent, since Gson leaves missing fields unset.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The product catalog.
 */
public class ProductCatalog {
    @Expose
    @SerializedName("product_lines")
    private List<ProductLine> productLines;

    public List<ProductLine> getProductLines() {
        return productLines;
    }

    public void setProductLines(List<ProductLine> productLines) {
        this.productLines = productLines;
    }
}
