package com.paypal.android.foundation.wallet.operations;

import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the operations that create, update or delete a wallet artifact. It carries the keys of
 * the artifact's sensitive fields so that they are masked wherever the request is logged.
 */
abstract class ArtifactOperation<TResult extends IDataObject> extends SecureServiceOperation<TResult> {
    private List<String> sanitizationKeys;

    protected ArtifactOperation(Class<TResult> resultClass) {
        super(resultClass);
    }

    protected void setSanitizationKeys(List<String> sanitizationKeys) {
        this.sanitizationKeys = sanitizationKeys;
    }

    @Override
    protected List<String> getSanitizationKeys() {
        List<String> keys = new ArrayList<>();
        List<String> defaultKeys = super.getSanitizationKeys();
        if (defaultKeys != null) {
            keys.addAll(defaultKeys);
        }
        if (sanitizationKeys != null) {
            keys.addAll(sanitizationKeys);
        }
        return keys;
    }
}
