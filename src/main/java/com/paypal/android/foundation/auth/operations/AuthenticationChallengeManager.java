/*
 * Coordinates user and client authentication for queued operations, holding at most one
 * authentication conversation at a time: a current security operation, the challenge being shown
 * and the presenter showing it. Callers either ask whether stored tokens already meet a tier and
 * get the matching authorization header, or hand over an operation that needs a tier. The manager
 * then queues that operation in the shared SecureOperationsQueueManager and starts a security
 * operation, presents a challenge, or both. Presenters report back through the delegate callbacks,
 * and each callback builds a ChallengeResult whose next operation is performed. That loop repeats
 * until authComplete or authFailed resets the state and releases the queued operations. Shared
 * fields are changed under the instance lock, and challenges are presented on the UI thread.
 */
package com.paypal.android.foundation.auth.operations;

import static com.paypal.android.foundation.core.CommonContracts.ensureAny;
import static com.paypal.android.foundation.core.CommonContracts.ensureNonNull;
import static com.paypal.android.foundation.core.CommonContracts.ensureTypeEqual;
import static com.paypal.android.foundation.core.CommonContracts.requireAny;
import static com.paypal.android.foundation.core.CommonContracts.requireMainThread;
import static com.paypal.android.foundation.core.CommonContracts.requireNonEmptyString;
import static com.paypal.android.foundation.core.CommonContracts.requireNonNull;
import static com.paypal.android.foundation.core.CommonContracts.requireShouldNeverReachHere;
import static com.paypal.android.foundation.core.CommonContracts.requireTypeRelated;
import static com.paypal.android.foundation.core.DesignByContract.ensure;
import static com.paypal.android.foundation.core.DesignByContract.require;
import static com.paypal.android.foundation.core.message.ClientMessage.messageWithCode;

import android.os.Bundle;

import bolts.Task;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.auth.AccountCredentialsChallengeDelegate;
import com.paypal.android.foundation.auth.AccountCredentialsChallengePresenter;
import com.paypal.android.foundation.auth.AccountUriChallengeDelegate;
import com.paypal.android.foundation.auth.AccountUriChallengePresenter;
import com.paypal.android.foundation.auth.AuthAdsUriChallengeDelegate;
import com.paypal.android.foundation.auth.AuthAdsUriChallengePresenter;
import com.paypal.android.foundation.auth.AuthenticationSuccessChallengeDelegate;
import com.paypal.android.foundation.auth.AuthenticationSuccessChallengePresenter;
import com.paypal.android.foundation.auth.FoundationAuth;
import com.paypal.android.foundation.auth.FuturePaymentConsentChallengeDelegate;
import com.paypal.android.foundation.auth.FuturePaymentConsentChallengePresenter;
import com.paypal.android.foundation.auth.OnOperationQueuedForAuthenticationListener;
import com.paypal.android.foundation.auth.OnboardingCompletionDelegate;
import com.paypal.android.foundation.auth.TwoFaMethodChallengeDelegate;
import com.paypal.android.foundation.auth.TwoFaMethodChallengePresenter;
import com.paypal.android.foundation.auth.TwoFaOtpChallengeDelegate;
import com.paypal.android.foundation.auth.TwoFaOtpChallengePresenter;
import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.auth.model.AuthAdsUriChallenge;
import com.paypal.android.foundation.auth.model.AuthSecurityChallenge;
import com.paypal.android.foundation.auth.model.AuthStepUpUriChallenge;
import com.paypal.android.foundation.auth.model.AuthenticationSuccessChallenge;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.ConsentChallenge;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.auth.model.TwoFaMethod;
import com.paypal.android.foundation.auth.model.TwoFaMethodChallenge;
import com.paypal.android.foundation.auth.model.TwoFaOtpChallenge;
import com.paypal.android.foundation.auth.model.UriChallenge;
import com.paypal.android.foundation.auth.test.SecureOperationsQueueManager;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.ClientMessage.Code;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.SecurityChallenge;
import com.paypal.android.foundation.core.model.SecurityFailureMessage;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.ChallengeResult;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationWrapper;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.AuthenticationManager;
import com.paypal.android.foundation.paypalcore.BasicUriChallengeDelegate;
import com.paypal.android.foundation.paypalcore.OnSwitchUserListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.operations.ServiceOperation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements every challenge delegate interface because presentChallenge registers this instance
 * as the delegate of whatever presenter it shows. All completion and cancel callbacks therefore
 * come back to the methods below, which check that the caller is the current presenter before
 * continuing.
 */
public class AuthenticationChallengeManager implements AuthenticationManager, AccountCredentialsChallengeDelegate, AuthAdsUriChallengeDelegate, BasicUriChallengeDelegate, AccountUriChallengeDelegate, TwoFaMethodChallengeDelegate, TwoFaOtpChallengeDelegate, AuthenticationSuccessChallengeDelegate, FuturePaymentConsentChallengeDelegate, OnboardingCompletionDelegate {
    @Deprecated
    public static AuthenticationChallengeManager getInstance() {
        // Returns the single instance created when the class loads. The switch-user listener set
        // is also locked on this same object.
        return s_instance;
    }

    /**
     * Created eagerly, so every caller of getInstance receives the same object and shares one
     * conversation state.
     */
    private static final AuthenticationChallengeManager s_instance = new AuthenticationChallengeManager();
    private static DebugLogger s_log = DebugLogger.getLogger(AuthenticationChallengeManager.class);

    /**
     * Passed to presentSecurityChallenge on every presentation. The constructor of its class is
     * private, so outside this class no cookie can be created with new.
     */
    private static final ChallengePresenterCookie cookie = new ChallengePresenterCookie();
    /**
     * Holds the security operation's result while an authentication success challenge is on
     * screen. completedAuthenticationSuccessChallenge later passes it to authComplete, and
     * resetChallenger clears it.
     */
    private TokenResult tokenResult;
    /**
     * This field, the current challenge and the current presenter together make up the
     * conversation state. isIdle is true only while all three are null.
     */
    private SecurityOperation currentSecurityOperation;
    private SecurityChallenge currentSecurityChallenge;
    private ChallengePresenter currentAuthenticationChallengePresenter;
    /**
     * Set only when the incoming operation is itself a security operation. authComplete and
     * authFailed call it before the queued operations are released.
     */
    private OperationListener securityOperationListener;
    /**
     * Stays Unknown while idle. handleChallengeForSecurityOperation accepts a new challenge for
     * the running conversation only at this tier or a later one.
     */
    private AuthenticationTier promoteTier = AuthenticationTier.Unknown;
    /**
     * Captured when a conversation starts, from the account profile at that moment. didSwitchUser
     * compares it with the profile in the token result to detect a different user.
     */
    private UniqueId currentUserUniqueId;

    //
    // These providers are for purposes of debug only.
    // These are set just before promoting the tier.
    //
    private ServiceOperation.EndpointTailProvider debugEndpointTailProvider;
    /**
     * On debuggable builds these three providers are copied from the triggering service operation
     * and set on each security operation before it runs.
     */
    private ServiceOperation.SecurityContextProvider debugSecurityContextProvider;
    private ServiceOperation.BaseUrlProvider debugBaseUrlProvider;

    /**
     * A set, so adding the same listener twice registers it once. Every access is synchronized on
     * s_instance.
     */
    private static final Set<OnSwitchUserListener> switchUserListenerQueue = new HashSet<>();

    // internal components
    protected static final SecureOperationsQueueManager s_secureOperationsQueue = new SecureOperationsQueueManager();

    // ----------------- getter / setter methods -----------------
    @Override
    public boolean isAuthenticatedAtTier(AuthenticationTier requestedTier) {
        // Each tier is checked against a different stored token. The result is only logged and
        // returned, and no token is refreshed here.
        boolean isAuthenticated;

        switch (requestedTier) {
            case ClientAccessToken:
                final Token clientAccessToken =
                        AuthenticationTokens.getInstance().getClientAccessToken();
                isAuthenticated = (clientAccessToken != null) && clientAccessToken.isValid();
                break;

            // The unidentified tier needs no token at all, so it always counts as authenticated.
            case UserAccessToken_UnidentifiedState:
                isAuthenticated = true;
                break;

            case UserAccessToken_IdentifiedState:
                isAuthenticated = AuthenticationTokens.getInstance().getIdToken() != null;
                break;

            // Any valid user token whose own tier is declared at or after
            // UserAccessToken_LongLivedSession in the enum passes. A valid token at the
            // authenticated tier therefore also satisfies this check.
            case UserAccessToken_LongLivedSession:
                final Token userAccessTokenForPrevSession = getUserAccessToken();
                isAuthenticated =
                        userAccessTokenForPrevSession != null && userAccessTokenForPrevSession.isValid() && userAccessTokenForPrevSession.getAuthenticationTier().ordinal() >= AuthenticationTier.UserAccessToken_LongLivedSession.ordinal();
                break;

            // Both tiers accept only a valid user token whose tier is exactly
            // UserAccessToken_AuthenticatedState.
            case UserAccessToken_AuthenticatedState:
            case UserAccessToken_RememberedState:
                final Token userAccessToken = getUserAccessToken();
                isAuthenticated =
                        userAccessToken != null && userAccessToken.isValid() && (AuthenticationTier.UserAccessToken_AuthenticatedState == userAccessToken.getAuthenticationTier());
                break;

            // Unknown and any other unlisted tier are logged as errors and reported as not
            // authenticated.
            default:
                s_log.error("unrecognized authentication tier: %s", requestedTier);
                isAuthenticated = false;
                break;
        }

        s_log.debug("IsAuthenticatedAtTier: %s, = %s", requestedTier, isAuthenticated);

        return isAuthenticated;
    }

    @Override
    public Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier tier) {

        // Starts as an empty map, so a missing token yields an empty header map rather than null.
        Map<String, String> headers = new HashMap<>(1);
        switch (tier) {
            case ClientAccessToken:
                final Token clientAccessToken =
                        AuthenticationTokens.getInstance().getClientAccessToken();
                if (clientAccessToken != null) {
                    headers = clientAccessToken.toAuthorizationHeader();
                }
                break;

            // All user tiers share the single stored user access token; the tier only chooses
            // between the client token and the user token.
            case UserAccessToken_UnidentifiedState:
            case UserAccessToken_IdentifiedState:
            case UserAccessToken_LongLivedSession:
            case UserAccessToken_RememberedState:
            case UserAccessToken_AuthenticatedState:
                final Token userAccessToken = getUserAccessToken();
                if (userAccessToken != null) {
                    headers = userAccessToken.toAuthorizationHeader();
                }
                break;

            // Unlisted tiers, including Unknown, return the empty map.
            default:
                s_log.debug("[getAuthorizationHeaderForTier] unrecognized tier: %s", tier.toString());
                break;
        }

        return headers;
    }

    protected Token getUserAccessToken() {
        // Every user-token lookup in this class, including the tier and onboarding checks, goes
        // through this method.
        return AuthenticationTokens.getInstance().getUserAccessToken();
    }

    // ----------------- core business methods -----------------

    /**
     * Add the given login operation to authentication challenge manager and start the logic
     * to authenticate the user.
     * Either the operation is performed immediately or it is queued if the
     * current state is not ok to perform the given operation.
     *
     * @deprecated call queueOperationForAuthenticationAtTier(AuthenticationTier.UserAccessToken_AuthenticatedState, operation, listener)
     */
    @Deprecated
    public boolean queueLoginOperation(final LoginOperation operation, final OperationListener operationListener) {
        // Hands the operation's own credentials to the private overload. When an idle manager
        // receives a non-security operation, those credentials let
        // createSecurityOperationForPromoteTier build a UserAccessTokenOperation instead of
        // needing a credentials challenge.
        requireNonNull(operation);
        requireNonNull(operationListener);
        return this.queueOperationForAuthenticationAtTier(AuthenticationTier.UserAccessToken_AuthenticatedState, operation, operationListener, operation.getCredentials());
    }

    @Override
    public boolean queueOperationForAuthenticationAtTier(
            AuthenticationTier minimumPromoteTierRequired,
            Operation operation,
            OperationListener operationListener) {
        // Passes no credentials. A non-security operation that needs the authenticated tier
        // therefore gets no ready security operation and falls through to an account credentials
        // challenge.
        return queueOperationForAuthenticationAtTier(minimumPromoteTierRequired, operation, operationListener, null);
    }

    private boolean queueOperationForAuthenticationAtTier(
            AuthenticationTier minimumPromoteTierRequired,
            Operation operation,
            OperationListener operationListener,
            AccountCredentials credentials) {
        // Returns true when the operation was queued or a conversation was started. On failure it
        // returns false, completes the operation only in the multi-app case, and otherwise leaves
        // it neither queued nor completed.
        requireNonNull(minimumPromoteTierRequired);
        requireNonNull(operation);
        requireNonNull(operationListener);
        requireAny(credentials);

        // These locals are filled in while holding the lock but used only after it is released.
        // Presenting a challenge and starting the security operation therefore happen outside the
        // synchronized block.
        ChallengePresenter challengePresenter = null;
        SecurityOperation operationToStartLater = null;
        SecurityChallenge challengeToPresentLatter = null;
        OperationWrapper operationWrapperToBeAdded = null;

        synchronized (this) {
            // handle multi-app scenario:
            // if challenger is "NOT idle" and the incoming operation is a security operation or the running
            // security operation serves a third party, reset the manager when possible,
            // otherwise fail the incoming operation.

            if (!isIdle() && (operation instanceof SecurityOperation || isCurrentOperationThirdParty())) {
                s_log.debug("Handling multi-app scenario");
                // Resetting needs both an active presenter and a presenter on the incoming
                // operation. After resetAuthenticationChallengeManager the manager is idle, so the
                // code below starts a fresh conversation for the incoming operation.
                if (canResetAuthenticationChallengeManager() && operation.getChallengePresenter() != null) {
                    resetAuthenticationChallengeManager();
                } else {
                    s_log.debug("Cannot reset challenge manager and hence failing the current operation %s", operation);
                    // The incoming operation is completed with an Unknown-code failure through its
                    // own listener and is never queued.
                    operation.completeWithMessage(messageWithCode(Code.Unknown, new IllegalStateException("Bad state, AuthenticationChallengeManager is NOT idle(another security operation is in progress) and the in progress security operation cannot be cancelled." )), operationListener);
                    return false;
                }
            }

            //set current challenge presenter to operation's challenge presenter
            challengePresenter = operation.getChallengePresenter();

            // find out to decide the appropriate minimum promote tier which is required for the latest
            // incoming service operation.
            AuthenticationTier tierNeedeedForOperation = getPossiblePromoteTierForMinimumPromoteTier(minimumPromoteTierRequired);

            boolean needsAccountCredentials = false;

            // add operation to the queue if it's not a security operation or if it is a security operation and we are "NOT" idle.
            if (!(isIdle() && operation instanceof SecurityOperation)) {
                // Service operations that need the authenticated tier require a challenge presenter
                // for the account credentials challenge.
                if ((operation instanceof ServiceOperation) && (tierNeedeedForOperation == AuthenticationTier.UserAccessToken_AuthenticatedState)) {
                    needsAccountCredentials = true;
                }

                // The endpoint is used only in log lines and stays empty outside debuggable
                // builds.
                String endpoint = "";
                // Endpoint is only resolved for debug builds.
                if (FoundationCore.appInfo().isDebuggable()) {
                    if (ServiceOperation.class.isAssignableFrom(operation.getClass())) {
                        ServiceOperation serviceOperation = (ServiceOperation) operation;
                        endpoint = serviceOperation.debug_getEndpoint();
                    }
                }
                // If the operation explicitly needs credentials for tier, need a challenge presenter to be set at this point.
                if (needsAccountCredentials && challengePresenter == null) {
                    s_log.debug("Challenge presenter not available. Can not add to queue for operation:: %s, endpoint: %s", operation, endpoint);
                    return false;
                }
                s_log.debug("Operation wrapper created for operation::: %s, endpoint: %s", operation, endpoint);
                // Pairs the operation with its listener so the queue can complete both together
                // when authentication ends.
                operationWrapperToBeAdded = new OperationWrapper(operation, operationListener);
            }

            // Reached immediately after a successful reset as well, because the reset leaves the
            // manager idle.
            if (isIdle()) {
                // start the operation immediately if the operation is a security operation.
                if (operation instanceof SecurityOperation) {
                    s_log.debug("Challenger is idle and given operation(%s) is an instance of security operation. Will use this operation for authentication(WILL not be queued)", operation);
                    if (tierNeedeedForOperation == AuthenticationTier.UserAccessToken_AuthenticatedState) {
                        needsAccountCredentials = true;
                    }
                    // The caller's security operation becomes the conversation's driver, and its
                    // listener receives the final success or failure.
                    operationToStartLater = (SecurityOperation) operation;
                    securityOperationListener = operationListener;
                } else {
                    // May return null for the authenticated or long-lived tier when no credentials
                    // were supplied.
                    operationToStartLater = createSecurityOperationForPromoteTier(tierNeedeedForOperation, credentials);
                }

                // The credentials challenge is needed when credentials are required or when no
                // security operation could be built. The presenter must be an instance of the
                // challenge's presenter class, or nothing starts.
                if (needsAccountCredentials || operationToStartLater == null) {
                    challengeToPresentLatter = AccountCredentialsChallenge.createEmptyChallengeObject();
                    final boolean isValidChallengePresenter = challengePresenter != null && challengeToPresentLatter.getChallengePresenterClass().isAssignableFrom(challengePresenter.getClass());
                    if (!isValidChallengePresenter) {
                        s_log.debug("Challenge presenter not available for challenge:%s. can not start authentication for operation: %s", challengeToPresentLatter, operation);
                        // Returns while still inside the lock and before the wrapper is queued,
                        // and the manager stays idle.
                        return false;
                    }
                }
                // Keeps the triggering operation's debug providers so performSecurityOperation can
                // copy them onto the security operation.
                storeServiceOperationDebugProviders(operation);
                // Leaves the idle state here. The challenge is null when the security operation
                // will be performed directly.
                prepareToPromoteToTier(tierNeedeedForOperation, operationToStartLater, challengeToPresentLatter, challengePresenter);
            }

            // The wrapper is queued before the lock is released and before any security operation
            // runs. Because of that, the success or failure dequeue at the end of the conversation
            // always sees it.
            if (operationWrapperToBeAdded != null) {
                s_log.debug("queuing operation: %s", operationWrapperToBeAdded.getOperation());
                s_secureOperationsQueue.queueOperationWrapper(operationWrapperToBeAdded);
            }
        }

        // A pending challenge takes precedence, and its presentChallenge result becomes the return
        // value. The security operation chosen alongside it runs later, after the user completes
        // the challenge.
        if (challengeToPresentLatter != null) {
            return presentChallenge(challengeToPresentLatter, challengePresenter);
        } else if (operationToStartLater != null) {
            s_log.debug("starting security operation: %s", operationToStartLater);
            performSecurityOperation(operationToStartLater);
        } else {
            // Neither a challenge nor a security operation was chosen, so the operation only
            // joined the queue behind an ongoing conversation.
            ensureNonNull(operationWrapperToBeAdded);
            //If challenge need not be presented and operation need not be started, it means operation is added to the queue.
            //Confirm challenge presented for the current challenge presenter
            if (currentAuthenticationChallengePresenter instanceof OnOperationQueuedForAuthenticationListener) {
                ((OnOperationQueuedForAuthenticationListener) currentAuthenticationChallengePresenter).confirmChallengePresented();
            }

        }
        return true;
    }

    private void storeServiceOperationDebugProviders(Operation operation) {
        // Applies only on debuggable builds and only to service operations. Otherwise the stored
        // providers keep their values, which are null after a reset.
        if (FoundationCore.appInfo().isDebuggable()) {
            if (operation instanceof ServiceOperation) {
                final ServiceOperation serviceOperation = (ServiceOperation) operation;
                debugEndpointTailProvider = serviceOperation.debug_getEndpointTailProvider();
                debugSecurityContextProvider = serviceOperation.debug_getSecurityContextProvider();
                debugBaseUrlProvider = serviceOperation.debug_getBaseUrlProvider();
            }
        }
    }

    private boolean isCurrentOperationThirdParty() {
        // True only when the running operation is a UserAccessTokenOperation or a
        // TwoFaMethodSubmitOperation whose third-party parameters are set.
        return (currentSecurityOperation instanceof UserAccessTokenOperation && ((UserAccessTokenOperation) currentSecurityOperation).getThirdPartyOperationParams() != null) || (currentSecurityOperation instanceof TwoFaMethodSubmitOperation && ((TwoFaMethodSubmitOperation) currentSecurityOperation).getThirdPartyOperationParams() != null);
    }

    @Override
    public boolean handleChallengeForSecurityOperation(
            Operation operation,
            SecurityChallenge securityChallenge,
            OperationListener operationListener,
            AuthenticationTier promoteTier) {
        // A security operation reports a challenge from the server here. The challenge either
        // updates the running conversation or starts a new one, and the result of presenting it is
        // returned.
        requireNonNull(operation);
        requireTypeRelated(operation, SecurityOperation.class);
        requireNonNull(securityChallenge);
        requireNonNull(operationListener);
        requireAny(operation.getChallengePresenter());
        requireNonNull(promoteTier);
        // Unknown marks the idle state, so it cannot be requested as a promote tier.
        require(promoteTier != AuthenticationTier.Unknown, "");

        s_log.debug("handleChallengeForSecurityOperation: %s, securityChallenge: %s, operationListener: %s, promoteTier: %s", operation, securityChallenge, operationListener, promoteTier);

        boolean success;
        ChallengePresenter challengePresenterToBeUsed;

        synchronized (this) {
            if (!isIdle()) {
                ensureNonNull(currentSecurityOperation);
                // Enum compareTo uses declaration order. The incoming tier must be declared at or
                // after the tier of the running conversation.
                boolean isHigherOrSamePromoteTier = (promoteTier.compareTo(this.promoteTier) >= 0);
                ensure(isHigherOrSamePromoteTier, "");

                //current state : security operation in progress and can promote tier "same" or "high" for current security process.
                //If current security operation is not presenting challenge
                //then we need to compare the incoming challenge with the current active challenge
                //log error or challenge is updated.

                if (currentSecurityOperation != operation) {
                    s_log.error("Challenger is not idle and, operation and listener doesn't match with previous driving operation/listener(this),  discard process challenge request");
                    return queueOperationForAuthenticationAtTier(promoteTier, operation, operationListener);
                }

                ensureNonNull(currentAuthenticationChallengePresenter);

                s_log.debug("received a new challenge for ongoing operation");
                // The same driving operation keeps its presenter, and only the current challenge
                // is replaced before it is presented.
                challengePresenterToBeUsed = currentAuthenticationChallengePresenter;
                updateChallengeForCurrentSecurityOperation(securityChallenge);

            } else {

                //current state : no active security operation
                //start new security operation and process challenge

                if (operation.getChallengePresenter() == null) {
                    s_log.debug("No Challenge presenter found, can't handle challenge");
                    return false;
                }

                s_log.debug("%s is IDLE. Received new challenge (%s) for security operation (%s)", getClass().getSimpleName(), securityChallenge, operation);
                challengePresenterToBeUsed = operation.getChallengePresenter();
                securityOperationListener = operationListener;
                // Clears any failure message left from an earlier presentation, so the presenter
                // does not show a stale error.
                securityChallenge.setFailureMessage(null); // clear any previous failure before presenting
                storeServiceOperationDebugProviders(operation);
                // The operation becomes the current security operation, which
                // performSecurityOperation later requires.
                prepareToPromoteToTier(promoteTier, (SecurityOperation) operation, securityChallenge, challengePresenterToBeUsed);
            }
        }
        // Called after leaving the lock. The return value reflects only whether the presenter fits
        // the challenge.
        success = presentChallenge(securityChallenge, challengePresenterToBeUsed);
        return success;
    }

    protected void prepareToPromoteToTier(AuthenticationTier promoteTier,
                                          SecurityOperation operation,
                                          SecurityChallenge securityChallenge,
                                          ChallengePresenter challengePresenter) {

        // Sets every conversation field except securityOperationListener, which the callers assign
        // themselves. Callers already hold the lock here, and the inner synchronized block simply
        // re-enters it.
        requireNonNull(promoteTier);
        requireAny(operation);
        requireAny(securityChallenge);
        requireAny(challengePresenter);

        s_log.debug("Preparing %s for handling authentication(entering NON IDLE state)", getClass().getSimpleName());
        s_log.debug("Promote tier:%s", promoteTier);
        s_log.debug("securityOperation:%s", operation);
        s_log.debug("securityChallenge:%s", securityChallenge);
        s_log.debug("currentAuthenticationChallengePresenter:%s", challengePresenter);

        synchronized (this) {
            currentSecurityOperation = operation;
            currentSecurityChallenge = securityChallenge;
            currentAuthenticationChallengePresenter = challengePresenter;
            this.promoteTier = promoteTier;
            // The account's unique id at the start of the conversation, or null when no profile is
            // loaded. A null here turns off switch-user detection in didSwitchUser.
            currentUserUniqueId = AccountInfo.getInstance().getAccountProfile() != null ? AccountInfo.getInstance().getAccountProfile().getUniqueId() : null;
            s_log.debug("currentUserUniqueId:%s",
                    currentUserUniqueId != null ? currentUserUniqueId.getValue() : null);
        }
    }

    private void updateChallengeForCurrentSecurityOperation(SecurityChallenge securityChallenge) {
        // Swaps only the challenge. The operation, presenter and tier of the running conversation
        // stay as they are.
        synchronized (this) {
            s_log.debug("Updated current challenge from(%s) to(%s)", currentSecurityChallenge, securityChallenge);
            currentSecurityChallenge = securityChallenge;
        }
    }

    private void resetChallenger() {
        // Returns every conversation field to its idle value. The queued operations and the
        // switch-user listeners are left untouched.
        synchronized (this) {
            currentSecurityOperation = null;
            currentSecurityChallenge = null;
            currentAuthenticationChallengePresenter = null;
            securityOperationListener = null;
            this.promoteTier = AuthenticationTier.Unknown;
            tokenResult = null;
            debugEndpointTailProvider = null;
            debugSecurityContextProvider = null;
            debugBaseUrlProvider = null;
            currentUserUniqueId = null;
        }
    }

    private void resetAuthenticationChallengeManager() {
        // The current presenter is dismissed first. authFailed then reports an Unknown-code
        // failure to the old conversation's listener and fails its queued operations before the
        // state is cleared.
        s_log.debug("Resetting AuthenticationChallengeManager");
        requireNonNull(currentAuthenticationChallengePresenter);
        ChallengePresenter dismissingPresenter = currentAuthenticationChallengePresenter;
        dismissingPresenter.dismissChallenge();
        authFailed(messageWithCode(Code.Unknown, new Exception("Operation has been cancelled to support resetting of ACM for one touch login")));
    }

    private boolean canResetAuthenticationChallengeManager() {
        // The only condition is an active presenter, so any conversation that is showing or has
        // shown a challenge can be reset.
        s_log.debug("Current challenge manager : %s :: can be reset? : %s", currentAuthenticationChallengePresenter, (currentAuthenticationChallengePresenter != null));

        // the manager can be reset whenever a challenge presenter is active
        return currentAuthenticationChallengePresenter != null;
    }

    @Override
    public boolean isIdle() {
        // Only these three fields decide idleness; promoteTier and the listener are not checked.
        return currentSecurityChallenge == null &&
                currentSecurityOperation == null &&
                currentAuthenticationChallengePresenter == null;
    }

    private void performSecurityOperation(SecurityOperation securityOperation) {
        // The operation must already be current. prepareToPromoteToTier or
        // continueConversationUsing sets it before this call.
        requireNonNull(securityOperation);
        ensure(securityOperation == currentSecurityOperation, "");
        s_log.debug("performing currentSecurityOperation: %s", securityOperation);

        // Debug providers are applied only on debuggable builds, so each security operation of a
        // conversation reaches the same endpoint as the triggering operation.
        if (FoundationCore.appInfo().isDebuggable()) {
            securityOperation.debug_setEndpointTailProvider(debugEndpointTailProvider);
            securityOperation.debug_setSecurityContextProvider(debugSecurityContextProvider);
            securityOperation.debug_setBaseUrlProvider(debugBaseUrlProvider);
        }

        securityOperation.operate(new OperationListener() {
            @Override
            public void onSuccess(Object result) {
                s_log.debug("security operation(%s) completed successfully.", securityOperation);
                // When the presenter can show a success screen, completion waits until that screen
                // finishes. The result is cast to TokenResult for that path.
                if (currentAuthenticationChallengePresenter instanceof AuthenticationSuccessChallengePresenter) {
                    initiateAuthenticationSuccessPresentation((TokenResult) result);

                } else {
                    authComplete(result);
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                s_log.debug("security operation(%s) failed(%s)", securityOperation, failureMessage);
                SecurityChallenge challengeToPresent = null;
                ChallengePresenter challengePresenterToPresent = null;

                synchronized (AuthenticationChallengeManager.this) {
                    // on connectivity failure, re-present the existing challenge
                    if (failureMessage instanceof ClientMessage && ((ClientMessage) failureMessage).isConnectivityFailure() && currentSecurityChallenge != null) {
                        ensureNonNull(currentSecurityChallenge);
                        challengeToPresent = currentSecurityChallenge;
                        challengeToPresent.setFailureMessage(failureMessage);
                        challengePresenterToPresent = currentAuthenticationChallengePresenter;
                    }
                }

                // Presenting happens outside the lock that chose the challenge.
                if (challengeToPresent != null && challengePresenterToPresent != null) {
                    presentChallenge(challengeToPresent, challengePresenterToPresent);

                } else {
                    authFailed(failureMessage);
                }
            }
        });
    }

    private void initiateAuthenticationSuccessPresentation(final TokenResult tokenResult) {
        // The result is saved because the success challenge's completion callback carries no
        // result of its own.
        requireNonNull(tokenResult);
        this.tokenResult = tokenResult;
        SecurityChallenge successChallenge = AuthenticationSuccessChallenge.createEmptyChallengeObject();
        updateChallengeForCurrentSecurityOperation(successChallenge);
        presentChallenge(successChallenge, currentAuthenticationChallengePresenter);
    }

    protected void authComplete(Object results) {
        // Reports that no additional challenge was presented after login.
        authComplete(results, false);
    }

    private void authComplete(Object results, boolean hasPresentedAdditionalChallengePostLogin) {
        // Results may be null; onOnboardingCompleted passes null. A null result fails the
        // instanceof test, so the switch-user check is skipped.
        requireAny(results);

        // Handle a user switch if a different user has logged in
        if (results instanceof TokenResult && didSwitchUser((TokenResult) results)) {
            handleSwitchUser();
        }

        synchronized (this) {
            s_log.debug("Auth completed. result: %s", results);
        }

        // create broadcastReceiver bundle for challenge completed successfully.
        final Bundle broadcastReceiverBundle = new Bundle();

        // Read before resetChallenger clears the field.
        final OperationListener ourListener = securityOperationListener;
        //Notify the external secureOperationListener, update operationBundle to inform asynch login
        if (null != ourListener) {
            requireNonNull(results);
            // The flag is set only when a security-operation listener existed; otherwise the
            // bundle has no value for this key.
            broadcastReceiverBundle.putBoolean(FoundationAuth.IS_THIRD_PARTY_REQUEST, true);
            ourListener.onSuccess(results);
        }
        broadcastReceiverBundle.putBoolean("hasPresentedAdditionalChallengePostLogin", hasPresentedAdditionalChallengePostLogin);

        // The manager is already idle when the event fires and the queued operations are released.
        resetChallenger();

        Events.trigger("EVENT_authSuccess", broadcastReceiverBundle);

        // Releases every waiting operation after success.
        s_secureOperationsQueue.dequeueOperationsForSuccess();

        s_log.debug("Captcha reason [auth success]: %s", AuthenticationTokens.getInstance().getClientCpt());
    }

    private void authFailed(FailureMessage failureMessage) {

        OperationListener ourListener;
        // The listener is read and the state cleared in one locked step. Callbacks then run
        // outside the lock.
        synchronized (this) {
            s_log.debug("Auth failed. Security operation: %s failed, failureMessage: %s", currentSecurityOperation, failureMessage);
            ourListener = securityOperationListener;
            resetChallenger();
        }

        if (ourListener != null) {
            s_log.debug("Issuing call back to SecurityOperation listener.");
            ourListener.onFailure(failureMessage);
        }

        Events.trigger("EVENT_authFailure");

        // Every queued operation receives the same failure message.
        s_secureOperationsQueue.dequeueOperationsForFailure(failureMessage);
    }


    // convenience helper method
    protected boolean presentChallenge(
            final SecurityChallenge securityChallenge,
            final ChallengePresenter authenticationChallengePresenter) {
        // Returns true only when the presenter is an instance of the challenge's presenter class;
        // otherwise false is returned after resetting to idle. The actual presentation runs
        // asynchronously, so true does not mean the challenge is already on screen.
        requireNonNull(securityChallenge);
        requireAny(authenticationChallengePresenter);

        s_log.debug("Inside presentSecurityChallenge securityChallenge(%s), challengePresenter(%s)", securityChallenge, authenticationChallengePresenter);

        // log captcha cpt on auth failure
        FailureMessage failureMessage = securityChallenge.getFailureMessage();
        // Only security failure messages carry the client captcha value that is logged here.
        if (failureMessage instanceof SecurityFailureMessage) {
            s_log.debug("Captcha reason [auth failure]: %s", ((SecurityFailureMessage) failureMessage).getClientCpt());
        }

        boolean acceptedChallenge = false;
        // A null presenter is never accepted.
        if (authenticationChallengePresenter != null && securityChallenge.getChallengePresenterClass().isAssignableFrom(authenticationChallengePresenter.getClass())) {
            acceptedChallenge = true;
        }
        if (acceptedChallenge) {
            // Registering this instance as the delegate is what lets the completion methods
            // require challengePresenter.getDelegate() to equal this.
            authenticationChallengePresenter.setDelegate(this);
            // Always present challenge on UI thread.
            Task.call(new Callable<Object>() {
                @Override
                public Object call() {
                    try {
                        // Only AuthSecurityChallenge instances can present themselves. Any other
                        // challenge type lands in the error branch even after passing the
                        // acceptance check.
                        if (securityChallenge instanceof AuthSecurityChallenge &&
                                securityChallenge.getChallengePresenterClass().isInstance(authenticationChallengePresenter)) {
                            ((AuthSecurityChallenge) securityChallenge).presentSecurityChallenge(authenticationChallengePresenter, cookie);

                            s_log.debug("challenge presented: %s; object: %s",
                                    authenticationChallengePresenter, securityChallenge);
                        } else {
                            s_log.error("DID NOT present challenge, has unrecognized or incompatible challengePresenter: %s; challenge: %s",
                                    authenticationChallengePresenter, securityChallenge);
                            requireShouldNeverReachHere();
                        }
                    } catch (Exception e) {
                        s_log.logException(DebugLogger.LogLevel.ERROR, e);
                    }
                    return null;
                }
            }, FoundationCore.UI_THREAD_EXECUTOR);
        } else {
            // A rejected presenter returns the manager to idle directly, without calling any
            // listener or releasing the queue.
            resetChallenger();
        }
        return acceptedChallenge;
    }

    protected AuthenticationTier getPossiblePromoteTierForMinimumPromoteTier(AuthenticationTier minimumRequestedPromoteTier) {
        s_log.debug("get possible promote tier for minimum tier: %s", minimumRequestedPromoteTier);
        // Maps a requested tier to the tier a security operation can actually reach; any tier not
        // matched below is returned unchanged.
        AuthenticationTier minimumPossiblePromoteTier = minimumRequestedPromoteTier;

        // if minimum promotion required is identification , then try to promote to authenticated state if id token is not already available.
        if ((minimumRequestedPromoteTier == AuthenticationTier.UserAccessToken_IdentifiedState) &&
                (AuthenticationTokens.getInstance().getIdToken() == null)) {
            minimumPossiblePromoteTier = AuthenticationTier.UserAccessToken_AuthenticatedState;
            s_log.debug("Changed promote tier to %s since this tier will get the Id token to move to identified state.", minimumPossiblePromoteTier);
        }

        //If refresh token is not present/valid, then change promotion to Authenticated state
        if (minimumRequestedPromoteTier == AuthenticationTier.UserAccessToken_RememberedState &&
                !Token.isValidToken(AuthenticationTokens.getInstance().getRefreshToken())) {
            minimumPossiblePromoteTier = AuthenticationTier.UserAccessToken_AuthenticatedState;
            s_log.debug("Refresh token not present/valid. Changed promote tier to %s", minimumPossiblePromoteTier);
        }

        //Long lived session is promoted to the authenticated state
        if (minimumRequestedPromoteTier == AuthenticationTier.UserAccessToken_LongLivedSession) {
            minimumPossiblePromoteTier = AuthenticationTier.UserAccessToken_AuthenticatedState;
            s_log.debug("UserPreviewAuthState. Changed promote tier to %s", minimumPossiblePromoteTier);
        }

        // Unknown never maps to another tier, so passing it fails this check.
        ensure(!minimumPossiblePromoteTier.equals(AuthenticationTier.Unknown), "Promote trier shouldn't be unknown");
        s_log.debug("possible promote tier: %s", minimumPossiblePromoteTier);
        return minimumPossiblePromoteTier;
    }


    private SecurityOperation createSecurityOperationForPromoteTier(
            AuthenticationTier promoteTier,
            final AccountCredentials accountCredentials) {
        // Credentials are optional and are used only for the authenticated and long-lived tiers.
        requireNonNull(promoteTier);
        requireAny(accountCredentials);

        s_log.debug("createSecurityOperationForAuthenticationAtTie: %s", promoteTier);
        SecurityOperation securityOperation = null;

        switch (promoteTier) {
            // Needs no user input, so an operation is always built.
            case ClientAccessToken: {
                securityOperation = new ClientAccessTokenOperation();
                s_log.debug("New client access token operation created: %s", securityOperation);
                break;
            }

            case UserAccessToken_LongLivedSession:
            case UserAccessToken_AuthenticatedState: {
                // Without credentials the result stays null, and the caller presents an account
                // credentials challenge first.
                if (accountCredentials != null) {
                    // we got AC data to drive the token refresh
                    securityOperation = new UserAccessTokenOperation(accountCredentials);
                    s_log.debug("New user access token operation created using credentials: %s", securityOperation);
                } else {
                    // we dont have AC data yet, may want to know it
                    s_log.debug("promote tier requires user credentials, security operation will be created after AccountCredentials challenge is completed.");
                }
                break;
            }

            case UserAccessToken_RememberedState: {
                // Built from the stored refresh token. The queueing path reaches this case only
                // after getPossiblePromoteTierForMinimumPromoteTier has found that token valid.
                securityOperation = new UserAccessTokenOperation(AuthenticationTokens.getInstance().getRefreshToken());
                s_log.debug("New user access token operation created using refresh token: %s", securityOperation);
                break;
            }

            // Any tier without a case here is logged and treated as unreachable.
            default: {
                s_log.warning("Security operation for %s is not defined.", promoteTier);
                requireShouldNeverReachHere();
                break;
            }
        } // switch

        // A null operation is allowed only for the two tiers that can wait for credentials; every
        // other tier must produce one.
        if (promoteTier == AuthenticationTier.UserAccessToken_AuthenticatedState ||
                promoteTier == AuthenticationTier.UserAccessToken_LongLivedSession) {
            ensureAny(securityOperation);
        } else {
            ensureNonNull(securityOperation);

        }
        s_log.debug("Created SecurityOperation: %s, promoteTier: %s", securityOperation, promoteTier);
        return securityOperation;
    }

    //
    //  handle auth challenges
    //

    @Override
    public void completedChallenge(
            AccountCredentialsChallengePresenter challengePresenter,
            final AccountCredentials accountCredentials) {
        // Called by the credentials presenter. It checks that the presenter is the current one and
        // has this instance as its delegate, that the call is on the main thread, and that the
        // current challenge is an account credentials challenge.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireAny(accountCredentials);
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, AccountCredentialsChallenge.class);

        s_log.debug("completed account credentials challenge with credentials: %s", accountCredentials);

        // The current operation may be null when the conversation began with only a challenge. The
        // result's nextOperation builds whatever operation comes next.
        final AccountCredentialsChallengeResult challengeResult =
                new AccountCredentialsChallengeResult(
                        (AccountCredentialsChallenge) currentSecurityChallenge,
                        accountCredentials,
                        currentSecurityOperation);

        // Continues with the next security operation instead of completing the conversation here.
        this.continueConversationUsing(challengeResult);
    }

    @Override
    public void completedAuthAdsUriChallenge(AuthAdsUriChallengePresenter challengePresenter) {
        // Follows the same current-presenter, delegate and main-thread checks. The next operation
        // comes from the current ADS URI challenge.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, AuthAdsUriChallenge.class);

        s_log.debug("completed ADS uri challenge");

        AuthAdsUriChallengeResult uriChallengeResult = new AuthAdsUriChallengeResult(
                (AuthAdsUriChallenge) currentSecurityChallenge,
                currentSecurityOperation);

        this.continueConversationUsing(uriChallengeResult);
    }

    @Override
    public void onOnboardingCompleted(ChallengePresenter challengePresenter) {
        // Called when the user finishes onboarding from the credentials screen.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireMainThread();

        s_log.debug("user onboarded while presented with account credentials challenge");
        // With no running operation there is nothing to retry. A valid user token completes
        // authentication with a null result; otherwise the current challenge is shown again.
        if (currentSecurityOperation == null) {
            if (getUserAccessToken() != null && getUserAccessToken().isValid()) {
                s_log.debug("completed onboarding and found valid user access token, invoking auth complete");
                authComplete(null);
            } else {
                s_log.warning("completed onboarding but DID NOT find valid user access token, presenting security challenge again: %s", this.currentSecurityChallenge);
                this.presentChallenge(currentSecurityChallenge, currentAuthenticationChallengePresenter);
            }
        } else {
            s_log.debug("completed onboarding and found an ongoing security operation, performing operation");
            // An ongoing operation is performed again unchanged.
            this.performSecurityOperation(currentSecurityOperation);
        }
    }

    @Override
    public void completedChallenge(
            AccountUriChallengePresenter challengePresenter,
            final boolean acceptedTerms) {
        // Declining the terms ends the conversation with an AuthenticationFailure message, which
        // fails its listener and all queued operations.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireAny(acceptedTerms);
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, UriChallenge.class);

        s_log.debug("completed account uri challenge with success= %s", acceptedTerms);

        if (acceptedTerms) {
            final AccountUriChallengeResult challengeResult =
                    new AccountUriChallengeResult(
                            (UriChallenge) currentSecurityChallenge,
                            currentSecurityOperation);

            this.continueConversationUsing(challengeResult);
        } else {
            final ClientMessage authErrorMessage = messageWithCode(Code.AuthenticationFailure, null);
            this.authFailed(authErrorMessage);
        }
    }

    @Override
    public void completedBasicUriChallenge(ChallengePresenter challengePresenter) {
        // Continues the step-up flow with the next operation from the current
        // AuthStepUpUriChallenge.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, AuthStepUpUriChallenge.class);

        s_log.debug("completed auth step up challenge");

        final AuthStepUpUriChallengeResult challengeResult =
                new AuthStepUpUriChallengeResult(
                        (AuthStepUpUriChallenge) currentSecurityChallenge,
                        currentSecurityOperation);

        this.continueConversationUsing(challengeResult);
    }

    @Override
    public void cancelledBasicUriChallengeForInvalidToken(ChallengePresenter challengePresenter) {
        // Cancelling because of an invalid token is handled exactly like completing the step-up
        // challenge.
        completedBasicUriChallenge(challengePresenter);
    }

    @Override
    public void completedChallenge(
            final FuturePaymentConsentChallengePresenter challengePresenter,
            final boolean consentAccepted) {
        // Consent leads to the next operation; a refusal fails the conversation with an
        // AuthenticationFailure message.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireAny(consentAccepted);
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, ConsentChallenge.class);

        s_log.debug("completed FuturePaymentConsentChallenge, consentAccepted=%s)", consentAccepted);
        if (consentAccepted) {
            final FuturePaymentConsentChallengeResult challengeResult =
                    new FuturePaymentConsentChallengeResult(
                            (ConsentChallenge) currentSecurityChallenge,
                            currentSecurityOperation);
            this.continueConversationUsing(challengeResult);
        } else {
            final ClientMessage authError = messageWithCode(Code.AuthenticationFailure, null);
            this.authFailed(authError);
        }
    }

    @Override
    public void completedTwoFaMethodChallenge(
            TwoFaMethodChallengePresenter challengePresenter,
            final TwoFaMethod selectedMethod) {
        // The chosen 2FA method must not be null. The next operation is built from it and the
        // current method challenge.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireNonNull(selectedMethod);
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, TwoFaMethodChallenge.class);

        s_log.debug("completed TwoFA method challenge with selectedMethod= %s", selectedMethod);

        final TwoFaMethodChallengeResult challengeResult =
                new TwoFaMethodChallengeResult(
                        ((TwoFaMethodChallenge) currentSecurityChallenge),
                        selectedMethod,
                        currentSecurityOperation);

        this.continueConversationUsing(challengeResult);
    }

    @Override
    public void completedTwoFaOtpChallenge(
            TwoFaOtpChallengePresenter challengePresenter,
            String otp) {
        // The one-time code must be a non-empty string. The next operation is built from it and
        // the current OTP challenge.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireNonEmptyString(otp);
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, TwoFaOtpChallenge.class);

        s_log.debug("completed TwoFA otp challenge");

        final TwoFaOtpChallengeResult challengeResult =
                new TwoFaOtpChallengeResult(
                        ((TwoFaOtpChallenge) currentSecurityChallenge),
                        otp,
                        currentSecurityOperation);

        this.continueConversationUsing(challengeResult);
    }

    @Override
    public void resendTwoFaOtpChallenge() {
        // Unlike the other callbacks, this one checks no presenter. It only requires the main
        // thread and a current OTP challenge, then runs the resend operation built from that
        // challenge.
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, TwoFaOtpChallenge.class);

        s_log.debug("request received to resend OTP");

        final TwoFaOtpResendChallengeResult challengeResult =
                new TwoFaOtpResendChallengeResult(
                        ((TwoFaOtpChallenge) currentSecurityChallenge), currentSecurityOperation);

        this.continueConversationUsing(challengeResult);
    }

    @Override
    public void canceledChallenge(ChallengePresenter challengePresenter) {
        // The presenter only has to name this instance as its delegate; it is not compared with
        // the current presenter.
        requireNonNull(challengePresenter);
        require(this.equals(challengePresenter.getDelegate()), "");
        requireMainThread();
        ensureAny(currentSecurityOperation);
        ensureNonNull(currentAuthenticationChallengePresenter);
        ensureNonNull(currentSecurityChallenge);

        s_log.debug("cancelled challenge: %s, should present account credentials challenge: %s", currentSecurityChallenge, currentSecurityChallenge.shouldPresentAccountCredentialsChallengeOnCancel());
        // A challenge that asks for it is replaced by an empty account credentials challenge and
        // shown on the same presenter, but only when that presenter handles credentials. Every
        // other cancel fails the conversation with AuthenticationChallengeCanceled.
        if (currentSecurityChallenge.shouldPresentAccountCredentialsChallengeOnCancel() && challengePresenter instanceof AccountCredentialsChallengePresenter) {
            updateChallengeForCurrentSecurityOperation(AccountCredentialsChallenge.createEmptyChallengeObject());
            presentChallenge(currentSecurityChallenge, currentAuthenticationChallengePresenter);
        } else {
            authFailed(messageWithCode(Code.AuthenticationChallengeCanceled, null));
        }
    }

    private void continueConversationUsing(ChallengeResult challengeResult) {
        // Every callback funnels through here. The result's next operation replaces the current
        // one and is performed right away.
        final SecurityOperation nextOperation = (SecurityOperation) challengeResult.nextOperation();
        synchronized (this) {
            ensureNonNull(currentSecurityChallenge);
            ensureNonNull(currentAuthenticationChallengePresenter);
            ensureAny(currentSecurityOperation);
            // The current presenter is handed to the next operation only when a previous operation
            // existed. After a challenge-only start, the next operation does not receive the
            // presenter here.
            if (currentSecurityOperation != null) {
                nextOperation.setChallengePresenter(currentAuthenticationChallengePresenter);
            }
            s_log.debug("Changed current security operation from: %s to: %s", currentSecurityOperation, nextOperation);
            currentSecurityOperation = nextOperation;
        }
        ensureNonNull(nextOperation);
        // performSecurityOperation's check that the operation is current holds because of the
        // assignment above.
        performSecurityOperation(nextOperation);
    }

    @Override
    public void completedAuthenticationSuccessChallenge(
            final AuthenticationSuccessChallengePresenter challengePresenter, final boolean hasPresentedAdditionalChallengePostLogin) {
        // Completes the conversation with the token result saved when the success screen was
        // started.
        requireNonNull(challengePresenter);
        require(challengePresenter.equals(currentAuthenticationChallengePresenter), "");
        require(this.equals(challengePresenter.getDelegate()), "");
        requireMainThread();
        ensureTypeEqual(currentSecurityChallenge, AuthenticationSuccessChallenge.class);
        ensureNonNull(tokenResult);

        s_log.debug("completed authSuccess challenge, presenter (%s)", challengePresenter);
        // The presenter's flag is passed into the auth-success event bundle.
        authComplete(tokenResult, hasPresentedAdditionalChallengePostLogin);
    }

    protected ChallengePresenter getCurrentAuthenticationChallengePresenter() {
        // The presenter of the running conversation, or null while idle.
        return currentAuthenticationChallengePresenter;
    }

    // LogoutOperation notifying future clients to switch user
    protected void onSwitchUser(LogoutOperation.OnSwitchUser event) {
        // The logout event carries no user data; it only triggers the shared switch-user handling.
        requireNonNull(event);
        handleSwitchUser();
    }

    private void handleSwitchUser() {
        // When reached from authComplete the manager is still busy. The current user id is then
        // cleared and the queued operations are marked failed with UserSwitched before the success
        // dequeue runs. Listeners are notified whether or not the manager is idle.
        s_log.debug("Received LOGOUT(USER SWITCHED) event");

        if (!isIdle()) {
            currentUserUniqueId = null;
            s_secureOperationsQueue.markCurrentQueuedOperationsAsFailed(messageWithCode(Code.UserSwitched, null));
        }

        // notify our listeners that the user was switched.
        notifySwitchUserListeners();
    }

    private boolean didSwitchUser(TokenResult tokenResult) {
        // Returns false when either user is unknown. For example, a stored id A and a new profile
        // id B returns true, and matching ids return false.
        requireNonNull(tokenResult);
        if (currentUserUniqueId == null || tokenResult.getAccountProfile() == null) {
            return false;
        }

        // both the current and the new user are known; if their uniqueIds differ then the user is switched
        s_log.debug("SwitchUser=(%s), oldUser(%s), newUser(%s)", !currentUserUniqueId.equals(tokenResult.getAccountProfile().getUniqueId()), currentUserUniqueId.getValue(), tokenResult.getAccountProfile().getUniqueId().getValue());
        return !currentUserUniqueId.equals(tokenResult.getAccountProfile().getUniqueId());
    }

    @Override
    public void addOnSwitchUserListener(OnSwitchUserListener listener) {
        // Adding a listener that is already registered has no effect, because the storage is a
        // set.
        requireNonNull(listener);
        synchronized (s_instance) {
            switchUserListenerQueue.add(listener);
        }
    }

    @Override
    public void removeOnSwitchUserListener(OnSwitchUserListener listener) {
        // Removing a listener that was never added does nothing.
        requireNonNull(listener);
        synchronized (s_instance) {
            switchUserListenerQueue.remove(listener);
        }
    }

    private void notifySwitchUserListeners() {
        // avoid - java.util.ConcurrentModificationException
        Set<OnSwitchUserListener> listeners;
        // The set is copied under the lock and iterated outside it. A listener can therefore add
        // or remove listeners from inside onSwitchUser.
        synchronized (s_instance) {
            listeners = new HashSet<>(switchUserListenerQueue);
        }
        for (OnSwitchUserListener listener : listeners) {
            listener.onSwitchUser();
        }
    }

    /**
     * Has no fields or methods; its value comes only from being impossible to build with new
     * outside this class.
     */
    public static class ChallengePresenterCookie {
        private ChallengePresenterCookie() {
        }
    }
}
