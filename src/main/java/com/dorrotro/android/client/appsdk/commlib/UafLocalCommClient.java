/*
 * Hands a UAF request Intent to an in-process processor loaded by reflection and turns the Intent
 * it returns into a FidoOut. sendRequest calls processIntent; parseIntent reads the discovery
 * data, error code and JSON message extras; and convertToResultType maps the numeric error code to
 * a ResultType. The callback receives the result before sendRequest returns 0.
 */
package com.dorrotro.android.client.appsdk.commlib;

import android.content.Context;
import android.content.Intent;

import com.fido.android.utils.Logger;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;

import org.braderix.uaf.client.UAFMessage;

import java.lang.reflect.Method;

public class UafLocalCommClient implements ICommunicationClient {

    private static final String TAG = UafLocalCommClient.class.getSimpleName();
    /**
     * Passed to processIntent together with each request Intent.
     */
    private Context mContext = null;

    public UafLocalCommClient(Context context) {
        mContext = context;
    }

    @Override
    public long sendRequest(String packageName, String component, Object obj, ICommunicationClientResponse responseCallback) {
        try {
            // A non-Intent obj throws ClassCastException, which the outer catch logs, so no
            // callback is made.
            Intent uafRequestIntent = (Intent) obj;

            Intent uafResponseIntent = null;
            // Make UAF Request
            try {

                // Call service task
                final String className = "com.dorrotro.android.uaf.framework.service.UafIntentProcessor";
                Class<?> clazz = Class.forName(className);
                // A new processor is built for every request through its no-argument constructor.
                Object object = clazz.newInstance();

                final String method = "processIntent";
                Method methodObject = clazz.getMethod(method, Intent.class, Context.class);

                uafResponseIntent = (Intent) methodObject.invoke(object, uafRequestIntent, mContext);

                Logger.i(TAG, "Response was returned");
            } catch (Exception e) {
                // Any failure to load or invoke the processor leaves uafResponseIntent null; the
                // caller then still gets a FidoOut, one that parseIntent leaves with no fields
                // set.
                Logger.e(TAG, e);
            }

            // Reached even when processing failed, so the callback is called unless the cast above
            // or the callback itself throws.
            FidoOut response = parseIntent(uafResponseIntent);

            responseCallback.onResponse(null, response);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        return 0;
    }

    static FidoOut parseIntent(Intent uafResponseIntent) {
        FidoOut response = new FidoOut();

        // A null Intent gives a FidoOut with every field at its default value.
        if (uafResponseIntent == null)
            return response;

        if (uafResponseIntent.hasExtra("discoveryData")) {
            response.discoveryData = uafResponseIntent.getStringExtra("discoveryData");
        }

        // a missing error code is treated as a protocol error
        response.fidoStatus = convertToResultType(uafResponseIntent.getShortExtra("errorCode", (short) 6));

        if (uafResponseIntent.hasExtra("message")) {
            // Gson returns null for a null string, hence the check below. Malformed JSON is
            // logged and reported as a protocol error.
            try {
                // hasExtra above ensures getExtras is non-null; a message extra that is not a
                // String reads as null and leaves the response fields unset.
                UAFMessage uafResponse = new GsonBuilder().create().fromJson(uafResponseIntent.getExtras().getString("message"), UAFMessage.class);
                if (uafResponse != null) {
                    response.fidoResponse = uafResponse.uafProtocolMessage;
                    response.responseParams = uafResponse.additionalData;
                }
            } catch (JsonParseException e) {
                Logger.e(TAG, e);
                // This overrides the status taken from errorCode: for example, errorCode 0 with
                // malformed JSON ends as PROTOCOL_ERROR.
                response.fidoStatus = ResultType.PROTOCOL_ERROR;
            }
        }
        return response;
    }

    /**
     * Every case assigns resultType, so the initial FAILURE is always overwritten; 255 gives
     * FAILURE explicitly. Codes with no case, such as 8, are logged as errors and become
     * PROTOCOL_ERROR, the same result as 6.
     */
    public static ResultType convertToResultType(short errorCode) {
        ResultType resultType = ResultType.FAILURE;
        Logger.d(TAG, "UAF errorCode = " + errorCode);
        switch (errorCode) {
            case 0:
                resultType = ResultType.SUCCESS;
                break;
            case 1:
                resultType = ResultType.WAIT_USER_ACTION;
                break;
            case 255:
                resultType = ResultType.FAILURE;
                break;
            case 2:
                resultType = ResultType.INSECURE_TRANSPORT;
                break;
            case 4:
                resultType = ResultType.NOT_COMPATIBLE;
                break;
            case 6:
                resultType = ResultType.PROTOCOL_ERROR;
                break;
            case 3:
                resultType = ResultType.CANCELED;
                break;
            case 16:
                resultType = ResultType.USER_LOCKOUT;
                break;
            case 5:
                resultType = ResultType.NO_MATCH;
                break;
            case 7:
                resultType = ResultType.APP_NOT_FOUND;
                break;
            default:
                Logger.e(TAG, "Unexpected error code (" + errorCode + ") received from the client");
                resultType = ResultType.PROTOCOL_ERROR;
                break;
        }
        return resultType;
    }


    @Override
    public void waitForResponse(long requestId) {

    }

    @Override
    public void removeRequest(long requestId) {

    }

    @Override
    public void postRequest(String moduleName, String serviceName, Object requestObject) {

    }

    @Override
    public String[] getServiceModuleList(String serviceName) {
        return null;
    }
}
