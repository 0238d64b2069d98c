/*
 * Base property set for model objects that carry a name; it adds a name and a short name string
 * property to those from ModelObjectPropertySet, and subclasses still pick the unique id type T.
 */
package com.paypal.android.foundation.core.model;

public abstract class NamedModelObjectPropertySet<T extends UniqueId> extends ModelObjectPropertySet<T> {

    // =========================================================================================
    // KEY DECLARATIONS & DEFINITIONS
    // =========================================================================================

    public static final String KEY_named_name = "name";
    public static final String KEY_named_shortName = "shortName";


    // =========================================================================================
    // CLASS PROPERTY SET DECLARATIONS & DEFINITIONS
    // =========================================================================================

    @Override
    protected void defineProperties() {
        // The parent's properties are defined first, then the two name properties are added after
        // them.
        super.defineProperties();

        addProperty( Property.stringProperty( KEY_named_name,
                PropertyTraits.traits().required().nonEmpty(), null ) );
        // The short name may be absent but must be non-empty when present, while name must always
        // be present and non-empty.
        addProperty( Property.stringProperty( KEY_named_shortName,
                PropertyTraits.traits().optional().nonEmpty(), null ) );
    }

}
