package com.paypal.android.foundation.auth.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.Date;

import org.json.JSONObject;

/**
 * Base of the account-action alerts ("was this you?") sent to this device. Subclasses add the
 * fields of their kind and a CREATOR; the alert travels in a parcel as its serialized JSON.
 */
public abstract class AccountActionAlert extends DataObject implements Parcelable {
    /**
     * The intent extra under which an alert screen receives its alert.
     */
    private static final String KEY_INTENT_ACCOUNT_ALERT = "accountAlertParam";

    private final String docId = getString(AccountActionAlertPropertySet.KEY_AccountActionAlert_docId);
    private final String webDocId = getString(AccountActionAlertPropertySet.KEY_AccountActionAlert_webDocId);
    private final String webFraudnetId = getString(AccountActionAlertPropertySet.KEY_AccountActionAlert_webFraudnetId);
    private final String payerId = getString(AccountActionAlertPropertySet.KEY_AccountActionAlert_payerId);
    private final String deviceName = getString(AccountActionAlertPropertySet.KEY_AccountActionAlert_deviceName);
    private final Date actionDate = (Date) getObject(AccountActionAlertPropertySet.KEY_AccountActionAlert_actionDate);
    private final boolean active = getBoolean(AccountActionAlertPropertySet.KEY_AccountActionAlert_active, false);

    protected AccountActionAlert(JSONObject json, ParsingContext context) {
        super(json, context);
    }

    /**
     * Reads the alert an alert screen was started with.
     */
    public static AccountActionAlert accountActionAlertFromIntent(Intent intent) {
        CommonContracts.requireNonNull(intent);
        return intent.getParcelableExtra(KEY_INTENT_ACCOUNT_ALERT);
    }

    public String getDocId() {
        return docId;
    }

    public String getWebDocId() {
        return webDocId;
    }

    public String getWebFraudnetId() {
        return webFraudnetId;
    }

    public String getPayerId() {
        return payerId;
    }

    /**
     * Null when the server did not name the device the action came from.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public Date getActionDate() {
        return actionDate;
    }

    /**
     * False once the alert has expired or was decided elsewhere.
     */
    public boolean isActive() {
        return active;
    }

    @Override
    protected Class propertySetClass() {
        return AccountActionAlertPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The CREATOR of each subclass parses this string back with its own class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JSONObject json = serialize(null);
        if (json != null) {
            dest.writeString(json.toString());
        }
    }

    /**
     * Alerts are the same alert when they are of one class and carry the same doc id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountActionAlert alert = (AccountActionAlert) o;
        return docId != null ? docId.equals(alert.docId) : alert.docId == null;
    }

    @Override
    public int hashCode() {
        return docId != null ? docId.hashCode() : 0;
    }

    /**
     * The property set for {@link AccountActionAlert} class.
     */
    public static class AccountActionAlertPropertySet extends PropertySet {
        public static final String KEY_AccountActionAlert_docId = "docId";
        public static final String KEY_AccountActionAlert_webDocId = "webDocId";
        public static final String KEY_AccountActionAlert_webFraudnetId = "webFraudnetId";
        public static final String KEY_AccountActionAlert_payerId = "payerId";
        public static final String KEY_AccountActionAlert_deviceName = "deviceName";
        public static final String KEY_AccountActionAlert_actionDate = "actionDate";
        public static final String KEY_AccountActionAlert_active = "active";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_AccountActionAlert_docId, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_AccountActionAlert_payerId, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
            addProperty(Property.stringProperty(KEY_AccountActionAlert_webDocId, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_AccountActionAlert_webFraudnetId, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_AccountActionAlert_deviceName, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.translatorProperty(KEY_AccountActionAlert_actionDate, new DatePropertyTranslator(), PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_AccountActionAlert_active, PropertyTraits.traits().optional(), null));
        }
    }
}
