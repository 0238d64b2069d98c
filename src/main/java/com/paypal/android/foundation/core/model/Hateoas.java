/*
 * Immutable link object parsed from JSON through HateoasPropertySet. The "href" string is required
 * and non-empty, while "rel" and "method" are optional, so only href can make a link fail
 * validation. Values are read through the inherited keyed getters. mutableObjectClass() returns
 * null, so there is no editable form.
 */
package com.paypal.android.foundation.core.model;

import org.json.JSONObject;

/**
 * A HATEOAS link of a REST answer: {"href": "...", "rel": "...", "method": "..."}.
 */
public class Hateoas extends DataObject {

    public static class HateoasPropertySet extends PropertySet {
        public static final String KEY_hateoas_href = "href";
        public static final String KEY_hateoas_rel = "rel";
        public static final String KEY_hateoas_method = "method";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // PropertySet.deserialize turns an explicit JSON null into absent only for the
            // optional rel and method; href is required, so it keeps the JSON null and is left to
            // its property's own checks.
            addProperty(Property.stringProperty(KEY_hateoas_href, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_hateoas_rel, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_hateoas_method, PropertyTraits.traits().optional(), null));
        }
    }

    protected Hateoas(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return HateoasPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
