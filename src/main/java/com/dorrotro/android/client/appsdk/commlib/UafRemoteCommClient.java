/*
 * Routes a request Intent to IntentHelperActivity and hands the Intent and the caller's response
 * consumer to ActivityStarter.startActivityForResult, which delivers the result.
 */
package com.dorrotro.android.client.appsdk.commlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fido.android.utils.ActivityStarter;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;

public class UafRemoteCommClient implements ICommunicationClient{

	private static final String TAG   = UafRemoteCommClient.class.getSimpleName();
	private Context mContext;

	public UafRemoteCommClient(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public long sendRequest(String clientChannelName,
			String serviceChannelName, Object request,
			ICommunicationClientResponse responseConsumer) 
	{	
		// The request must be an Intent, or this cast throws ClassCastException; the caller's
		// Intent is changed in place, and its target class is replaced.
		Intent r = (Intent)request;
		r.setClass(mContext, IntentHelperActivity.class);
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
		// such as an application context, so the flags are added only then.
		if (!(mContext instanceof Activity)) {
			r.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ActivityStarter.startActivityForResult(mContext, r, responseConsumer, 0);
		return 0;
	}

	@Override
	public void postRequest(String clientChannelName, String serviceChannelName, Object request) {
	}
	
	@Override
	public String[] getServiceModuleList(String clientChannelName) {
		return null;
	}

	@Override
	public void removeRequest(long requestID) {
	}

	@Override
	public void waitForResponse(long requestID) {
	}

}
