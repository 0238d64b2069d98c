/*
 * Plugs AccountProfile.Type into the generic EnumPropertyTranslator: getEnumClass names the target
 * enum and getUnknown supplies Type.Unknown as its unknown value.
 */
package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

/**
 * PropertyTranslator for translating account type properties.
 */
public class AccountTypePropertyTranslator extends EnumPropertyTranslator
{
    @Override
    public Class getEnumClass()
    {
        return AccountProfile.Type.class;
    }


    @Override
    public Object getUnknown()
    {
        return AccountProfile.Type.Unknown;
    }

}
