// Stand-in for the payment SDK's exception (from the app's maker, not used): thrown when a client
// fragment is asked for with no authorization.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
