/*
 * Implements DebugLogger.IdentifierProvider by building a new list on each call. The list holds
 * the app GUID from the PayPal core service config, then the device id from FoundationCore device
 * info. A null value is skipped, so the list has zero to two entries.
 */
package com.paypal.android.foundation.paypalcore;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class DebugLoggerIdentifierProvider implements DebugLogger.IdentifierProvider {
    private static void addToList(List<DebugLogger.Identifier> list, DebugLogger.IdentifierType identifierType, String identifierValue) {
        CommonContracts.requireNonNull(list);
        CommonContracts.requireAny(identifierValue);

        // When both values are present the list is [AppGuid, DeviceId]. With a null app GUID only
        // the DeviceId entry is added.
        if (identifierValue != null) {
            list.add(new DebugLogger.Identifier(identifierType, identifierValue));
        }
    }

    @Override
    public List<DebugLogger.Identifier> getIdentifiers() {
        List<DebugLogger.Identifier> identifiers = new ArrayList<>();

        // Identifies the application, driven by the core service config app guid.
        addToList(identifiers, DebugLogger.IdentifierType.AppGuid, FoundationPayPalCore.serviceConfig().getAppGuid());

        // Identifies the device, driven by the Foundation device id
        addToList(identifiers, DebugLogger.IdentifierType.DeviceId, FoundationCore.deviceInfo().getId());

        return identifiers;
    }
}
