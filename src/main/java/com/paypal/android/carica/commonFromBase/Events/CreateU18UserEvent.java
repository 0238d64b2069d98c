/*
 * Carries the response of creating a U18 user, or an error code and statement on failure; only its
 * matching constructor sets the response object, which is otherwise null.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.CreateU18ResponseVO;

public class CreateU18UserEvent extends EventMessage {


    CreateU18ResponseVO createU18ResponseVO;

    public CreateU18UserEvent(boolean isError) {
        super(isError);
    }

    public CreateU18UserEvent(boolean isError, CreateU18ResponseVO createU18ResponseVO) {
        super(isError);
        this.createU18ResponseVO = createU18ResponseVO;
    }


    public CreateU18UserEvent(boolean isError, String errorCode, String errorStatement) {
        super(isError, errorCode, errorStatement);
    }

    public CreateU18ResponseVO getCreateU18ResponseVO() {
        return createU18ResponseVO;
    }
}
