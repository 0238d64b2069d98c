/*
 * Exercises FIDO UAF registration, authentication, deregistration, the clean-up on app start and
 * the client picker end to end under Robolectric. setUp registers one UAF client activity with the
 * package manager, initialises the UAF SDK on a worker thread and installs it in
 * FoundationBiometric along with the FIDO_UAF protocol and a manifest URL. Each test starts
 * operations through run, which returns a one-slot array that the listener fills, and then plays
 * the client with answerClient: it finds the start of IntentHelperActivity, builds that activity,
 * takes the intent sent to the client and feeds back a reply. Tests poll the array with
 * StandInSetup.waitUntil.
 */
package com.paypal.android.foundation.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.dorrotro.android.client.appsdk.AppSDKFactory;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.R;
import com.dorrotro.android.client.appsdk.common.ClientPickerActivity;
import com.dorrotro.android.client.appsdk.commlib.IntentHelperActivity;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.fido.android.utils.ActivityStarter;
import com.google.gson.Gson;
import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.auth.AccountCredentialsChallengeDelegate;
import com.paypal.android.foundation.auth.AccountCredentialsChallengePresenter;
import com.paypal.android.foundation.auth.BiometricTransactionProvider;
import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.FidoBindResult;
import com.paypal.android.foundation.auth.model.FidoPrebindResult;
import com.paypal.android.foundation.auth.model.FidoPreloginResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.biometric.model.BiometricResult;
import com.paypal.android.foundation.biometric.model.FidoResult;
import com.paypal.android.foundation.biometric.operations.BiometricOperationsFactory;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.presentation.model.BiometricOrchestrationOperationResult;
import com.paypal.android.foundation.presentation.operations.PresentationOperationsFactory;

import org.braderix.uaf.client.UAFMessage;
import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import core.StandInSetup;

/**
 * FIDO registration, log-in and deregistration: the library's biometric operations reach a FIDO UAF
 * client app through the FIDO client part (UAF proxy, IntentHelperActivity), and the client's
 * answers come back as the operation's result. The test plays Android (it starts the activities
 * the code asks for), the FIDO client app (it answers the requests sent to it) and the log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS, which the stand-in server runs on, does not start with Conscrypt installed.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FidoClientTest {

    /**
     * The package of the one registered client; the component check in the log-in test expects
     * requests to target it.
     */
    private static final String CLIENT_PACKAGE = "org.example.fidoclient";
    /**
     * The manifest URL set on FoundationBiometric; the deregistration request carries it as its
     * appID.
     */
    private static final String MANIFEST_URL = "https://www.live.example/ssmanifest/uaf/facets";
    /**
     * A registration request passed to the registration operation as it stands, used by tests that
     * stop before the server takes part.
     */
    private static final String REG_REQUEST = "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\","
            + "\"appID\":\"%fidoHost\"},\"challenge\":\"c1\"}]";
    /**
     * The client's registration reply with one assertion, sent back wrapped in a UAFMessage.
     */
    private static final String REG_RESPONSE = "[{\"header\":{\"op\":\"Reg\"},\"assertions\":[{\"assertion\":\"a1\"}]}]";

    /**
     * The shadows of this application's package manager and started-activity queue are what the
     * test inspects and drives.
     */
    private Application mApp;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any test sends a request.
        server.StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        FoundationAuth.setup(mApp, new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app-id", "app-guid", "app-id", "proxy-client-id", "first-party-client-id",
                "https://api-m.paypal.com", "https://www.paypal.com/redirect").build());

        // One FIDO UAF client app installed on the device.
        ResolveInfo client = new ResolveInfo();
        // A ResolveInfo that names the client's activity and package, so a query for the FIDO
        // operation intent resolves to this one app.
        client.activityInfo = new ActivityInfo();
        client.activityInfo.name = CLIENT_PACKAGE + ".UafActivity";
        client.activityInfo.packageName = CLIENT_PACKAGE;
        client.activityInfo.applicationInfo = new ApplicationInfo();
        client.activityInfo.applicationInfo.packageName = CLIENT_PACKAGE;
        Intent query = new Intent("org.braderix.intent.FIDO_OPERATION").setType("application/fido.uaf_client+json");
        // Resolution matches on both the action and the UAF client MIME type, so the query intent
        // has to carry the same pair.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(query, client);

        // The UAF SDK as FoundationBiometric sets it up (its init must run off the main thread).
        final IAppSDK sdk = AppSDKFactory.createInstance(ProtocolType.UAF, IAppSDK.ClientLocation.REMOTE_CLIENT);
        // The slot keeps -1 if the worker thread has not written it within the 10-second join, so
        // the check below then fails; 0 is the result asserted as success.
        final short[] init = {-1};
        Thread initThread = new Thread(() -> init[0] = sdk.init(mApp));
        initThread.start();
        initThread.join(10000);
        assertEquals(0, init[0]);
        // These three settings stand in for what FoundationBiometric.setup would choose, so the
        // operations use UAF, this SDK and this manifest URL.
        FoundationBiometric.getInstance().setFidoSdk(sdk);
        FoundationBiometric.getInstance().setProtocol(BiometricProtocol.FIDO_UAF);
        FoundationBiometric.getInstance().setFidoManifestUrl(MANIFEST_URL);
    }

    /**
     * Registration against the server (prebind, the client's registration, bind), then a log-in
     * with the bound key after logging out (prelogin, the client's authentication, token).
     */
    @Test
    public void boundFingerprintLogsTheUserIn() throws Exception {
        Presenter presenter = new Presenter(AccountCredentials.createCredentialsWithEmailPassword("mario.rossi@example.com", "Password1"));
        // run does not block; each step below waits on the slot that its listener fills.
        Object[] login = run(AuthenticationOperationsFactory.newLoginOperation(presenter));
        StandInSetup.waitUntil("the log-in", () -> login[0] != null);
        assertNotNull(AuthenticationTokens.getInstance().getUserAccessToken());

        // The provider's message stays null for the prebind and is set to the client's
        // registration response before the bind.
        Provider provider = new Provider();
        Object[] prebind = run(AuthenticationOperationsFactory.newFidoPrebindOperation(provider, presenter));
        StandInSetup.waitUntil("the prebind", () -> prebind[0] != null);
        // The server's registration request is what the registration operation forwards to the
        // client.
        String regRequest = ((FidoPrebindResult) prebind[0]).getFidoRequest();

        Object[] registration = run(BiometricOperationsFactory.newFidoPolicyCheckAndRegistrationOperation(regRequest));
        // First the policy check, then the registration itself, each as one request to the client.
        Intent check = answerClient(0, null);
        // The first request to the client is the policy check, answered with code 0 and no
        // message; its message is the server's request wrapped in a UAFMessage.
        assertEquals("CHECK_POLICY", check.getStringExtra("UAFIntentType"));
        assertEquals(regRequest, new Gson().fromJson(check.getStringExtra("message"), UAFMessage.class).uafProtocolMessage);
        // The request is addressed explicitly to the registered client's activity.
        assertEquals(new ComponentName(CLIENT_PACKAGE, CLIENT_PACKAGE + ".UafActivity"), check.getComponent());
        // The second request is the registration itself, and its reply carries the client's
        // response.
        assertEquals("UAF_OPERATION", answerClient(0, REG_RESPONSE).getStringExtra("UAFIntentType"));
        StandInSetup.waitUntil("the registration", () -> registration[0] != null);
        assertEquals(BiometricResult.Type.SUCCESS, ((FidoResult) registration[0]).getType());

        // The client's registration response becomes the message the bind sends to the server.
        provider.mMessage = ((FidoResult) registration[0]).getFidoResponse();
        Object[] bind = run(AuthenticationOperationsFactory.newFidoBindOperation(provider, presenter));
        StandInSetup.waitUntil("the bind", () -> bind[0] != null);
        // The server answers the bind with the id of the key it now knows.
        String keyId = ((FidoBindResult) bind[0]).getKeyId();
        assertNotNull(keyId);

        Object[] logout = run(AuthenticationOperationsFactory.newLogoutOperation());
        StandInSetup.waitUntil("the log-out", () -> logout[0] != null);
        // After the log-out no user token is left, so the next log-in has to come from the FIDO
        // path.
        assertNull(AuthenticationTokens.getInstance().getUserAccessToken());

        Object[] prelogin = run(AuthenticationOperationsFactory.newFidoPreloginOperation(provider));
        StandInSetup.waitUntil("the prelogin", () -> prelogin[0] != null);
        Object[] authentication = run(BiometricOperationsFactory.newFidoPolicyCheckAndAuthenticationOperation(
                ((FidoPreloginResult) prelogin[0]).getFidoRequest()));
        // The policy check for the authentication, answered with code 0.
        answerClient(0, null);
        // The client signs with the key it registered, which the server knows by its key id.
        answerClient(0, "[{\"header\":{\"op\":\"Auth\"},\"assertions\":[{\"keyID\":\"" + keyId + "\"}]}]");
        // The second answer above signs with the bound key id, so the server can match it.
        StandInSetup.waitUntil("the authentication", () -> authentication[0] != null);

        // The client's authentication response is passed as FIDO credentials to an ordinary log-in
        // operation.
        Presenter fidoPresenter = new Presenter(AccountCredentials.createCredentialsWithFido("uaf",
                ((FidoResult) authentication[0]).getFidoResponse()));
        Object[] fidoLogin = run(AuthenticationOperationsFactory.newLoginOperation(fidoPresenter));
        StandInSetup.waitUntil("the FIDO log-in", () -> fidoLogin[0] != null);
        // run stores Boolean.TRUE for a null success result, so a finished success is non-null and
        // not a FailureMessage.
        assertFalse(fidoLogin[0] instanceof FailureMessage);
        assertEquals(AuthenticationTier.UserAccessToken_AuthenticatedState,
                AuthenticationTokens.getInstance().getUserAccessToken().getAuthenticationTier());

        // Logs out so that no user token is left behind.
        Object[] end = run(AuthenticationOperationsFactory.newLogoutOperation());
        StandInSetup.waitUntil("the last log-out", () -> end[0] != null);
    }

    @Test
    public void userCancelInTheClientEndsRegistrationAfterThePolicyCheck() throws Exception {
        Object[] outcome = register();

        // Answering the policy check with error code 3 ends the registration as a user cancel, as
        // the assertion below shows.
        answerClient(3, null);

        StandInSetup.waitUntil("the registration's end", () -> outcome[0] != null);
        assertEquals(ClientMessage.Code.BiometricUserCancelled, ((ClientMessage) outcome[0]).getCode());
        // Nothing else started IntentHelperActivity, so the registration request itself was never
        // sent to the client.
        assertNull(nextHelperStart());
    }

    /**
     * Without a FIDO SDK the transaction has no result; the registration ends with a failure
     * instead of leaving its caller waiting.
     */
    @Test
    public void registrationWithoutFidoSdkEndsWithFailure() throws Exception {
        // With no SDK installed, the transaction produces no result.
        FoundationBiometric.getInstance().setFidoSdk(null);

        Object[] outcome = register();

        StandInSetup.waitUntil("the registration's end", () -> outcome[0] != null);
        // The missing SDK is reported as a ClientMessage with code BioMetric rather than as a
        // success.
        assertEquals(ClientMessage.Code.BioMetric, ((ClientMessage) outcome[0]).getCode());
    }

    @Test
    public void deregistrationRemovesTheRememberedKeyOnTheClientAndReportsItForTheServer() throws Exception {
        // The two arguments are the authenticator's aaid and the key id to remove.
        Object[] outcome = run(BiometricOperationsFactory.newFidoDeregistrationOperation("STAND#0001", "K1"));

        Intent check = answerClient(0, null);
        assertEquals("CHECK_POLICY", check.getStringExtra("UAFIntentType"));
        String dereg = new Gson().fromJson(check.getStringExtra("message"), UAFMessage.class).uafProtocolMessage;
        // The deregistration request is built from the arguments and the manifest URL; the checks
        // below read its op, appID, aaid and keyID.
        JSONObject request = new JSONArray(dereg).getJSONObject(0);
        assertEquals("Dereg", request.getJSONObject("header").getString("op"));
        assertEquals(MANIFEST_URL, request.getJSONObject("header").getString("appID"));
        assertEquals("STAND#0001", request.getJSONArray("authenticators").getJSONObject(0).getString("aaid"));
        assertEquals("K1", request.getJSONArray("authenticators").getJSONObject(0).getString("keyID"));

        // The second request is the deregistration operation itself, answered with code 0 and no
        // message.
        Intent operation = answerClient(0, null);
        assertEquals("UAF_OPERATION", operation.getStringExtra("UAFIntentType"));

        StandInSetup.waitUntil("the deregistration", () -> outcome[0] != null);
        FidoResult result = (FidoResult) outcome[0];
        assertEquals(BiometricResult.Type.SUCCESS, result.getType());
        // The client replied with no message, yet the result holds a response naming key K1, which
        // the server can then be told about.
        JSONObject reported = new JSONArray(result.getFidoResponse()).getJSONObject(0);
        assertEquals("K1", reported.getJSONArray("authenticators").getJSONObject(0).getString("keyID"));
    }

    /**
     * The clean-up on a fresh install: the client's blanket deregistration fails, and the server
     * knows no keys of this device; the clean-up still ends.
     */
    @Test
    public void cleanupOnAppInitEndsWhenTheServerKnowsNoKeys() throws Exception {
        // The clean-up operation run at app start for the "uaf" protocol.
        Object[] outcome = run(PresentationOperationsFactory.newBiometricDeregistrationOrchestrationOperationOnApplicationInit("uaf"));

        // The one request it sends to the client is answered with error code 5, and the clean-up
        // still has to finish.
        answerClient(5, null);

        StandInSetup.waitUntil("the clean-up's end", () -> outcome[0] != null);
        // The clean-up ends with a success result, not a FailureMessage.
        assertTrue(outcome[0] instanceof BiometricOrchestrationOperationResult);
    }

    /**
     * With several FIDO clients installed the user picks one: leaving the picker for the home
     * screen or rotating it picks nothing; the tapped client is reported once, and a picker closed
     * with back reports none.
     */
    @Test
    public void clientPickerReportsOnlyTheUsersChoiceOnce() throws Exception {
        List<Object> picks = new ArrayList<>();
        // The picker lists two clients, and picks collects each result it reports.
        ActivityController<ClientPickerActivity> picker = startPicker(picks);
        // A full round trip to the background and back with no tap must report nothing.
        picker.pause().stop().restart().start().resume();
        // Recreating the activity, as on rotation, must not report either.
        picker.recreate();
        assertTrue(picks.isEmpty());

        ListView clients = picker.get().findViewById(R.id.clientChooseListView);
        // Tapping position 1 picks the second name in the list.
        shadowOf(clients).performItemClick(1);
        // Destroying the picker after the tap must not report a second time, so the list holds
        // exactly one entry.
        picker.pause().stop().destroy();
        assertEquals(Collections.singletonList("Second client"), picks);

        List<Object> none = new ArrayList<>();
        ActivityController<ClientPickerActivity> closed = startPicker(none);
        // Back with no tap reports once, with a null choice.
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        assertEquals(Collections.singletonList(null), none);
    }

    /**
     * The listener is registered with ActivityStarter before the activity is built, so the
     * picker's result reaches it; 0 is the request code passed.
     */
    private ActivityController<ClientPickerActivity> startPicker(final List<Object> picks) {
        Intent intent = new Intent(mApp, ClientPickerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putStringArrayListExtra(
                ClientPickerActivity.CLIENTS_LIST, new ArrayList<>(Arrays.asList("First client", "Second client")));
        ActivityStarter.startActivityForResult(mApp, intent, new ICommunicationClientResponse() {
            @Override
            public void onResponse(String requestID, Object results) {
                picks.add(results);
            }

            @Override
            public void onError(String requestID) {
            }

            @Override
            public void onRemoveRequest() {
            }
        }, 0);
        // setup takes the activity through create, start and resume, so its list view exists when
        // the test looks it up.
        return Robolectric.buildActivity(ClientPickerActivity.class, intent).setup();
    }

    private Object[] register() {
        return run(BiometricOperationsFactory.newFidoPolicyCheckAndRegistrationOperation(REG_REQUEST));
    }

    /**
     * Starts the operation and returns at once; the slot stays null until a callback fires,
     * holding the result, Boolean.TRUE for a null success result, or the FailureMessage.
     */
    private static <T> Object[] run(Operation<T> operation) {
        final Object[] outcome = new Object[1];
        new OperationsProxy().executeOperation(operation,
                new OperationListener<T>() {
                    @Override
                    public void onSuccess(T result) {
                        // Operations with no result would otherwise leave the slot null, and the
                        // waits' non-null checks would never end.
                        outcome[0] = result == null ? Boolean.TRUE : result;
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        outcome[0] = failureMessage;
                    }
                });
        return outcome;
    }

    /**
     * Starts the IntentHelperActivity that the SDK asked for, takes the request it sends to the
     * FIDO client and answers it as the client app does: an error code and, on success, a UAF
     * message.
     */
    private Intent answerClient(int errorCode, String uafResponse) throws Exception {
        final Intent[] started = new Intent[1];
        // The assignment inside the predicate keeps the intent that ended the wait.
        StandInSetup.waitUntil("the start of IntentHelperActivity", () -> (started[0] = nextHelperStart()) != null);

        // Building the helper with the intent the SDK asked for runs its start-up, which starts
        // the client activity for a result.
        Activity helper = Robolectric.buildActivity(IntentHelperActivity.class, started[0]).setup().get();
        ShadowActivity shadowHelper = shadowOf(helper);
        // That start-for-result is the request to the client; its extras carry the intent type and
        // the wrapped UAF message.
        Intent toClient = shadowHelper.getNextStartedActivityForResult().intent;
        assertNotNull(toClient);

        // The error code goes in as a short extra; the UAF message is added only when a response
        // is given.
        Intent reply = new Intent().putExtra("errorCode", (short) errorCode);
        if (uafResponse != null) {
            UAFMessage message = new UAFMessage();
            message.uafProtocolMessage = uafResponse;
            reply.putExtra("message", new Gson().toJson(message));
        }
        // The result is RESULT_OK even for a failure code, which travels in the errorCode extra.
        shadowHelper.receiveResult(toClient, Activity.RESULT_OK, reply);
        // The helper finishes once it has passed the client's reply on.
        assertTrue(helper.isFinishing());
        return toClient;
    }

    /**
     * The biometric protocol and message that the auth operations send.
     */
    private static final class Provider implements BiometricTransactionProvider {
        /**
         * Null until the test sets the registration response before the bind.
         */
        String mMessage;

        @Override
        public String getBiometricProtocol() {
            // The protocol constant comes from BiometricTransactionProvider.
            return BIOMETRIC_FIDO_PROTOCOL_UAF;
        }

        @Override
        public String getBiometricMessage() {
            return mMessage;
        }
    }

    /**
     * Plays the log-in screen: enters the given credentials.
     */
    private static final class Presenter implements AccountCredentialsChallengePresenter {
        private final AccountCredentials mCredentials;
        private ChallengeDelegate mDelegate;

        Presenter(AccountCredentials credentials) {
            mCredentials = credentials;
        }

        @Override
        public ChallengeDelegate getDelegate() {
            return mDelegate;
        }

        @Override
        public void setDelegate(ChallengeDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        public void dismissChallenge() {
        }

        @Override
        public void presentAccountCredentialsChallenge(AccountCredentialsChallenge challenge) {
            // The credentials are entered only when the screen comes without a failure message;
            // when it comes back with one, the presenter cancels so the log-in ends.
            if (challenge.getFailureMessage() == null) {
                ((AccountCredentialsChallengeDelegate) mDelegate).completedChallenge(this, mCredentials);
            } else {
                mDelegate.canceledChallenge(this);
            }
        }
    }

    /**
     * The next start of IntentHelperActivity, skipping the starts of the client that the helper made.
     */
    private Intent nextHelperStart() {
        Intent intent;
        // Drains the started-activity queue, dropping starts of other activities such as the
        // client, which the helper starts itself.
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            if (IntentHelperActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Null when the queue runs out; the intents read so far are consumed either way.
        return null;
    }
}
