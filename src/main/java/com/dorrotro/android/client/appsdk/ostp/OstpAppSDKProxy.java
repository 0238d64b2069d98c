/*
 * Proxy that initialises and talks to the Fido framework in the way chosen by the client location
 * given to the constructor. init must run off the main thread; for REMOTE_CLIENT it blocks until
 * the handler on the main looper receives a message and releases lock. process builds a comm
 * client for the location, sends the request and blocks on the inherited semLock until
 * CommunicationResponse or cancel supplies mResponse. NotifyResponse wraps its payload in a FidoIn
 * and goes through process.
 */
package com.dorrotro.android.client.appsdk.ostp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fido.android.framework.agent.Fido;
import com.fido.android.utils.Logger;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.commlib.OstpLocalCommClient;
import com.dorrotro.android.client.appsdk.commlib.OstpRemoteCommClient;
import com.dorrotro.android.client.appsdk.common.AppSdkBase;
import com.dorrotro.android.client.commlib.ICommunicationClient;

import java.util.concurrent.Semaphore;

public class OstpAppSDKProxy extends AppSdkBase {
	
	private final String TAG = OstpAppSDKProxy.class.getSimpleName();
	private Semaphore lock = new Semaphore(0, true);
	/**
	 * Runs on the main thread; any message it receives releases lock and wakes the thread waiting
	 * in init.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message arg0) {
			lock.release();
			return false;
		}
	});

	public OstpAppSDKProxy(IAppSDK.ClientLocation aClientLocation) {
		mClientLocation = aClientLocation;
	}

	@Override
	public short init(Context aContext) {

		// The message that releases lock is delivered on the main looper, so waiting on that same
		// thread would never wake.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new RuntimeException("Init should call from background thread.");			
		}		
		
        Short retVal;
		ResultType fido_ret = ResultType.SUCCESS;
		retVal = (short) fido_ret.ordinal();
		
        // After one successful call, later calls skip all work and return SUCCESS.
        if(!isInitialized) {
        	retVal = super.init(aContext);
        	// Init the Fido SDK based on the Client Location
        	if(retVal == ResultType.SUCCESS.ordinal()){
        		switch(mClientLocation){
        		case REMOTE_CLIENT: 
        	        Logger.i(TAG, "Using Remote client.");
        			// The wait below runs whatever this call returns, so init only returns once a
        			// message reaches the handler or the thread is interrupted.
        			retVal = (short) Fido.Instance().init(aContext, handler).ordinal();        			
        			try {
    					lock.acquire();
    				} catch (InterruptedException e) {
    					retVal = (short) ResultType.FAILURE.ordinal();
    				}
    					
        			if(retVal == ResultType.SUCCESS.ordinal())
        				isInitialized = true;        			
        			break;
        			
        		case LOCAL_CLIENT:
        			Logger.i(TAG, "Using Local client.");
        	        try {
        	        	Logger.i(TAG, "Loading class");                       
        				// Only checks that the service class can be loaded; no instance is created
        				// here.
        				Class.forName("com.fido.android.framework.service.FidoService");
        				Logger.i(TAG, "Init done. returning SUCCESS");
        				retVal = (short) ResultType.SUCCESS.ordinal();        
        				isInitialized = true;
        				
        			} catch (ClassNotFoundException e) {
        				Logger.e(TAG, "OstpAppSDKProxy",e);
        				retVal = (short) ResultType.APP_NOT_FOUND.ordinal();
        			}
        			break;
        		default:
        			Logger.i(TAG, "Invalid client location parameter.");
        			retVal = (short) ResultType.FAILURE.ordinal();
        			break;
        		}
        	}
        }
        
        return retVal;		
	}

	@Override
	public FidoOut process(FidoIn aFidoInRequest) {
		
		Logger.startTimer(TAG, "ostpProxy.process");
		
		// Throws InitNotCalledException if init never set mContext; the FidoOut returned here is
		// the one used on the failure paths.
		FidoOut fidoOutResponse = super.process(aFidoInRequest);
				
		ICommunicationClient mCommClient = getCommClientInstance();
		
		if(mCommClient != null) {
			// The returned request id is ignored; the result arrives only through
			// CommunicationResponse and semLock.
			mCommClient.sendRequest("MFAC:NNL", null, aFidoInRequest, new CommunicationResponse());
			boolean isLockReleaseSuccess = true;
			try {
				// If cancel released semLock earlier, this returns at once and mResponse holds the
				// CANCELED response; each release serves one wait.
				semLock.acquire();
				
			} catch (InterruptedException e) {
				isLockReleaseSuccess = false;				
			}
			Logger.i(TAG, "Complete waiting for response");
			
			// If the wait was not interrupted, use the received response
			if (isLockReleaseSuccess) {
				fidoOutResponse = mResponse;				
			}	
			else
				fidoOutResponse.fidoStatus = ResultType.FAILURE;		
		} else {
			// A null client means the framework was not found for this location.
			fidoOutResponse.fidoStatus = ResultType.NOT_INSTALLED;
		}
		
		Logger.endTimer(TAG, "ostpProxy.process");		
		return fidoOutResponse;
	}

	// Instantiate the CommClient corresponding to the Client Location
	private ICommunicationClient getCommClientInstance() {
		ICommunicationClient mOstpCommClient = null;

		switch(mClientLocation){
		case REMOTE_CLIENT:
			mOstpCommClient = new OstpRemoteCommClient();
			break;

		case LOCAL_CLIENT:

			// Creating an instance, not only loading the class, shows the implementation can be
			// built; any exception leaves the client null, which process reports as NOT_INSTALLED.
			try {
				// Detect if we have service implementation
				Class.forName("com.fido.android.framework.service.FidoService$FidoServiceImpl").newInstance();
				mOstpCommClient = new OstpLocalCommClient(mContext);
			} catch (Exception e) {
				// Nothing to do, ostp framework was not found			
			}

			break;
		}
		
		return mOstpCommClient;
	}

	@Override
	public ResultType NotifyResponse(String aOtpOrPayload) {

		FidoIn fidoInRequest = new FidoIn();
		fidoInRequest.fidoRequest = "NotifyResponse";
		fidoInRequest.requestParams = aOtpOrPayload;

		// Goes through process, so it blocks the caller and needs init to have run first.
		FidoOut fidoOutResponse = process(fidoInRequest);
		return fidoOutResponse.fidoStatus;		
	}
}
