/*
 * One product line of the catalog: a name, an identifier, a description and the products the line
 * offers, each mapped by Gson from the key of the same name. Unlike Product, it has setters, so
 * code can build a line or change one after it is read.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One carrier's line in the product catalog.
 */
public class ProductLine {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("identifier")
    private String identifier;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Null when the reply has no products key; getProducts returns this same list, so a change a
     * caller makes to it shows here too.
     */
    @Expose
    @SerializedName("products")
    private List<Product> products;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
