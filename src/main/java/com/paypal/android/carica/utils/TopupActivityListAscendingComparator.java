package com.paypal.android.carica.utils;

import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;

import java.util.Comparator;

/**
 * Sort the Activity list items array by transaction time in Ascending order
 *
 */
public class TopupActivityListAscendingComparator implements Comparator<TopupTransactionsList> {

  /**
   * Orders by getTimeUpdated, oldest first; a null time throws NullPointerException when compared.
   */
  @Override
  public int compare(TopupTransactionsList o1, TopupTransactionsList o2) {
    Long time1 = Long.valueOf(o1.getTimeUpdated());
    Long time2 = Long.valueOf(o2.getTimeUpdated());

    return time1.compareTo(time2);
  }
}
