package com.paypal.android.foundation.core.model;

/**
 * ObjectBlock is a functor-like object which applies some function or operation to an object.
 */
interface ObjectBlock {
    /**
     * Applies the operation to the given object.
     * @param object    object to operate on
     * @param context   parsing context used while operating
     * @return          the result of the operation
     */
    Object doBlock(Object object, ParsingContext context);
}
