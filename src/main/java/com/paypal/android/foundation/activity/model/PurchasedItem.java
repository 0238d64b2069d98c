/*
 * Models one purchased line item: name, description, SKU, quantity, unit price, total price and
 * per-item discounts, parsed from server JSON through PurchasedItemPropertySet. Most fields are
 * filled by initializers once the DataObject constructor has run. The constructor body then
 * derives totalPrice and reads discounts, relying on quantity and unitPrice already being set.
 * When totalPrice is absent and quantity is exactly 1, the unit price also serves as the total.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * The type Purchased item.
 */
public class PurchasedItem extends DataObject {

    private final String name = getString(PurchasedItemPropertySet.KEY_PurchasedItem_name);
    private final String description = getString(PurchasedItemPropertySet.KEY_PurchasedItem_description);
    private final String sku = getString(PurchasedItemPropertySet.KEY_PurchasedItem_sku);
    /**
     * Java runs field initializers right after super(...) and before the constructor body, so
     * quantity and unitPrice are ready when the totalPrice rule checks them.
     */
    private final long quantity = getLong(PurchasedItemPropertySet.KEY_PurchasedItem_quantity);
    private final MoneyValue unitPrice = (MoneyValue) getObject(PurchasedItemPropertySet.KEY_PurchasedItem_unitPrice);
    /**
     * Not initialized inline; the constructor assigns it because its value depends on quantity and
     * unitPrice.
     */
    private final MoneyValue totalPrice;
    private final List<Discount> discounts;

    public static class PurchasedItemPropertySet extends PropertySet {
        public static final String KEY_PurchasedItem_name = "name";
        public static final String KEY_PurchasedItem_description = "description";
        public static final String KEY_PurchasedItem_sku = "sku";
        public static final String KEY_PurchasedItem_quantity = "quantity";
        public static final String KEY_PurchasedItem_unitPrice = "unitPrice";
        public static final String KEY_PurchasedItem_totalPrice = "totalPrice";
        public static final String KEY_PurchasedItem_discounts = "discounts";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_PurchasedItem_name, PropertyTraits.traits().required().sensitive(), null));
            addProperty(Property.stringProperty(KEY_PurchasedItem_description, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_PurchasedItem_sku, PropertyTraits.traits().optional().sensitive(), null));
            // The only property registered without PropertyTraits, while each of the other six
            // states whether it is required or optional.
            addProperty(Property.longProperty(KEY_PurchasedItem_quantity, null));
            // The unit price is required and the total price optional, which gives the constructor
            // a value to fall back on.
            addProperty(Property.modelProperty(KEY_PurchasedItem_unitPrice, MoneyValue.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_PurchasedItem_totalPrice, MoneyValue.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_PurchasedItem_discounts, Discount.class, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class propertySetClass() {
        return PurchasedItemPropertySet.class;
    }

    protected PurchasedItem(JSONObject serverJson, final ParsingContext context) {
        super(serverJson, context);
        // Read as a plain Object, so the null check runs before any cast.
        Object totalPrice = getObject(PurchasedItemPropertySet.KEY_PurchasedItem_totalPrice);
        // a single item without total price costs its unit price
        if(totalPrice == null && quantity == 1) {
            // Example: quantity 1, unit price 5.00 and no totalPrice make the total the same
            // MoneyValue reference as unitPrice, 5.00. With quantity 3 and no totalPrice, the else
            // branch leaves totalPrice null, because no multiplication is done.
            this.totalPrice = unitPrice;
        } else {
            // A total sent by the server is kept as given, even if it differs from quantity times
            // unit price.
            this.totalPrice = (MoneyValue)totalPrice;
        }
        // Final fields must be assigned exactly once on every path, so both branches above set
        // totalPrice and this line sets discounts.
        discounts = (List) getObject(PurchasedItemPropertySet.KEY_PurchasedItem_discounts);
    }

    /**
     * Get the Item name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the Item description
     *
     * @return Item description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the Item sku
     *
     * @return sku
     */
    public String getSku() {
        return sku;
    }

    /**
     * Item quantity
     *
     * @return quantity
     */
    public long getQuantity() {
        return quantity;
    }

    /**
     * Item Total price
     *
     * @return total price
     */
    public MoneyValue getTotalPrice() {
        // May be null when the JSON has no total and quantity is not 1.
        return totalPrice;
    }

    /**
     * Unit price of the item.
     *
     * @return unit price
     */
    public MoneyValue getUnitPrice() {
        return unitPrice;
    }

    /**
     * Item Discount
     *
     * @return discounts
     */
    public List<Discount> getDiscounts() {
        return discounts;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
