/*
 * Builds an immutable notification preference from JSON, adding a target, a user-selectable flag
 * and a delivery method to the inherited status, while dropping the inherited "type" property. The
 * superclass fills the property set from the JSON first, and the constructor then reads each value
 * once into a final field. The delivery method goes through an EnumPropertyTranslator whose
 * fallback value is DeliveryMethod.UNKNOWN. mutableObjectClass ties it to
 * MutableGeneralNotificationPreference, the editable form.
 */
package com.paypal.android.foundation.notifications.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class GeneralNotificationPreference extends BaseNotificationPreference<MutableGeneralNotificationPreference> {

    private final NotificationTarget mTarget;
    private final boolean mUserSelectable;
    private final DeliveryMethod mDeliveryMethod;

    protected GeneralNotificationPreference(final JSONObject json, final ParsingContext context) {
        // The superclass has parsed the JSON into the property set before these fields are read
        // from it.
        super(json, context);

        // The target property is a model property of NotificationTarget, which is why the cast
        // holds.
        mTarget = (NotificationTarget) getObject(GeneralNotificationPreferencePropertySet.KEY_GeneralNotificationPreference_target);

        mUserSelectable = getBoolean(GeneralNotificationPreferencePropertySet.KEY_GeneralNotificationPreference_userSelectable);

        mDeliveryMethod = (DeliveryMethod) getObject(GeneralNotificationPreferencePropertySet.KEY_GeneralNotificationPreference_deliveryMethod);
    }

    @Override
    protected Class propertySetClass() {
        return GeneralNotificationPreferencePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableGeneralNotificationPreference.class;
    }

    public NotificationTarget getTarget() {
        return mTarget;
    }

    public boolean isUserSelectable() {
        return mUserSelectable;
    }

    public DeliveryMethod getDeliveryMethod() {
        return mDeliveryMethod;
    }

    public enum DeliveryMethod {
        EMAIL,
        VOICE,
        SMS,
        PAPER,
        APNS,
        IPN,
        ALERT,
        SMC,
        HTTP,
        PUSH,
        LAST,
        UNKNOWN
    }

    public static class GeneralNotificationPreferencePropertySet extends BaseNotificationPreferencePropertySet {
        public static final String KEY_GeneralNotificationPreference_target = "target";
        public static final String KEY_GeneralNotificationPreference_userSelectable = "userSelectable";
        public static final String KEY_GeneralNotificationPreference_deliveryMethod = "deliveryMethod";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Removes the inherited "type" key, the same literal the base property set uses, so
            // this preference carries no type.
            removeProperty("type");
            addProperty(Property.modelProperty(KEY_GeneralNotificationPreference_target, NotificationTarget.class, PropertyTraits.traits().required(), null));
            addProperty(Property.booleanProperty(KEY_GeneralNotificationPreference_userSelectable, null));

            // The translator converts the JSON value into a DeliveryMethod constant; getUnknown
            // supplies UNKNOWN as its fallback value.
            addProperty(Property.translatorProperty(KEY_GeneralNotificationPreference_deliveryMethod, new EnumPropertyTranslator() {

                @Override
                public Class getEnumClass() {
                    return DeliveryMethod.class;
                }

                @Override
                public Object getUnknown() {
                    return DeliveryMethod.UNKNOWN;
                }

            }, PropertyTraits.traits().required(), null));
        }
    }
}
