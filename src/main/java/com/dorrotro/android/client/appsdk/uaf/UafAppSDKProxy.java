/*
 * Routes FIDO UAF requests from the app SDK to a client chosen once by the constructor's
 * ClientLocation: either a separate remote client app or an in-process local client. init must run
 * first, and off the main thread. For a remote client it hands client discovery and selection to
 * the shared UafAppSdkIntent object; for a local client it only checks that the processor class
 * can be loaded. process then packs each request into an Intent, sends it through a communication
 * client built for that call, and blocks until a response can be read, returning it as a FidoOut.
 */
package com.dorrotro.android.client.appsdk.uaf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fido.android.utils.Logger;
import com.braderix.uaf.app.api.UAFIntentType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.commlib.UafLocalCommClient;
import com.dorrotro.android.client.appsdk.commlib.UafRemoteCommClient;
import com.dorrotro.android.client.appsdk.common.AppSdkBase;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.uaf.framework.agent.UafAppSdkIntent;

import org.braderix.uaf.client.UAFMessage;

/*
 * Implementation of the Proxy that handles all UAF processing.
 */

public class UafAppSDKProxy extends AppSdkBase {
	private final String TAG = UafAppSDKProxy.class.getSimpleName();

	public UafAppSDKProxy(IAppSDK.ClientLocation clientlocation){
		mClientLocation = clientlocation;
	}
	/*
	 * Initializes the proxy for the configured client location.
	 * @param context  Application context of the caller.
	 */
	@Override
	public short init(Context context) {
		/*Init should be called from a background thread.*/
		if(Looper.myLooper() == Looper.getMainLooper()){
			// Enforced by throwing rather than by returning a result code, so a call from the main
			// thread fails loudly.
			throw new RuntimeException("Init should call from background thread.");
		}

		// Repeat calls return SUCCESS at once; isInitialized comes from the base class.
		if (isInitialized) return (short) ResultType.SUCCESS.ordinal();

		final Short initResult;

		initResult = super.init(context);

		// A base-class failure is passed back unchanged, and the client-location step never runs.
		if(initResult != ResultType.SUCCESS.ordinal()) {
			Logger.e(TAG, "UafAppSDKProxy AppSDKBase init failed with error: ." + initResult);
			return initResult;
		}

		switch(mClientLocation){
			case REMOTE_CLIENT:
				Logger.i(TAG, "Using Remote client.");
				// The null handler means no completion message is posted; the ResultType ordinal
				// becomes the short result.
				return (short)UafAppSdkIntent.instance().init(context, null).ordinal();
			case LOCAL_CLIENT:
				Logger.i(TAG, "Using Local client.");
				try {
					Logger.i(TAG,"Loading class");
					// Only tests that the local processor class is on the classpath; nothing is
					// instantiated here.
					Class.forName("com.dorrotro.android.uaf.framework.service.UafIntentProcessor");
					Logger.i(TAG,"Init done. returning SUCCESS");
					return (short)ResultType.SUCCESS.ordinal();
				} catch(ClassNotFoundException ex) {
					Logger.e(TAG,"UafAppSDKProxy", ex);
					return (short)ResultType.APP_NOT_FOUND.ordinal();
				}
			default:
				Logger.i(TAG, "Invalid client location parameter.");
				return (short) ResultType.FAILURE.ordinal();
		}
	}
	/*
	 * Sends the UAF request to the FIDO client and waits for its response.
	 */
	@Override
	public FidoOut process(FidoIn fidoIn) {
		Logger.startTimer(TAG, "uafProxy.process");

		FidoOut fidoOut = super.process(fidoIn);
		if(fidoIn.uafIntent != null) {
			// Only these three intent types are sent. Any other non-null type gives FAILURE
			// without contacting a client, and a null type gives PROTOCOL_ERROR.
			if(fidoIn.uafIntent.equals(UAFIntentType.DISCOVER.toString()) || fidoIn.uafIntent.equals(UAFIntentType.UAF_OPERATION.toString()) || fidoIn.uafIntent.equals(UAFIntentType.CHECK_POLICY.toString())) {
				Gson gson = new GsonBuilder().create();
				Intent intent = new Intent();
				intent.putExtra("UAFIntentType", fidoIn.uafIntent);
				UAFMessage uafMessage = new UAFMessage();
				uafMessage.uafProtocolMessage = fidoIn.fidoRequest;
				// The request is wrapped in a UAFMessage and sent as JSON under "message"; channel
				// bindings are added only when present.
				intent.putExtra("message", gson.toJson(uafMessage));
				if(fidoIn.channelBindings != null) {
					intent.putExtra("channelBindings", gson.toJson(fidoIn.channelBindings));
				}
				ICommunicationClient commClient;
				// The caller's activity is preferred as the context, and the base class's mContext
				// is used only when no activity was given.
				if(fidoIn.callerActivity != null) {
					commClient = getCommClientInstance(fidoIn.callerActivity);
				} else {
					commClient = getCommClientInstance(mContext);
				}

				if(commClient !=null){
					// sendRequest does not return the response. The code below blocks on semLock
					// until it is released, then reads mResponse.
					commClient.sendRequest("MFAC:NNL", null, intent, new CommunicationResponse());
					boolean cancelled = false;
					try {
						semLock.acquire();
					} catch (InterruptedException ie) {
						// An interrupt ends the wait, and the FidoOut from super.process is marked
						// FAILURE instead of being replaced by mResponse.
						cancelled = true;
					}

					Logger.i(TAG,"Complete waiting for response");

					if (cancelled==false) {
						fidoOut = mResponse;
					}
					else {
						fidoOut.fidoStatus = ResultType.FAILURE;
					}
				} else {
					// A null client means the local processor could not be instantiated, or the
					// location matched neither case; both are reported as NOT_INSTALLED.
					fidoOut.fidoStatus = ResultType.NOT_INSTALLED;
				}
			} else {
				fidoOut.fidoStatus = ResultType.FAILURE;
			}
		} else {
			fidoOut.fidoStatus = ResultType.PROTOCOL_ERROR;
		}

		Logger.endTimer(TAG, "uafProxy.process");

		return fidoOut;
	}

	/**
	 * Builds a new communication client for each request. For LOCAL_CLIENT the processor class is
	 * first instantiated as a check, and any exception there gives null.
	 */
	private ICommunicationClient getCommClientInstance(Context context) {
		ICommunicationClient client = null;
		switch(mClientLocation){
		case REMOTE_CLIENT:
			client = new UafRemoteCommClient(context);
			break;
		case LOCAL_CLIENT:
			try {
				Class.forName("com.dorrotro.android.uaf.framework.service.UafIntentProcessor").newInstance();
				client = new UafLocalCommClient(context);
			} catch (Exception e) {
				client = null;
			}
			break;
		}
		return client;
	}
}
