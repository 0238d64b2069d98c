package com.paypal.android.carica.utils;

import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;

import java.util.Comparator;

/**
 * Sort the Activity list items array by transaction time in Descending order
 *
 */
public class TopupActivityListDescendingComparator implements
    Comparator<TopupTransactionsList> {

  @Override
  public int compare(TopupTransactionsList o1, TopupTransactionsList o2) {
    Long time1 = Long.valueOf(o1.getTimeUpdated());
    Long time2 = Long.valueOf(o2.getTimeUpdated());

    // Negating is sound because Long.compareTo returns only -1, 0 or 1, never Integer.MIN_VALUE.
    return -time1.compareTo(time2);
  }
}
