package com.paypal.android.foundation.core.model;

/**
 * A check applied to one value (or to each element of a list value).
 */
interface ValidationBlock {
    boolean doBlock(Object object, ParsingContext context);
}
