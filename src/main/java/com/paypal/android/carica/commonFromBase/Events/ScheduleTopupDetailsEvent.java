/*
 * Carries the schedule list taken from an HTTP response, or only the shared flag, error code and
 * message. The list stays null for error-only constructors.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.TopupSchedulesList;

import retrofit2.Response;

public class ScheduleTopupDetailsEvent extends EventMessage {

    TopupSchedulesList topupGetDetailsVO;

    /**
     * Unwraps the response body, so the response must be non-null; Retrofit's body() is null for
     * an unsuccessful HTTP response, and the stored list is then null.
     */
    public ScheduleTopupDetailsEvent(boolean isError, Response<TopupSchedulesList> responseTopupsGetScheduleVO) {
        super(isError);
        this.topupGetDetailsVO = responseTopupsGetScheduleVO.body();
    }

    public ScheduleTopupDetailsEvent(boolean isError) {
        super(isError);
    }

    public ScheduleTopupDetailsEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    public TopupSchedulesList getScheduleTopupGetDetailsVO() {
        return topupGetDetailsVO;
    }
}
