/*
 * Redirect-URI challenge for step-up flows that also reads a step-up context and, when present, a
 * flow id and a flow context. propertySetClass selects its own set, which chains through the
 * redirect and basic sets before adding these three keys, so all inherited keys stay declared.
 */
package com.paypal.android.foundation.paypalcore.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class StepUpUriChallenge extends RedirectUriChallenge {

    /**
     * These initializers run after the RedirectUriChallenge constructor returns, after the
     * inherited fields have been read.
     */
    private final String stepupContext = getString("stepupContext");
    private final String flowId = getString("flowId");
    private final String flowContext = getString("flowContext");

    protected StepUpUriChallenge(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    @Override
    protected Class propertySetClass() { return StepUpUriChallengePropertySet.class; }

    public static class StepUpUriChallengePropertySet extends RedirectUriChallengePropertySet {
        public static final String KEY_StepUpUriChallenge_stepupContext = "stepupContext";
        public static final String KEY_StepUpUriChallenge_flowId = "flowId";
        public static final String KEY_StepUpUriChallenge_flowContext = "flowContext";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // stepupContext is required and non-empty; flowId and flowContext are optional but
            // marked non-empty.
            addProperty(Property.stringProperty(KEY_StepUpUriChallenge_stepupContext, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_StepUpUriChallenge_flowId, PropertyTraits.traits().optional().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_StepUpUriChallenge_flowContext, PropertyTraits.traits().optional().nonEmpty(), null));
        }
    }
}
