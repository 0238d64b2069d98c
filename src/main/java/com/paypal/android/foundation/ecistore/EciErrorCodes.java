package com.paypal.android.foundation.ecistore;

/**
 * Constants/errorCodes as defined in ECIStore microService
 */
public class EciErrorCodes {

    /** Error code for Link Private card which does not have any funding sources linked to it. **/
    public static final String LINK_CARD_ERROR_CODE = "TabNoFundingSource";


}
