/*
 * Fetches general notification preferences with an authenticated GET to a fixed preferences
 * endpoint. The constructor stores the targets and a category, falling back to a category covering
 * every domain, category and type when none is given. updateParams then adds the category string
 * and a comma-joined target list as query parameters, and getDataRequestWithPath turns them into a
 * params request.
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.notifications.model.GeneralNotificationCategory;
import com.paypal.android.foundation.notifications.model.GeneralNotificationPreferenceResult;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.List;
import java.util.Map;

/**
 * Operation for getting the general notification preferences of consumer for one or more targets for one or more category, domain and type
 */
class GeneralNotificationPreferenceGetOperation extends SecureServiceOperation<GeneralNotificationPreferenceResult> {

    private final List<String> mTargets;                                                        // Targets for which notification preferences are fetched
    private final GeneralNotificationCategory mGeneralNotificationCategory;                     // Category, domain or type information

    /**
     * The targets list is kept by reference, not copied.
     */
    protected GeneralNotificationPreferenceGetOperation(final List<String> targets, final GeneralNotificationCategory generalNotificationCategory) {
        super(GeneralNotificationPreferenceResult.class);

        mTargets = targets;


        // A null category is accepted here and becomes the ALL/ALL/ALL request category, so the
        // request always carries a category parameter.
        if (generalNotificationCategory == null) {
            mGeneralNotificationCategory = GeneralNotificationCategory.createNotificationRequestCategory(GeneralNotificationCategory.Domain.ALL, GeneralNotificationCategory.Category.ALL, GeneralNotificationCategory.Type.ALL);
        } else {
            mGeneralNotificationCategory = generalNotificationCategory;
        }

        // These checks run after the fallback, so the non-null check on the category passes even
        // when the caller passed null.
        CommonContracts.ensureAny(mTargets);
        CommonContracts.ensureNonNull(mGeneralNotificationCategory);
    }

    @Override
    public AuthenticationTier getTier() {
        return AuthenticationTier.UserAccessToken_AuthenticatedState;
    }

    @Override
    protected DataRequest getDataRequestWithPath(final String path, final Map<String, String> headers, final Map<String, String> params) {
        return DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, headers, params);
    }

    @Override
    protected String getEndpoint() {
        return "/v1/mfsconsumer/notification/preferences";
    }

    @Override
    protected void updateParams(final Map<String, String> parameters) {
        super.updateParams(parameters);

        parameters.put("category", mGeneralNotificationCategory.getCategoryString());

        // Every target is followed by a comma, the last one included: ["a", "b"] becomes "a,b,".
        // An empty or null list adds no targets parameter at all.
        if (mTargets != null && mTargets.size() > 0) {
            final StringBuilder stringBuilder = new StringBuilder();

            for (final String s : mTargets) {
                stringBuilder.append(s).append(",");
            }

            parameters.put("targets", stringBuilder.toString());
        }
    }

}
