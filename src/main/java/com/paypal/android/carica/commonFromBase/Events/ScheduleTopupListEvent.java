/*
 * Carries the list-all scheduled top-ups response object and exposes its schedule list directly.
 * The error constructor keeps only the flag and text.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.ScheduleTopupGetAllResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupSchedulesList;

import java.util.List;

public class ScheduleTopupListEvent extends EventMessage {

    private ScheduleTopupGetAllResponseVO scheduleTopupGetAllResponseVO;

    public ScheduleTopupListEvent(boolean isError, ScheduleTopupGetAllResponseVO scheduleTopupGetAllResponseVO) {
        super(isError);
        this.scheduleTopupGetAllResponseVO = scheduleTopupGetAllResponseVO;
    }

    public ScheduleTopupListEvent(boolean isError, String errorMessage) {
        super(isError, errorMessage);
    }

    /**
     * Requires an event built with a non-null response object; the error constructor leaves it
     * null, so this call would then fail.
     */
    public List<TopupSchedulesList> getScheduleTopupVOList() {
        return this.scheduleTopupGetAllResponseVO.getTopupSchedulesList();
    }

}
