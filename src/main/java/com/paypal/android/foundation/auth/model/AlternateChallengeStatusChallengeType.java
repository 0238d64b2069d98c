/*
 * Subclasses EnumPropertyTranslator with only its two hooks, so all matching of JSON values to
 * constants happens in the base class.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 * Translator for AlternateChallengeStatus.AlternateChallengeStatusChallengeTypeEnum. Its unknown value is
 * Unknown.
 */
class AlternateChallengeStatusChallengeType extends EnumPropertyTranslator {
    @Override
    public Class getEnumClass() {
        return AlternateChallengeStatus.AlternateChallengeStatusChallengeTypeEnum.class;
    }

    @Override
    public Object getUnknown() {
        // This must stay a constant of the enum that getEnumClass names.
        return AlternateChallengeStatus.AlternateChallengeStatusChallengeTypeEnum.Unknown;
    }
}
