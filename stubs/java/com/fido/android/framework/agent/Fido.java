// Stand-in for the FIDO agent SDK's entry point (not a public artifact). It is a plain device
// authenticator: this device has no FIDO agent, so init reports NOT_INSTALLED (after signalling
// the caller's handler, as the agent does), requests fail with ServiceException and
// notifications answer NOT_INSTALLED.
package com.fido.android.framework.agent;

import android.content.Context;
import android.os.Handler;

import com.dorrotro.android.client.appsdk.ResultType;
import com.fido.android.framework.agent.api.OstpIn;

public class Fido {

    private static final Fido sInstance = new Fido();

    public static Fido Instance() {
        return sInstance;
    }

    public ResultType init(Context context, Handler handler) {
        handler.sendEmptyMessage(0);
        return ResultType.NOT_INSTALLED;
    }

    public Response process(OstpIn in, String origin, String serverURL) throws ServiceException, RequestException {
        throw new ServiceException("No FIDO agent on this device");
    }

    public ResultType NotifyResponse(String regId) {
        return ResultType.NOT_INSTALLED;
    }

    /**
     * The agent's reply to a request.
     */
    public interface Response {

        String message();

        String getResponseParams();

        String getRegistrationID();

        String syncedRegTokens();

        ResultType status();
    }

    public static class ServiceException extends Exception {

        public ServiceException(String message) {
            super(message);
        }
    }

    public static class RequestException extends Exception {
    }
}
