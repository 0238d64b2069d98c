/*
 * Passes a FidoIn to the agent's Fido singleton and copies its answer into a FidoOut, which goes
 * to the callback before sendRequest returns 0. NotifyResponse requests call NotifyResponse with
 * requestParams; all other requests call process with an OstpIn, the origin and the server URL.
 */
package com.dorrotro.android.client.appsdk.commlib;

import com.fido.android.framework.agent.Fido;
import com.fido.android.framework.agent.api.OstpIn;
import com.fido.android.utils.Logger;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;

public class OstpRemoteCommClient implements ICommunicationClient {
    private static final String TAG = OstpRemoteCommClient.class.getSimpleName();

    @Override
    public long sendRequest(String packageName, String component, Object obj, ICommunicationClientResponse responseCallback) {
        // A non-FidoIn obj throws ClassCastException here, before any callback.
        FidoIn input = (FidoIn) obj;
        FidoOut response;

        Fido.Response fidoResponse = null;
        OstpIn inOstp = new OstpIn();

        inOstp.request = input.fidoRequest;
        inOstp.requestParams = input.requestParams;
        inOstp.checkPolicyOnly = input.checkPolicyOnly;
        inOstp.deferredCommit = input.deferredCommit;

        response = new FidoOut();
        try {

            if (!input.fidoRequest.equals("NotifyResponse")) {
                fidoResponse = Fido.Instance().process(inOstp, input.origin, input.serverURL);

                response.fidoResponse = fidoResponse.message();
                response.responseParams = fidoResponse.getResponseParams();
                response.registrationID = fidoResponse.getRegistrationID();
                response.syncedRegTokens = fidoResponse.syncedRegTokens();
                response.fidoStatus = fidoResponse.status();
            } else
                response.fidoStatus = Fido.Instance().NotifyResponse(input.requestParams);
        } catch (Fido.ServiceException ex) {
            Logger.e(TAG, "ServiceException", ex);
            // A ServiceException is reported to the callback as NOT_INSTALLED.
            response.fidoStatus = ResultType.NOT_INSTALLED;
        } catch (Fido.RequestException ex) {
            // A RequestException is only logged; fidoStatus keeps whatever a new FidoOut holds,
            // and the callback still runs. Exceptions of other types are not caught here.
            Logger.e(TAG, "RequestException", ex);
        }

        // Called once after the try, whichever branch or handled exception came before it.
        responseCallback.onResponse(null, response);
        return 0;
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
