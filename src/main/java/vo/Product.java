/*
 * Maps one product of the catalog reply: an identifier, a name and a price nested two levels deep.
 * The price string is reached as getPrice().getAmount().getAmount(), with its currency code beside
 * it. There are only getters, so the values come from Gson reading the reply.
 */
package vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A top-up product of a product line, with its price.
 */
public class Product {
    @Expose
    @SerializedName("identifier")
    private String identifier;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private Price price;

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * Price only wraps an Amount under the key amount, which is why that key appears twice on the
     * path to the number.
     */
    public static class Price {
        @Expose
        @SerializedName("amount")
        private Amount amount;

        public Amount getAmount() {
            return amount;
        }
    }

    /**
     * The number is kept as a string next to its currency code, so any arithmetic on it needs a
     * parse first.
     */
    public static class Amount {
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("currency_code")
        private String currencyCode;

        public String getAmount() {
            return amount;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }
    }
}
