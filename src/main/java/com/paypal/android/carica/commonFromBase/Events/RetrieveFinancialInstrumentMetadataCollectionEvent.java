/*
 * Carries a financial instrument metadata collection, or an error built from a failure message.
 * The collection getter returns null when the failure constructor was used.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;

public class RetrieveFinancialInstrumentMetadataCollectionEvent extends EventMessage {

  private FinancialInstrumentMetadataCollection mFinancialInstrumentMetadataCollection;

  /**
   * The base constructor marks the event as an error and copies the code and message from the
   * failure, which therefore must be non-null.
   */
  public RetrieveFinancialInstrumentMetadataCollectionEvent(FailureMessage
                                                                failureMessage) {
    super(failureMessage);
  }

  public RetrieveFinancialInstrumentMetadataCollectionEvent(boolean isError, FinancialInstrumentMetadataCollection
      financialInstrumentMetadataCollection){
    super(isError);
    mFinancialInstrumentMetadataCollection = financialInstrumentMetadataCollection;
  }

  public FinancialInstrumentMetadataCollection getFinancialInstrumentMetadataCollection() {
    return mFinancialInstrumentMetadataCollection;
  }
}
