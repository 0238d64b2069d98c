package com.paypal.android.foundation.core.model;

import java.util.List;

/**
 * @paypal.public
 *
 * Objects that support actions in their API implement this interface.
 */
public interface Actionable<T extends DisplayableEnum> {

    /**
     * @paypal.ignore
     *
     * Returns a list of available customer actions for this object, such as editing or canceling it.
     *
     * @paypal.sdkreference getActions
     */
    List<T> getActions();

}
