/*
 * Converts a FIDO SDK ResultType into two forms: a human-readable message and a
 * BiometricResult.Type category. Both static methods are stateless and switch over the same eleven
 * ResultType cases. A value matched by neither switch falls back to an empty string or to UNKNOWN.
 * For example, NO_MATCH gives MSG_NO_MATCH and TRUE_FAILURE, while CANCELED gives MSG_CANCELED and
 * CANCEL. fidoResult must not be null, because a Java switch on a null enum throws
 * NullPointerException.
 */
package com.paypal.android.foundation.biometric.model;

import com.dorrotro.android.client.appsdk.ResultType;

/**
 * Biometrics Result mapping
 */
public class BiometricResultMap {
    /**
     * These public constants are the only texts transformFidoResultToReadable returns besides the
     * empty fallback, one per ResultType case. Callers can compare against them, so changing a
     * text changes what such comparisons match.
     */
    public static final String MSG_SUCCESS = "The operation completed successfully and the response message should be sent to the relying party's backend to be processed by MFAS.";
    public static final String MSG_NO_MATCH = "No matching authentication method is found to process the request.";
    public static final String MSG_FAILURE = "The operation failed for some nonspecific reason.";
    public static final String MSG_INCORRECT_ORIGIN = "The origin URL does not match the server URL, and it is not found in the manifest at the relying party.";
    public static final String MSG_NOT_INSTALLED = "MFAC is not installed.";
    public static final String MSG_NOT_COMPATIBLE = "The installed version of MFAC is not compatible.";
    public static final String MSG_TRANSACTION_ERROR = "The transaction text could not be processed, e.g., certain HTML tags are not allowed.";
    public static final String MSG_UPDATE = "The update transaction button was pressed.";
    public static final String MSG_APP_NOT_FOUND = "This application is not listed in the manifest at the relying party.";
    public static final String MSG_TSI_ERROR = "TSI Block cannot be verified.";
    public static final String MSG_CANCELED = "The operation was canceled by user.";


    /**
     * Map a readable result string based on fidoResultType.
     *
     * @param fidoResult Fido result type
     * @return Human readable error message
     */
    public static String transformFidoResultToReadable(ResultType fidoResult) {
        // The empty string is returned for any ResultType value that no case below lists, so
        // callers should not assume a non-empty message.
        String message = "";
        // Each case only assigns and breaks; there is no default branch, so unlisted values keep
        // the empty message set above.
        switch (fidoResult) {
            case SUCCESS:
                message = MSG_SUCCESS;
                break;
            case UPDATE:
                message = MSG_UPDATE;
                break;
            case TRANSACTION_ERROR:
                message = MSG_TRANSACTION_ERROR;
                break;
            case NOT_COMPATIBLE:
                message = MSG_NOT_COMPATIBLE;
                break;
            case NO_MATCH:
                message = MSG_NO_MATCH;
                break;
            case CANCELED:
                message = MSG_CANCELED;
                break;
            case FAILURE:
                message = MSG_FAILURE;
                break;
            case NOT_INSTALLED:
                message = MSG_NOT_INSTALLED;
                break;
            case INCORRECT_ORIGIN:
                message = MSG_INCORRECT_ORIGIN;
                break;
            case APP_NOT_FOUND:
                message = MSG_APP_NOT_FOUND;
                break;
            case TSI_ERROR:
                message = MSG_TSI_ERROR;
                break;
        }
        return message;
    }


    /**
     * Mapping between FIDO results and STACK results.
     *
     * @param fidoResult     Result Enum from FIDO SDK
     * @return Enum for Foundation
     */
    public static BiometricResult.Type transformFidoResultToStackResult(ResultType fidoResult) {
        // UNKNOWN is the result for any ResultType value that no case lists, because the switch
        // has no default branch.
        BiometricResult.Type biometricResultType = BiometricResult.Type.UNKNOWN;
        switch (fidoResult) {
            case SUCCESS:
                biometricResultType = BiometricResult.Type.SUCCESS;
                break;
            // UPDATE counts as SUCCESS here, so callers that check only the category cannot tell
            // the two apart; only the readable message differs.
            case UPDATE:
                biometricResultType = BiometricResult.Type.SUCCESS;
                break;
            // TRANSACTION_ERROR, NO_MATCH and FAILURE map to TRUE_FAILURE. NOT_COMPATIBLE,
            // NOT_INSTALLED, INCORRECT_ORIGIN, APP_NOT_FOUND and TSI_ERROR map to STACK_FAILURE.
            case TRANSACTION_ERROR:
                biometricResultType = BiometricResult.Type.TRUE_FAILURE;
                break;
            case NOT_COMPATIBLE:
                biometricResultType = BiometricResult.Type.STACK_FAILURE;
                break;
            case NO_MATCH:
                biometricResultType = BiometricResult.Type.TRUE_FAILURE;
                break;
            case CANCELED:
                biometricResultType = BiometricResult.Type.CANCEL;
                break;
            case FAILURE:
                biometricResultType = BiometricResult.Type.TRUE_FAILURE;
                break;
            case NOT_INSTALLED:
                biometricResultType = BiometricResult.Type.STACK_FAILURE;
                break;
            case INCORRECT_ORIGIN:
                biometricResultType = BiometricResult.Type.STACK_FAILURE;
                break;
            case APP_NOT_FOUND:
                biometricResultType = BiometricResult.Type.STACK_FAILURE;
                break;
            case TSI_ERROR:
                biometricResultType = BiometricResult.Type.STACK_FAILURE;
                break;
        }
        return biometricResultType;
    }
}
