package com.dorrotro.android.uaf.framework.agent;

import com.dorrotro.android.client.appsdk.ResultType;

/**
 * This is a holder for data which is returned during UAF processing.
 */
public class SdkIntentResult {
   
   public String message;
   public ResultType errorCode;

   public String componentName;
   public String discoveryData;
}
