package com.dorrotro.android.client.appsdk.commlib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.fido.android.utils.ActivityStarter;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.uaf.framework.agent.IResultNotification;
import com.dorrotro.android.uaf.framework.agent.SdkIntentResult;
import com.dorrotro.android.uaf.framework.agent.UafAppSdkIntent;

/**
 * Started by UafRemoteCommClient with a UAF request Intent. Hands the request to the selected
 * FIDO UAF client app and reports the client's reply as a FidoOut through ActivityStarter.
 */
public class IntentHelperActivity extends Activity {

    private static final String FRAGMENT_TAG = "uafRequest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(new RequestFragment(), FRAGMENT_TAG).commit();
        }
    }

    void deliver(FidoOut response) {
        ActivityStarter.setResult(getIntent(), response);
        finish();
    }

    /**
     * Starts the client for result; UafAppSdkIntent needs a Fragment as caller.
     */
    public static class RequestFragment extends Fragment implements IResultNotification {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                // A copy, as the request is re-addressed to the client while the original
                // intent keys the result.
                Intent uafIntent = new Intent(getActivity().getIntent());
                SdkIntentResult result = UafAppSdkIntent.instance().processUAFMessage(this, uafIntent, this);
                // A FAILURE is also reported through onResultReceived, so it is not delivered here.
                if (result.errorCode != ResultType.SUCCESS && result.errorCode != ResultType.FAILURE) {
                    onResultReceived(result);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ((IntentHelperActivity) getActivity()).deliver(UafLocalCommClient.parseIntent(data));
        }

        @Override
        public void onResultReceived(final SdkIntentResult result) {
            final IntentHelperActivity activity = (IntentHelperActivity) getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FidoOut response = new FidoOut();
                    response.fidoStatus = result.errorCode;
                    activity.deliver(response);
                }
            });
        }
    }
}
