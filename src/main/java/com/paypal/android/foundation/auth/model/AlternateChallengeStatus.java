/*
 * Immutable data object describing an alternate challenge: its type, the state of the overall flow
 * and the challenge's own outcome. The property set declares all three as required translator
 * properties, each with its own translator instance. After the parent parses the JSON, the
 * constructor reads the translated enum values by key into final fields. Each enum begins with an
 * Unknown constant.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class AlternateChallengeStatus extends DataObject {

    private final AlternateChallengeStatusChallengeTypeEnum challengeType;

    private final AlternateChallengeStatusFlowStatusEnum flowStatus;

    private final AlternateChallengeStatusChallengeStatusEnum challengeStatus;

    public AlternateChallengeStatus(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Each cast depends on the translator registered for that key producing the matching enum
        // type.
        challengeType = (AlternateChallengeStatusChallengeTypeEnum) getObject(
                AlternateChallengeStatusPropertySet.KEY_AlternateChallengeStatus_challengeType);
        flowStatus = (AlternateChallengeStatusFlowStatusEnum) getObject(
                AlternateChallengeStatusPropertySet.KEY_AlternateChallengeStatus_flowStatus);
        challengeStatus = (AlternateChallengeStatusChallengeStatusEnum) getObject(
                AlternateChallengeStatusPropertySet.KEY_AlternateChallengeStatus_challengeStatus);
    }

    @Override
    protected Class propertySetClass() {
        return AlternateChallengeStatusPropertySet.class;
    }

    public AlternateChallengeStatusChallengeTypeEnum getChallengeType() {
        return challengeType;
    }

    public AlternateChallengeStatusFlowStatusEnum getFlowStatus() {
        return flowStatus;
    }

    public AlternateChallengeStatusChallengeStatusEnum getChallengeStatus() {
        return challengeStatus;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Challenge kinds that the challengeType value is cast to.
     */
    public static enum AlternateChallengeStatusChallengeTypeEnum {
        Unknown,
        Bank,
        CreditCard,
        Email,
        SecurityQuestions,
        Kba,
        FullName,
        Phone,
        Sms,
        Ssn,
        ZipCode,
    }

    /**
     * States of the overall flow that the flowStatus value is cast to.
     */
    public static enum AlternateChallengeStatusFlowStatusEnum {
        Unknown,
        Complete,
        Active,
        Pending,
    }

    /**
     * Outcomes that the challengeStatus value is cast to.
     */
    public static enum AlternateChallengeStatusChallengeStatusEnum {
        Unknown,
        Failure,
        Success,
    }

    public static class AlternateChallengeStatusPropertySet extends PropertySet {
        public static final String KEY_AlternateChallengeStatus_challengeType = "challengeType";
        public static final String KEY_AlternateChallengeStatus_flowStatus = "flowStatus";
        public static final String KEY_AlternateChallengeStatus_challengeStatus = "challengeStatus";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // All three keys are required. New translator instances are created each time the
            // properties are defined.
            addProperty(Property.translatorProperty(KEY_AlternateChallengeStatus_challengeType, new AlternateChallengeStatusChallengeType(), PropertyTraits.traits().required(), null));
            addProperty(Property.translatorProperty(KEY_AlternateChallengeStatus_flowStatus, new AlternateChallengeStatusFlowStatus(), PropertyTraits.traits().required(), null));
            addProperty(Property.translatorProperty(KEY_AlternateChallengeStatus_challengeStatus, new AlternateChallengeStatusChallengeStatus(), PropertyTraits.traits().required(), null));
        }
    }
}
