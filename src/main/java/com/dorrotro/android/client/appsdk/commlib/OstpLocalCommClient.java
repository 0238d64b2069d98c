/*
 * Runs a request in the same process through service classes loaded by reflection. sendRequest
 * turns the FidoIn into an AgentAPI JSON string and initialises the service with the context. It
 * then passes the string in a list to processXmlCommand and reads the reply that the processor
 * appends to that list. The outcome, success or failure, goes to the callback before sendRequest
 * returns 0.
 */
package com.dorrotro.android.client.appsdk.commlib;

import android.content.Context;

import com.fido.android.framework.agent.api.AgentAPI;
import com.fido.android.framework.agent.api.NotifyResultIn;
import com.fido.android.framework.agent.api.OstpIn;
import com.fido.android.framework.agent.api.OstpOut;
import com.fido.android.utils.JsonObjectAdapter;
import com.fido.android.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OstpLocalCommClient implements ICommunicationClient {

    private static final String TAG = OstpLocalCommClient.class.getSimpleName();
    /**
     * Passed to the service's init on every request.
     */
    private Context mContext = null;

    public OstpLocalCommClient(Context context) {
        mContext = context;
    }

    @Override
    public long sendRequest(String packageName, String component, Object obj, ICommunicationClientResponse responseCallback) {
        FidoOut response = null;
        int iError = 0;

        // obj must be a FidoIn; any other type throws ClassCastException before the try, so the
        // callback is not called.
        FidoIn input = (FidoIn) obj;
        Gson gson = JsonObjectAdapter.GsonBuilder().create();

        List<Object> paramList = new ArrayList<Object>();
        AgentAPI agentRequest = new AgentAPI();

        // A fidoRequest of NotifyResponse becomes a NotifyResult operation that carries
        // requestParams as the registration id; any other value becomes an OSTP operation with the
        // origin, the server URL and the OstpIn fields. A null fidoRequest throws here, outside
        // the try.
        if (!input.fidoRequest.equals("NotifyResponse")) {
            agentRequest.Op = AgentAPI.OpType.OSTP.name();
            agentRequest.Origin = input.origin;

            OstpIn inOstp = new OstpIn();
            inOstp.request = input.fidoRequest;
            inOstp.checkPolicyOnly = input.checkPolicyOnly;
            inOstp.requestParams = input.requestParams;
            inOstp.deferredCommit = input.deferredCommit;

            agentRequest.ServerInfo = input.serverURL;

            // In is stored as a JsonObject tree, so the whole AgentAPI serialises to a single JSON
            // document below.
            agentRequest.In = (JsonObject) gson.toJsonTree(inOstp);
        } else {
            gson = JsonObjectAdapter.GsonBuilder().create();
            NotifyResultIn notifyResultIn = new NotifyResultIn();
            notifyResultIn.regId = input.requestParams;

            agentRequest.Op = AgentAPI.OpType.NotifyResult.name();
            agentRequest.In = (JsonObject) gson.toJsonTree(notifyResultIn);
        }
        // The request JSON sits at index 0; the processor's reply is read from index 1.
        paramList.add(gson.toJson(agentRequest));

        // Make FidoClient Request
        response = new FidoOut();
        try {
            // Use reflection to connect to Service
            final String className = "com.fido.android.framework.service.FidoService";
            final String classNameCore = "com.fido.android.framework.service.FidoCore";
            final String classNameCoreIntf = "com.fido.android.framework.service.IFidoCore";
            final String classNameFido = "com.fido.android.framework.service.Fido";
            final String classNameProcessor = "com.fido.android.framework.service.FidoService$FidoServiceImpl";

            Class<?> fidoServiceClazz = Class.forName(className);
            Class<?> fidoCoreClazz = Class.forName(classNameCore);
            Class<?> fidoCoreIntfClazz = Class.forName(classNameCoreIntf);

            // Initialise Fido with the context
            Class[] paramType2 = new Class[1];
            paramType2[0] = Context.class;

            // init is invoked with a null target, so it must be a static method; it receives
            // mContext.
            Method methodInit = Class.forName(classNameFido).getMethod("init", paramType2);

            Object[] paramsObj2 = new Object[1];
            paramsObj2[0] = mContext;

            methodInit.invoke(null, paramsObj2);

            // Hand a new FidoCore to FidoService
            Object fidoCoreObject = fidoCoreClazz.newInstance();

            Class[] paramTypes = new Class[1];
            paramTypes[0] = fidoCoreIntfClazz;
            Method methodSetCore = fidoServiceClazz.getMethod("setFidoCore", paramTypes);

            Object[] paramsObj = new Object[1];
            paramsObj[0] = fidoCoreObject;
            methodSetCore.invoke(fidoServiceClazz, paramsObj);

            // Create a new Processor for the service.
            Class[] paramTypeProcess = new Class[1];
            paramTypeProcess[0] = List.class;

            Class<?> clsImpl = Class.forName(classNameProcessor);

            // The processor is a new instance on every call, built through its no-argument
            // constructor.
            Object processorObject = clsImpl.newInstance();

            Method methodProcess = clsImpl.getMethod("processXmlCommand", paramTypeProcess);

            Object[] paramsProcess = new Object[1];
            paramsProcess[0] = paramList;

            // the processor returns the status code and appends its response to the list
            iError = (Integer) methodProcess.invoke(processorObject, paramsProcess);

            // FAILURE is set when the list gained no second entry, or when that entry is null or
            // empty. A reply without Out still takes its status from iError but leaves the
            // response fields unset.
            if (paramList.size() > 1) {
                if (paramList.get(1) != null) {
                    if (((String) paramList.get(1)).length() > 0) {
                        agentRequest = gson.fromJson((String) paramList.get(1), AgentAPI.class);
                        if (agentRequest.Out != null) {
                            OstpOut inOstp = gson.fromJson(agentRequest.Out, OstpOut.class);
                            response.fidoResponse = inOstp.response;
                            response.syncedRegTokens = inOstp.syncedRegTokens;
                            response.responseParams = inOstp.responseParams;
                            response.registrationID = inOstp.registrationID;
                        }
                        // Maps the status by ordinal: 0 gives SUCCESS and 3 gives NO_MATCH. A
                        // value outside 0..14 throws ArrayIndexOutOfBoundsException, which the
                        // catch turns into FAILURE.
                        response.fidoStatus = ResultType.values()[iError];
                    } else {
                        response.fidoStatus = ResultType.FAILURE;
                    }
                } else {
                    response.fidoStatus = ResultType.FAILURE;
                }
            } else {
                response.fidoStatus = ResultType.FAILURE;
            }
        } catch (Exception e) {
            // Any failure while loading, invoking or decoding ends here and is reported as FAILURE
            // instead of being thrown.
            Logger.e(TAG, e);
            response.fidoStatus = ResultType.FAILURE;
        }

        // The callback runs on the calling thread, with a null first argument, before sendRequest
        // returns.
        responseCallback.onResponse(null, response);
        return 0;
    }

    @Override
    public String[] getServiceModuleList(String serviceName) {
        // None of the interface methods below sendRequest does anything in this client: this one
        // returns null and the others are empty.
        return null;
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
}
