/*
 * Subclasses EnumPropertyTranslator with only its two hooks, so all matching of JSON values to
 * constants happens in the base class.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;

/**
 * Translator for AlternateChallengeStatus.AlternateChallengeStatusChallengeStatusEnum. Its unknown value is
 * Unknown.
 */
class AlternateChallengeStatusChallengeStatus extends EnumPropertyTranslator {
    @Override
    public Class getEnumClass() {
        return AlternateChallengeStatus.AlternateChallengeStatusChallengeStatusEnum.class;
    }

    @Override
    public Object getUnknown() {
        // This must stay a constant of the enum that getEnumClass names.
        return AlternateChallengeStatus.AlternateChallengeStatusChallengeStatusEnum.Unknown;
    }
}
