/*
 * Event carrying either an error flag with a message or the top-up activities response, whose
 * transaction list is exposed directly.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.TopupActivitiesResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;

import java.util.List;

public class TopupListEvent extends EventMessage {
    private TopupActivitiesResponseVO topupActivitiesResponseVO;

    public TopupListEvent(boolean isError, String message) {
        super(isError,message);
    }

    public TopupListEvent(boolean isError, TopupActivitiesResponseVO topupActivitiesResponseVO) {
        super(isError);
        this.topupActivitiesResponseVO = topupActivitiesResponseVO;
    }

    /**
     * Reads straight through the stored response, so the event must come from the response
     * constructor; after the message constructor the field is null and this call throws a
     * NullPointerException.
     */
    public List<TopupTransactionsList> getTopupGetSummaryVOList() {
        return topupActivitiesResponseVO.getTopupTransactionsList();
    }

}
