/*
 * Base for SDK proxies: it keeps the application context set by init and hands a response from a
 * callback thread to a thread waiting in a subclass's process. CommunicationResponse.onResponse
 * and cancel each store a FidoOut in mResponse and then release semLock, so the waiter resumes and
 * reads it. init must run before process, which otherwise throws InitNotCalledException.
 */
package com.dorrotro.android.client.appsdk.common;

import android.content.Context;

import com.fido.android.utils.Logger;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;

import java.util.concurrent.Semaphore;

/*
 * Abstract class which is base class for all proxy classes. 
 */
public abstract class AppSdkBase implements IAppSDK {

	private final String TAG = AppSdkBase.class.getSimpleName();

	protected Context mContext = null;
	protected IAppSDK.ClientLocation mClientLocation;
	protected FidoOut mResponse;
	/**
	 * Starts with zero permits, so acquire blocks until a release; a release with no waiter leaves
	 * a permit, and the next acquire returns at once.
	 */
	protected Semaphore semLock = new Semaphore(0, true);
	protected boolean isInitialized = false;
	
	public class CommunicationResponse implements ICommunicationClientResponse {

		@Override
		public void onError(String requestID) {
		}

		@Override
		public void onRemoveRequest() {
		}

		@Override
		public void onResponse(String requestID, Object results) {
			Logger.i(TAG, "AppSDKBase Response Received");				
			// results must be a FidoOut, or this cast throws.
			mResponse = (FidoOut)results;
			semLock.release();
			Logger.i(TAG, "AppSDKBase Response Notified");
		}	
	}

	@Override
	public short init(Context aContext) {
		
		if (aContext == null) {
			throw new java.lang.IllegalArgumentException("The aContext cannot be null!");
		}
		// Keeps the application context, not the one passed in, so an Activity given here is not
		// held.
		mContext = aContext.getApplicationContext();
        return (short)ResultType.SUCCESS.ordinal();
	}

	@Override
	public FidoOut process(FidoIn aFidoInRequest) {
		Logger.i(TAG, "AppSDKBase process called");
		
		if (null == mContext)
			throw new IAppSDK.InitNotCalledException();
		
		return new FidoOut();
	}

	@Override
	public ResultType NotifyResponse(String aOtpOrPayload) {
		return ResultType.FAILURE;
	}

	@Override
	public void cancel() {
		Logger.i(TAG, "AppSDKBase cancel called");
		FidoOut fidoOutResponse = new FidoOut();
		fidoOutResponse.fidoStatus = ResultType.CANCELED;
		mResponse = fidoOutResponse;
		semLock.release();
		Logger.i(TAG, "Ongoing process has been cancelled");
	}
}
