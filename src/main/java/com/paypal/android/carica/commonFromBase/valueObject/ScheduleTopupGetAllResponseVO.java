/*
 * Gson model of the schedule list reply. topup_schedules maps to the list, which is null when the
 * key is absent and empty for an empty array.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The scheduled top-ups of the user.
 */
public class ScheduleTopupGetAllResponseVO {

    @SerializedName("topup_schedules")
    private List<TopupSchedulesList> topupSchedulesList;

    public List<TopupSchedulesList> getTopupSchedulesList() {
        return topupSchedulesList;
    }
}
