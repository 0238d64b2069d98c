/*
 * Reads a decision response into two fields: a required status, which the nested translator maps
 * onto a three-value enum, and an optional list of AlternateChallengeStatus. The property set ties
 * each key to its parser, the fields are filled once the DataObject constructor has parsed the
 * JSON, and the getters return them unchanged.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Parsed answer to an allow/deny decision on an account action: whether the action is allowed or
 * prevented, and the state of any challenge the user met on the web.
 */
public class AccountActionDecisionResult extends DataObject {
    /**
     * Filled after the DataObject constructor returns, from the value the translator produced for
     * the status key.
     */
    private final AccountActionDecisionResultStatusEnum status = (AccountActionDecisionResultStatusEnum) getObject(AccountActionDecisionResultPropertySet.KEY_AccountActionDecisionResult_status);
    @SuppressWarnings("unchecked")
    private final List<AlternateChallengeStatus> alternateChallengeStatuses = (List<AlternateChallengeStatus>) getObject(AccountActionDecisionResultPropertySet.KEY_AccountActionDecisionResult_alternateChallengeStatuses);

    protected AccountActionDecisionResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    public AccountActionDecisionResultStatusEnum getStatus() {
        return status;
    }

    /**
     * Null when the response has no such list.
     */
    public List<AlternateChallengeStatus> getAlternateChallengeStatuses() {
        return alternateChallengeStatuses;
    }

    @Override
    protected Class propertySetClass() {
        return AccountActionDecisionResultPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Unknown is the translator's unknown value, so a caller that switches on status should handle
     * it as well as Allow and Prevent.
     */
    public enum AccountActionDecisionResultStatusEnum {
        Unknown,
        Allow,
        Prevent,
    }

    /**
     * The property set below creates a new instance of this translator in each defineProperties
     * call.
     */
    static class AccountActionDecisionResultStatusTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return AccountActionDecisionResultStatusEnum.class;
        }

        @Override
        public Object getUnknown() {
            return AccountActionDecisionResultStatusEnum.Unknown;
        }
    }

    public static class AccountActionDecisionResultPropertySet extends PropertySet {
        public static final String KEY_AccountActionDecisionResult_status = "status";
        public static final String KEY_AccountActionDecisionResult_alternateChallengeStatuses = "alternateChallengeStatuses";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Status is required and parsed through the translator rather than as a plain string,
            // so callers get the enum.
            addProperty(Property.translatorProperty(KEY_AccountActionDecisionResult_status, new AccountActionDecisionResultStatusTranslator(), PropertyTraits.traits().required(), null));
            // Each element is built as an AlternateChallengeStatus, and unlike status, this list
            // is optional.
            addProperty(Property.listProperty(KEY_AccountActionDecisionResult_alternateChallengeStatuses, AlternateChallengeStatus.class, PropertyTraits.traits().optional(), null));
        }
    }
}
