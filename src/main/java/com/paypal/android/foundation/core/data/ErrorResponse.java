package com.paypal.android.foundation.core.data;

import com.paypal.android.foundation.core.model.IDataObject;

/**
 * A service's error answer, read by an ErrorDeserializer.
 */
public interface ErrorResponse extends IDataObject {
}
