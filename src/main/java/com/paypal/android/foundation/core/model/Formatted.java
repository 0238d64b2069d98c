package com.paypal.android.foundation.core.model;

import java.util.List;

/**
 * A model that can show itself as text: one string, lines, or parts.
 */
public interface Formatted {
    String getFormatted();

    List<String> getFormattedLines();

    List<Object> getFormattedParts();
}
