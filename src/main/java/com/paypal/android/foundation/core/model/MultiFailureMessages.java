package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.message.FailureMessageWithResourceInfo;

import java.util.List;

/**
 * A result that carries one failure per resource it could not handle.
 */
public interface MultiFailureMessages {
    List<FailureMessageWithResourceInfo> getFailureMessagesWithResourceInfo();
}
