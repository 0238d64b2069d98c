package com.dorrotro.android.uaf.framework.agent;

/**
 * Callback interface through which the result of a FIDO UAF operation
 * is delivered.
 */
public interface IResultNotification {

   /**
    * Called with the result of a FIDO UAF operation.
    * <p>
    * Note that both successful and failed operations return SdkIntentResult.
    *
    * @param result SdkIntentResult holding the outcome of the operation.
    */
   void onResultReceived(SdkIntentResult result);
}
