// Stand-in for the library's service API (com.paypal.android.foundation operations): /v1/mfsauth/proxy-auth/...
// log-in, log-out, device key, 2-factor, FIDO, other apps' payment tokens; the model graph (profile, funding instruments, activity),
// profile items, wallet cards, bank accounts and balance, PIN, device confirmation, notifications, ECI store,
// onboarding, i18n formatters, remote configuration, tracking, certificate-pinning reports and log upload.
// Answers come in the library's envelope: {"metadata": {...}, "result": {...}} or {"metadata": {...}, "message": {...}}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import server.StandInServer.Req;
import server.StandInServer.Resp;
import server.Store.Session;
import server.Store.User;

import static server.Store.find;
import static server.Store.str;

final class LibraryApi {

    private static final String AUTH = "/v1/mfsauth/proxy-auth";
    private static final String CONSUMER = "/v1/mfsconsumer";
    private static final String TIER_USER = "UserAccessToken_AuthenticatedState";
    private static final int MAX_LOGIN_FAILURES = 5;

    private final Store mStore;
    /** Log-ins waiting for a second factor, by nonce. */
    private final Map<String, User> mPendingTwoFactor = new LinkedHashMap<>();
    private final Map<User, Integer> mLoginFailures = new LinkedHashMap<>();
    /** FIDO keys bound by fido_bind, key id to user. */
    private final Map<String, User> mFidoKeys = new LinkedHashMap<>();
    private final Map<String, JsonObject> mPaymentAgreements = new LinkedHashMap<>();
    /** Future-payment consents given, "user id/client id", and those asked: challenge referral to "nonce/user id/client id". */
    private final java.util.Set<String> mFuturePaymentConsents = new java.util.HashSet<>();
    private final Map<String, String> mPendingConsents = new LinkedHashMap<>();
    private final Map<User, JsonArray> mGeneralPreferences = new LinkedHashMap<>();
    /** Device confirmations waiting for their code: nonce to phone. */
    private final Map<String, String> mDeviceNonces = new LinkedHashMap<>();
    /** Push settings by device id: preference type to "On" or "Off". */
    private final Map<String, JsonObject> mPushSettings = new LinkedHashMap<>();

    LibraryApi(Store store) {
        mStore = store;
    }

    void register() {
        route("POST", AUTH + "/token", r -> withThirdParty(r, token(r)));
        route("POST", "/v1/mfsauth/user/pin", r -> pin(r, "CreatePinResult"));
        route("PUT", "/v1/mfsauth/user/pin", r -> pin(r, "ChangePinResult"));
        route("POST", CONSUMER + "/wallet/devices/confirmation", this::confirmDevice);
        route("POST", AUTH + "/code_to_token", r -> {
            // A code handed out by token_to_code names its user; else the caller's user token must.
            Session code = mStore.session(str(r.body(), "authCode"));
            return tokenResult(code != null && "code".equals(code.kind) ? code.user : requireUser(r),
                    Boolean.parseBoolean(str(r.body(), "rememberMe")));
        });
        route("POST", AUTH + "/to_logout", this::logout);
        route("POST", AUTH + "/secure-devicekey", r -> result("SecureDeviceKeyResult", o("status", "success",
                "deviceKey", mStore.randomHex(16), "deviceVerifier", mStore.randomHex(16))));
        route("POST", AUTH + "/2fa/otp-target_to_emit-otp", this::emitOtp);
        route("POST", AUTH + "/2fa/otp_for_tokens", r -> withThirdParty(r, otpForTokens(r)));
        route("POST", AUTH + "/for_proxy-client-access-token", r -> result("Token", token(mStore.issue("client", null, "ClientAccessToken"))));
        route("POST", AUTH + "/strong-id-token_for_proxy-user-access-token",
                r -> result("Token", token(mStore.issue("user", requireUser(r), TIER_USER))));
        route("POST", "/v1/mfsauth/user/token/token_to_code", r -> {
            return result("TokenCodeResult", o("authCode", mStore.issue("code", requireUser(r), TIER_USER).token, "redirectUri",
                    firstNonNull(r.param("redirectUri"), str(r.body(), "redirectUri"), "https://www.paypal.com")));
        });
        route("POST", AUTH + "/to_bind-user_for_token", r -> {
            // The native bind sends the log-in's id token (with the client's authorization).
            User u = idTokenUser(r);
            u = u != null ? u : requireUser(r);
            return result("UserBindTokenResult", o("userBindToken", mStore.issue("bind", u, TIER_USER).token));
        });
        route("POST", AUTH + "/token_to_unbind-user", r -> {
            User u = requireUserOrParam(r);
            synchronized (mStore) {
                mStore.tokens.values().removeIf(t -> t.user == u && "bind".equals(t.kind));
            }
            return voidResult();
        });
        route("POST", AUTH + "/fido_prebind", r -> {
            requireUser(r);
            return result("FidoPrebindResult", o("status", "success", "fidoRequest", fidoRequest("Reg"),
                    "disallowedAuthenticators", new JsonArray()));
        });
        route("POST", AUTH + "/fido_bind", this::fidoBind);
        route("POST", AUTH + "/fido_prelogin", r -> result("FidoPreloginResult", o("status", "success", "fidoRequest", fidoRequest("Auth"))));
        route("POST", AUTH + "/fido_pre_unbind", r -> result("FidoPreUnbindResult", o("authenticators", new JsonArray())));
        route("POST", AUTH + "/fido_unbind", this::fidoUnbind);
        route("GET", AUTH + "/account-action/alerts", r -> {
            requireUser(r);
            return result("AccountActionAlertsResult", o("alerts", new JsonArray()));
        });
        route("POST", AUTH + "/account-action/([^/]+)/decision", r -> {
            String bindToken = str(r.body(), "userBindToken");
            Session bound = bindToken == null ? null : mStore.session(bindToken);
            if (bindToken != null && (bound == null || !"bind".equals(bound.kind))) {
                throw new Failure(401, "SecurityFailureMessage", "UnboundDeviceFailure", "This device is not bound.");
            }
            return result("AccountActionDecisionResult", o("status", "true".equals(str(r.body(), "decision")) ? "Allow" : "Prevent",
                    "alternateChallengeStatuses", new JsonArray()));
        });
        route("GET", CONSUMER + "/wallet/devices/account-action/is-this-device-alert-enabled",
                r -> result("AccountActionAlertEnabledDeviceResult", o("alertEnabled", false)));

        route("GET", CONSUMER + "/model-graph/(.+)", this::modelGraph);
        route("POST", CONSUMER + "/account/profile/items", this::profileItems);
        route("GET", "/airtime/carica/photos/([^/]+)", this::photo);
        route("GET", CONSUMER + "/account/profile/topup-preferences", r -> topupPreferences(requireUser(r)));
        route("PUT", CONSUMER + "/account/profile/topup-preferences", r -> topupPreferences(requireUser(r)));
        route("DELETE", CONSUMER + "/account/profile/topup-preferences", r -> voidResult());

        route("POST", CONSUMER + "/wallet/@me/payment-card", this::addCard);
        route("PUT", CONSUMER + "/wallet/@me/payment-card/([^/]+)", this::updateCard);
        route("DELETE", CONSUMER + "/wallet/@me/payment-card/([^/]+)", r -> deleteArtifact(r, requireUser(r).cards));
        route("POST", CONSUMER + "/wallet/@me/bank-account/?", this::addBank);
        route("PUT", CONSUMER + "/wallet/@me/bank-account/([^/]+)", this::updateBank);
        route("DELETE", CONSUMER + "/wallet/@me/bank-account/([^/]+)", r -> deleteArtifact(r, requireUser(r).banks));
        route("GET", CONSUMER + "/wallet/@me/bank-account/([^/]+)", r -> {
            User u = requireUser(r);
            return result("BankAccount", withPreference(u, artifact(u.banks, r.group(0))));
        });
        route("POST", CONSUMER + "/wallet/@me/bank-account/(confirm-bank|authorize-bank)/([^/]+)", this::confirmBank);
        route("GET", CONSUMER + "/wallet/bank", r -> {
            requireUser(r);
            String routing = firstNonNull(r.query.get("routing-number-1"), "");
            if (Store.digits(routing).length() < 5) {
                throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No bank has this routing number.");
            }
            JsonObject bank = bank(routing);
            bank.addProperty("issuerCountryCode", r.query.get("issuer-country"));
            return result("Bank", bank);
        });
        route("PUT", CONSUMER + "/wallet/payment-preferences", this::paymentPreferences);
        route("POST", CONSUMER + "/activity-tags", r -> {
            requireUser(r);
            return voidResult();
        });
        route("POST", CONSUMER + "/activity-tags/say-thanks", r -> {
            for (JsonObject item : activities(requireUser(r), false)) {
                if (item.get("uniqueId").getAsString().equals(str(r.body(), "activityId"))) {
                    return result("ActivityItem", item);
                }
            }
            throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No activity has this id.");
        });
        route("POST", CONSUMER + "/payments/transaction/([^/]+)/(cancel|pay)", r -> {
            User u = requireUser(r);
            for (JsonObject e : activities(u, false)) {
                if (r.group(0).equals(str(e, "uniqueId"))) {
                    throw new Failure(422, "ServiceMessage", "InvalidState", "The payment is already completed.");
                }
            }
            throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No payment has this id.");
        });
        route("GET", CONSUMER + "/wallet/financial-instrument-metadata", this::instrumentMetadata);
        route("GET", CONSUMER + "/wallet/@me/balance", r -> result("AccountBalance", balance(requireUser(r))));
        route("POST", CONSUMER + "/wallet/devices", this::registerDevice);
        route("GET", CONSUMER + "/wallet/devices/([^/]+)/push-notification", r -> subscription(r, null));
        route("POST", CONSUMER + "/wallet/devices/([^/]+)/push-notification/enable", r -> subscription(r, true));
        route("POST", CONSUMER + "/wallet/devices/([^/]+)/push-notification/disable", r -> subscription(r, false));
        route("GET", CONSUMER + "/wallet/devices/([^/]+)/push-notification/settings", r -> pushSettings(r, false));
        route("PUT", CONSUMER + "/wallet/devices/([^/]+)/push-notification/settings", r -> pushSettings(r, true));
        route("GET", CONSUMER + "/notification/preferences", r -> generalPreferences(r, false));
        route("PUT", CONSUMER + "/notification/preferences", r -> generalPreferences(r, true));

        route("GET", "/v1/mfsinstore/categories", r -> {
            requireSession(r);
            return result("StoreCategoryListResult", o("categories", categories()));
        });
        route("GET", "/v1/mfsinstore/(partner-stores|stores)", this::stores);
        route("POST", "/v1/mfsinstore/paymentagreements/@me/(tab|paycode)/([^/]+)", this::createPaymentAgreement);
        route("GET", "/v1/mfsinstore/paymentagreements/@me/(tab|paycode)/([^/]+)", r -> {
            JsonObject pa = paymentAgreement(requireUser(r), r.group(1)).deepCopy();
            pa.remove("owner");
            return result("PaymentAgreement", pa);
        });
        route("DELETE", "/v1/mfsinstore/paymentagreements/@me/stores/([^/]+)/(tab|paycode)/([^/]+)", this::cancelPaymentAgreement);

        route("GET", "/v1/mfsonboardingserv/onboarding-countries", r -> result("OnboardingCountries",
                o("countries", arr(o("countryCode", "IT", "name", "Italia")))));
        route("POST", "/v1/mfsonboardingserv/user/onboard", this::onboard);
        route("POST", "/v1/mfsonboardingserv/user/verification/email", r -> {
            String email = firstNonNull(str(r.body(), "email"), r.param("email"), "");
            return result("EmailVerificationResult", o("status", mStore.byEmail(email) == null ? "AVAILABLE" : "IN_USE"));
        });
        // The library's address-suggest (envelope) and the onboarding module's addressSuggest (plain JSON,
        // AddressRequestVO) share this handler; the body's shape tells them apart.
        route("POST", "/v1/.*address(es)?[-/]?(suggest|suggestions)", this::addressSuggest);

        route("POST", "/v1/tracking(/batch)?/events", this::track);
        route("POST", CONSUMER + "/certpinning/report", this::track);
        route("GET", CONSUMER + "/i18n/formatters", this::formatters);
        route("POST", CONSUMER + "/logs", r -> {
            mStore.trackingEvents.add("log:" + r.rawBody.length());
            return voidResult();
        });
        // Remote configuration (PayPalCoreConfigExtension): no value differs from the app's defaults.
        route("GET", CONSUMER + "/configuration", r -> result(null, o("config", new JsonArray())));
    }

    private static void route(String method, String path, Function<Req, Resp> f) {
        StandInServer.route(method, path, r -> {
            try {
                return f.apply(r);
            } catch (Failure failure) {
                return failure.resp;
            }
        });
    }

    // ---------------------------------------------------------------------------------- envelope

    /** Thrown to answer with the library's failure envelope. */
    static final class Failure extends RuntimeException {
        final Resp resp;

        Failure(int status, String messageType, String code, String message) {
            this(status, messageType, code, code, message);
        }

        /** A failure whose title, shown above its message, is not its code. */
        Failure(int status, String messageType, String code, String title, String message) {
            super(code);
            resp = failure(status, messageType, code, title, message);
        }
    }

    static Resp result(String type, JsonObject result) {
        JsonObject envelope = new JsonObject();
        envelope.add("metadata", metadata(type));
        if (result != null) {
            if (type != null && !result.has("objectType")) {
                result.addProperty("objectType", type);
            }
            envelope.add("result", result);
        }
        return Resp.ok(envelope);
    }

    static Resp voidResult() {
        return result(null, null);
    }

    static Resp failure(int status, String messageType, String code, String message) {
        return failure(status, messageType, code, code, message);
    }

    static Resp failure(int status, String messageType, String code, String title, String message) {
        JsonObject envelope = new JsonObject();
        envelope.add("metadata", metadata(null));
        envelope.add("message", o("objectType", messageType, "code", code, "message", message,
                "title", title, "errorCode", code));
        return Resp.json(status, envelope);
    }

    private static JsonObject metadata(String type) {
        return o("correlationId", Long.toHexString(System.nanoTime()), "resultType", type, "timestamp", Store.now());
    }

    private Session requireSession(Req r) {
        Session s = mStore.session(r.bearer());
        // Bind, refresh and code tokens are credentials to exchange, not access tokens.
        if (s == null || !List.of("user", "client", "session").contains(s.kind)) {
            throw new Failure(401, "ServiceMessage", "InvalidToken", "The access token is missing, unknown or expired.");
        }
        return s;
    }

    private User requireUser(Req r) {
        Session s = requireSession(r);
        if (s.user == null) {
            throw new Failure(401, "ServiceMessage", "InvalidToken", "This call needs a user access token.");
        }
        return s.user;
    }

    // ---------------------------------------------------------------------------------- log-in

    private Resp token(Req r) {
        String grant = firstNonNull(r.param("grantType"), r.param("grant_type"), "");
        User user;
        switch (grant) {
            case "client_credentials":
                return result("TokenResult", o("firstPartyClientAccessToken", token(mStore.issue("client", null, "ClientAccessToken"))));
            case "refresh_token": {
                Session s = mStore.session(r.param("firstPartyRefreshToken"));
                if (s == null || !"refresh".equals(s.kind)) {
                    throw new Failure(401, "SecurityFailureMessage", "InvalidRefreshToken", "The remembered log-in has ended; log in again.");
                }
                return tokenResult(s.user, true);
            }
            case "set_remember_me": {
                // The app sends the log-in's id token (with the client's authorization), not a user access token.
                User u = idTokenUser(r);
                return tokenResult(u != null ? u : requireUserOrParam(r), true);
            }
            case "unique_device_identifier":
            case "third_party_consent":
                return thirdParty(r, grant.equals("third_party_consent"));
            case "fido_password":
            case "biometric_fingerprint": {
                if (r.param("userBindToken") != null) {
                    // Native biometric: the bind token handed out by to_bind-user_for_token.
                    Session bound = mStore.session(r.param("userBindToken"));
                    if (bound == null || !"bind".equals(bound.kind)) {
                        throw new Failure(401, "SecurityFailureMessage", "UnboundDeviceFailure", "This device is not bound.");
                    }
                    return tokenResult(bound.user, "true".equals(r.param("rememberMe")));
                }
                String proof = firstNonNull(r.param("fidoUaf"), r.param("fidoOstp"), r.rawBody);
                user = null;
                for (Map.Entry<String, User> e : mFidoKeys.entrySet()) {
                    // Any proof text that merely contains a bound key id logs in that key's user,
                    // and the last matching entry in the map wins. The challenge handed out by
                    // fido_prelogin is never checked. A FIDO UAF server instead verifies the
                    // authenticator's signed assertion against the public key registered at bind
                    // time.
                    if (proof.contains(e.getKey())) {
                        user = e.getValue();
                    }
                }
                if (user == null) {
                    throw new Failure(401, "SecurityFailureMessage", "UnboundDeviceFailure", "This device has no bound key.");
                }
                return tokenResult(user, "true".equals(r.param("rememberMe")));
            }
            case "password":
            case "pin_verified_by_partner":
            default:
                break;
        }
        String email = r.param("email");
        String phone = r.param("phone");
        String pin = r.param("pin");
        user = email != null ? mStore.byEmail(email) : mStore.byPhone(phone);
        boolean ok;
        synchronized (mStore) {
            if (user != null && mLoginFailures.getOrDefault(user, 0) >= MAX_LOGIN_FAILURES) {
                throw new Failure(401, "SecurityFailureMessage", "MaxLoginAttemptsExceeded", "Account locked",
                        "Too many failed log-ins; the account is locked.");
            }
            ok = user != null && (pin != null ? pin.equals(user.pin) : user.password != null && user.password.equals(r.param("password")));
            if (user != null) {
                mLoginFailures.put(user, ok ? 0 : mLoginFailures.getOrDefault(user, 0) + 1);
            }
        }
        if (!ok) {
            throw new Failure(401, "SecurityFailureMessage", "InvalidCredentials", "The log-in details are not correct.");
        }
        if (user.twoFactor) {
            String nonce = "N" + mStore.randomHex(12);
            synchronized (mStore) {
                mPendingTwoFactor.put(nonce, user);
            }
            JsonObject method = o("objectType", "TwoFaOtpTarget", "uniqueId", "SMS-" + user.id, "methodId", "SMS",
                    "displayId", "+" + user.countryCode + " ******" + user.phone.substring(Math.max(0, user.phone.length() - 4)));
            JsonObject challenge = o("objectType", "TwoFaMethodChallenge", "nonce", nonce, "methods", arr(method));
            return result("TokenResult", o("nonce", nonce, "challenge", challenge));
        }
        return tokenResult(user, "true".equals(r.param("rememberMe")));
    }

    /** Sets (POST) or changes (PUT) the user's PIN: 4 to 8 digits, given twice alike. */
    private Resp pin(Req r, String type) {
        User u = requireUser(r);
        String pin = firstNonNull(str(r.body(), "pin"), "");
        if (!pin.matches("[0-9]{4,8}") || !pin.equals(str(r.body(), "confirmPin"))) {
            throw new Failure(422, "ServiceMessage", "InvalidPin", "The PIN must be 4 to 8 digits, entered twice alike.");
        }
        synchronized (mStore) {
            u.pin = pin;
        }
        return result(type, o("status", "SUCCESS"));
    }

    /**
     * Device confirmation: without a code, a code is sent by SMS to the phone and a DeviceConfirmCodeChallenge
     * (with its nonce) answers; with the nonce and the right code the device is confirmed, a wrong code
     * gives the challenge again with its failure message.
     */
    private Resp confirmDevice(Req r) {
        requireUser(r);
        String phone = Store.digits(str(r.body(), "phoneNumber"));
        String code = str(r.body(), "confirmationCode");
        String nonce = str(r.body(), "nonce");
        JsonObject challenge = o("phoneNumber", phone);
        if (code != null) {
            String sent = mStore.lastCodeFor(phone);
            if (sent != null && sent.equals(code) && phone.equals(mDeviceNonces.get(nonce))) {
                synchronized (mStore) {
                    mDeviceNonces.remove(nonce);
                }
                return result("DeviceConfirmResult", o("status", "CONFIRMED"));
            }
            challenge.add("failureMessage", o("objectType", "ServiceMessage", "code", "InvalidConfirmationCode",
                    "message", "The code entered is not correct."));
        } else {
            mStore.newOtp(firstNonNull(str(r.body(), "countryCode"), "39"), phone);
        }
        nonce = nonce != null && mDeviceNonces.containsKey(nonce) ? nonce : "DC" + mStore.randomHex(10);
        synchronized (mStore) {
            mDeviceNonces.put(nonce, phone);
        }
        challenge.addProperty("nonce", nonce);
        return result("DeviceConfirmCodeChallenge", challenge);
    }

    private User requireUserOrParam(Req r) {
        Session s = mStore.session(firstNonNull(r.param("firstPartyUserAccessToken"), r.bearer()));
        if (s == null || s.user == null) {
            throw new Failure(401, "SecurityFailureMessage", "InvalidToken", "A user access token is required.");
        }
        return s.user;
    }

    private Resp emitOtp(Req r) {
        String nonce = str(r.body(), "nonce");
        User user = mPendingTwoFactor.get(nonce);
        if (user == null) {
            throw new Failure(401, "SecurityFailureMessage", "InvalidNonce", "The log-in attempt has ended; log in again.");
        }
        mStore.newOtp(user.countryCode, user.phone);
        return otpChallenge(r, nonce, null);
    }

    /** The code challenge for the phone the request names, with the failure of a wrong code if any. */
    private static Resp otpChallenge(Req r, String nonce, JsonObject failureMessage) {
        JsonElement target = r.body().get("otpTarget");
        return result("TwoFaOtpChallenge", o("nonce", nonce, "otpTarget", target == null ? new JsonObject() : target,
                "failureMessage", failureMessage));
    }

    private Resp otpForTokens(Req r) {
        String nonce = str(r.body(), "nonce");
        User user = mPendingTwoFactor.get(nonce);
        if (user == null) {
            throw new Failure(401, "SecurityFailureMessage", "InvalidNonce", "The log-in attempt has ended; log in again.");
        }
        String code = mStore.lastCodeFor(user.phone);
        if (code == null || !code.equals(str(r.body(), "otp"))) {
            // The code screen asks again, with the error.
            return otpChallenge(r, nonce, o("objectType", "ServiceMessage", "code", "InvalidSecurityCode",
                    "message", "The code entered is not correct."));
        }
        synchronized (mStore) {
            mPendingTwoFactor.remove(nonce);
        }
        return tokenResult(user, Boolean.parseBoolean(str(r.body(), "rememberMe")));
    }

    private Resp tokenResult(User user, boolean remember) {
        JsonObject tr = o("firstPartyUserAccessToken", token(mStore.issue("user", user, TIER_USER)),
                "firstPartyClientAccessToken", token(mStore.issue("client", null, "ClientAccessToken")),
                "firstPartySessionToken", token(mStore.issue("session", user, "UserAccessToken_LongLivedSession")),
                "idToken", mStore.issue("id", user, TIER_USER).token, "riskVisitorId", "RV" + mStore.randomHex(6),
                "accountProfile", profile(user));
        if (remember) {
            tr.add("firstPartyRefreshToken", token(mStore.issue("refresh", user, "UserAccessToken_RememberedState")));
        }
        return result("TokenResult", tr);
    }

    private static JsonObject token(Session s) {
        return o("tokenValue", s.token, "tokenType", "Bearer", "expires", Store.iso(new Date(s.expiresAt)),
                "expirationInSeconds", Store.TOKEN_SECONDS, "authenticationTier", s.tier);
    }

    private Resp logout(Req r) {
        Session s = mStore.session(firstNonNull(r.param("userAccessToken"), r.bearer()));
        if (s != null && s.user != null) {
            if ("true".equals(r.param("unbindDevice"))) {
                mStore.revokeAll(s.user);
            } else {
                synchronized (mStore) {
                    mStore.tokens.values().removeIf(t -> t.user == s.user && !"refresh".equals(t.kind) && !"bind".equals(t.kind));
                }
            }
        }
        return voidResult();
    }

    private String fidoRequest(String op) {
        return "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"" + op
                + "\",\"appID\":\"https://www.paypal.com/ssmanifest\"},\"challenge\":\"" + mStore.randomHex(16) + "\"}]";
    }

    private Resp fidoBind(Req r) {
        User user = requireUser(r);
        String keyId = "K" + mStore.randomHex(10);
        synchronized (mStore) {
            mFidoKeys.put(keyId, user);
        }
        // The key id is made up here and nothing from the request is kept. In FIDO UAF the bind
        // registers the authenticator's public key, and later log-ins are checked against that
        // key.
        return result("FidoBindResult", o("status", "success", "keyId", keyId, "aaId", "STAND#0001", "uaf", keyId));
    }

    private Resp fidoUnbind(Req r) {
        synchronized (mStore) {
            mFidoKeys.keySet().removeIf(k -> r.rawBody.contains(k) || r.form.containsValue(k));
        }
        return result("FidoUnbindResult", o("status", "success"));
    }

    // ---------------------------------------------------------------------------------- other apps' payments

    /** Another app's request for the user of the id token (the user is logged in). */
    private Resp thirdParty(Req r, boolean consenting) {
        User u = idTokenUser(r);
        if (u == null) {
            throw new Failure(401, "SecurityFailureMessage", "InvalidToken", "The user's id token is missing, unknown or expired.");
        }
        return result("TokenResult", thirdParty(r, u, consenting));
    }

    /** The user of the log-in's id token that the request sends, or null. */
    private User idTokenUser(Req r) {
        Session id = mStore.session(r.param("idToken"));
        return id != null && "id".equals(id.kind) ? id.user : null;
    }

    /**
     * Another app's request that comes with a log-in (the user logs in first, with a second factor
     * where the user has one): once the log-in has given the user's tokens, its answer also carries
     * the other app's part.
     */
    private Resp withThirdParty(Req r, Resp login) {
        if (param(r, "thirdPartyAuthorizationType") == null || List.of("unique_device_identifier", "third_party_consent").contains(firstNonNull(r.param("grantType"), ""))) {
            return login;
        }
        JsonObject envelope = com.google.gson.JsonParser.parseString(new String(login.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject tokens = envelope.getAsJsonObject("result");
        Session id = mStore.session(str(tokens, "idToken"));
        if (id == null) {
            return login;
        }
        thirdParty(r, id.user, false).entrySet().forEach(e -> tokens.add(e.getKey(), e.getValue()));
        return Resp.ok(envelope);
    }

    /**
     * The other app's part of a token answer: an EC transaction token for a checkout (ecTransactionId
     * or ecViewUrl), an access token with its scopes for a single payment (authorization type "token"),
     * or a code with its scopes for future payments ("code"). A future payment for a client the user
     * has not consented to first asks the consent (a ConsentChallenge); the consent grant answers it
     * with its challenge referral and nonce.
     */
    private JsonObject thirdParty(Req r, User u, boolean consenting) {
        String client = param(r, "thirdPartyClientId");
        String scopes = param(r, "thirdPartyScopes");
        if (param(r, "ecTransactionId") != null || param(r, "ecViewUrl") != null) {
            return o("ecTransactionAccessToken", token(mStore.issue("third-party", u, TIER_USER)));
        }
        if (client == null) {
            throw new Failure(400, "ServiceMessage", "ValidationFailed", "thirdPartyClientId is required.");
        }
        if ("token".equals(param(r, "thirdPartyAuthorizationType"))) {
            return o("thirdPartyAccessToken", token(mStore.issue("third-party", u, TIER_USER)),
                    "thirdPartyScopes", scopes);
        }
        String consent = u.id + "/" + client;
        synchronized (mStore) {
            if (consenting) {
                if (!(r.param("nonce") + "/" + consent).equals(mPendingConsents.remove(r.param("challengeReferral")))) {
                    throw new Failure(401, "SecurityFailureMessage", "InvalidNonce", "This consent was not asked or has been answered.");
                }
                mFuturePaymentConsents.add(consent);
            } else if (!mFuturePaymentConsents.contains(consent)) {
                String nonce = "N" + mStore.randomHex(12);
                String referral = "CR" + mStore.randomHex(12);
                mPendingConsents.put(referral, nonce + "/" + consent);
                return o("nonce", nonce, "challengeReferral", referral,
                        "challenge", o("objectType", "ConsentChallenge", "nonce", nonce, "thirdPartyAppDisplayName", client));
            }
        }
        return o("thirdPartyCode", mStore.issue("third-party", u, TIER_USER).token, "thirdPartyScopes", scopes);
    }

    // ---------------------------------------------------------------------------------- profile

    static JsonObject profile(User u) {
        JsonArray phones = new JsonArray();
        phones.add(phone(u, "PH-" + u.id, u.countryCode, u.phone, !anyPrimary(u.phones)));
        u.phones.forEach(phones::add);
        JsonArray emails = new JsonArray();
        if (u.email != null) {
            emails.add(o("objectType", "Email", "uniqueId", "EM-" + u.id, "emailAddress", u.email,
                    "primary", !anyPrimary(u.emails), "confirmed", true));
        }
        u.emails.forEach(emails::add);
        JsonArray addresses = new JsonArray();
        if (u.address != null) {
            JsonObject a = u.address.deepCopy();
            a.addProperty("uniqueId", "AD-" + u.id);
            a.addProperty("fullName", u.givenName + " " + u.surname);
            a.addProperty("primary", !anyPrimary(u.addresses));
            addresses.add(a);
        }
        u.addresses.forEach(addresses::add);
        JsonObject p = o("objectType", "AccountProfile", "uniqueId", u.id, "userName", u.email,
                "type", "Personal", "countryCode", "IT", "currencyCode", "EUR",
                "firstName", u.givenName, "lastName", u.surname, "displayName", u.givenName + " " + u.surname,
                "phones", phones, "emails", emails, "addresses", addresses,
                // What the account may do: log in with its PIN once it has one; stay logged in (a PayPal account).
                "permissions", o("pinEstablished", u.pin != null, "kmliSupported", u.password != null));
        if (u.photo != null) {
            p.add("photo", u.photo.deepCopy());
        }
        return p;
    }

    /** Whether an added item is primary; the seed item (phone, email, address) is primary only if none is. */
    private static boolean anyPrimary(List<JsonObject> items) {
        for (JsonObject item : items) {
            if (item.has("primary") && item.get("primary").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject phone(User u, String id, String countryCode, String number, boolean primary) {
        return o("objectType", "Phone", "uniqueId", id, "phoneNumber", number, "countryCode", countryCode,
                "phoneType", o("uniqueId", "MOBILE", "name", "Mobile", "shortName", "M"),
                "primary", primary, "confirmed", true, "linked", false);
    }

    private Resp modelGraph(Req r) {
        User u = requireUser(r);
        String plan = r.group(0);
        if (plan.equals("account/profile")) {
            return result("AccountProfile", profile(u));
        }
        if (plan.equals("account")) {
            String ids = firstNonNull(r.query.get("id"), "fundingInstruments");
            JsonObject graph = new JsonObject();
            for (String id : ids.split(",")) {
                if (id.trim().equals("fundingInstruments")) {
                    graph.add("fundingInstruments", artifactsResult(u));
                }
            }
            return result("AccountModelGraphCollection", graph);
        }
        if (plan.equals("wallet/artifacts")) {
            return result("ArtifactsResult", artifactsResult(u));
        }
        if (plan.equals("wallet/account")) {
            return result("FundingInstruments", fundingInstruments(u, r.query.get("id")));
        }
        if (plan.equals("activity-summary-list")) {
            return result("ActivityItemsResult", activityList(u, r.query.get("filters")));
        }
        if (plan.startsWith("activity-details/")) {
            String id = plan.substring("activity-details/".length());
            for (JsonObject item : activities(u, true)) {
                if (id.equals(str(item, "uniqueId"))) {
                    return result("ActivityItem", item);
                }
            }
            throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No activity has this id.");
        }
        throw new Failure(404, "ServiceMessage", "ResourceNotFound", "Unknown retrieval plan " + plan);
    }

    private JsonObject artifactsResult(User u) {
        return o("objectType", "ArtifactsResult", "artifacts", artifacts(u));
    }

    private JsonArray artifacts(User u) {
        JsonArray a = new JsonArray();
        synchronized (mStore) {
            u.cards.forEach(c -> a.add(withPreference(u, c)));
            u.banks.forEach(b -> a.add(withPreference(u, b)));
        }
        return a;
    }

    private static JsonObject withPreference(User u, JsonObject artifact) {
        JsonObject copy = artifact.deepCopy();
        copy.addProperty("userOnlinePreferred", str(artifact, "uniqueId").equals(u.preferredOnlineId));
        copy.addProperty("userOfflinePreferred", str(artifact, "uniqueId").equals(u.preferredOfflineId));
        return copy;
    }

    /**
     * The wallet/account plan: the artifacts of the kinds the "id" parameter names (short names such as
     * "credebit-cards,bank-accounts,balance"; all when absent), which kinds the wallet holds, and the balance.
     */
    private JsonObject fundingInstruments(User u, String ids) {
        List<String> kinds = ids == null || ids.isEmpty() ? List.of("balance", "bank-accounts", "credebit-cards")
                : List.of(ids.split(","));
        JsonArray artifacts = new JsonArray();
        synchronized (mStore) {
            if (kinds.contains("credebit-cards")) {
                u.cards.forEach(c -> artifacts.add(withPreference(u, c)));
            }
            if (kinds.contains("bank-accounts")) {
                u.banks.forEach(b -> artifacts.add(withPreference(u, b)));
            }
            JsonObject fi = o("artifacts", artifacts, "availability", o("balanceAvailable", true,
                    "bankAccountsAvailable", !u.banks.isEmpty(), "credebitCardsAvailable", !u.cards.isEmpty(),
                    "creditAccountsAvailable", false, "giftCardsAvailable", false, "loyaltyCardsAvailable", false,
                    "paymentPreferencesAvailable", true));
            if (kinds.contains("balance")) {
                fi.add("balance", balance(u));
            }
            return fi;
        }
    }

    /** The user's PayPal balance in the account's currency (the library's value is in cents). */
    private JsonObject balance(User u) {
        JsonObject value = o("currencyCode", mStore.currency, "value", u.balance.movePointRight(2).longValue());
        JsonObject money = o("available", value, "total", value.deepCopy());
        JsonObject b = o("objectType", "AccountBalance", "uniqueId", "BAL-" + u.id, "name", "PayPal",
                "convertedBalance", money, "currencyBalances", arr(money.deepCopy()), "usable", true);
        return withPreference(u, b);
    }

    /** One filter result per filter of the request ({@code filters} is the JSON array the library sends). */
    private JsonObject activityList(User u, String filtersParam) {
        JsonArray filters;
        try {
            filters = com.google.gson.JsonParser.parseString(firstNonNull(filtersParam, "")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Failure(400, "ServiceMessage", "ValidationFailed", "The filters parameter is missing or not a JSON array.");
        }
        List<JsonObject> all = activities(u, false);
        JsonArray results = new JsonArray();
        for (JsonElement f : filters) {
            JsonObject filter = f.getAsJsonObject();
            String start = str(filter, "startTime");
            String end = str(filter, "endTime");
            String statuses = str(filter, "statuses");
            String types = str(filter, "types");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject item : all) {
                String time = str(item, "timeCreated");
                if ((start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)
                        && (statuses == null || List.of(statuses.split(",")).contains(str(item.getAsJsonObject("status"), "status")))
                        && (types == null || List.of(types.split(",")).contains(str(item, "type")))) {
                    matching.add(item);
                }
            }
            int offset = parseInt(str(filter, "nextPageToken"), 0);
            int limit = parseInt(str(filter, "limit"), 20);
            List<JsonObject> page = matching.subList(Math.min(offset, matching.size()), Math.min(offset + limit, matching.size()));
            JsonObject result = o("filterId", str(filter, "filterId"), "activityItems", Store.array(page));
            if (offset + limit < matching.size()) {
                result.addProperty("nextPageToken", String.valueOf(offset + limit));
            }
            results.add(result);
        }
        return o("filterResults", results);
    }

    /**
     * The user's top-ups as the library's payment activities, newest first: those the user paid as Debit
     * (the counterparty is who received the credit), those topping up the user's phone as Credit.
     */
    private List<JsonObject> activities(User u, boolean details) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (mStore) {
            for (JsonObject t : mStore.topups) {
                boolean paid = u.id.equals(str(t, "payer_id"));
                if (!paid && !u.phone.equals(TopupApi.phoneOf(t.get("instrument")))) {
                    continue;
                }
                String value = find(t.get("topup_amount"), "value", "amount");
                JsonObject amount = o("currencyCode", mStore.currency, "value",
                        new java.math.BigDecimal(value == null ? "0" : value).movePointRight(2).longValue());
                String direction = paid ? "Debit" : "Credit";
                JsonObject status = o("status", "Completed", "displayText", "Completed");
                JsonObject object = o("objectType", details ? "PaymentActivityDetails" : "PaymentActivitySummary",
                        "uniqueId", str(t, "transaction_id"), "grossAmount", amount, "netAmount", amount.deepCopy(),
                        "transactionType", o("type", direction, "displayText", direction),
                        "counterParty", contact(paid ? t.get("receiver") : t.get("sender")));
                if (details) {
                    JsonObject funding = t.getAsJsonObject("funding");
                    object.add("fundings", arr(o("transactionType", o("type", direction, "displayText", direction),
                            "status", status.deepCopy(), "timeCreated", str(t, "time_created"),
                            "source", o("type", o("type", str(funding, "type"), "displayText", str(funding, "name")),
                                    "name", str(funding, "name"), "number", str(funding, "number")),
                            "grossAmount", amount.deepCopy(), "totalAmount", amount.deepCopy())));
                }
                items.add(0, o("objectType", "ActivityItem", "uniqueId", str(t, "transaction_id"), "type", "Payment",
                        "status", status, "timeCreated", str(t, "time_created"), "object", object));
            }
        }
        return items;
    }

    /** A top-up party (phone_number, name, email) as the library's Contact. */
    private static JsonObject contact(JsonElement party) {
        String given = find(party, "given_name");
        String surname = find(party, "surname");
        String national = firstNonNull(find(party, "national_number", "phone"), "");
        String name = given != null ? (given + (surname != null ? " " + surname : "")).trim() : "+39 " + national;
        return o("uniqueId", "CT-" + Store.digits(national), "firstName", given, "lastName", surname,
                "displayName", name, "email", find(party, "email"), "registered", given != null);
    }

    /** What pays the user's top-ups: the card or bank account preferred online, else the first card, else the balance. */
    static JsonObject fundingOf(User u) {
        List<JsonObject> all = new ArrayList<>(u.cards);
        all.addAll(u.banks);
        JsonObject chosen = all.stream().filter(a -> str(a, "uniqueId").equals(u.preferredOnlineId)).findFirst()
                .orElse(u.cards.isEmpty() ? null : u.cards.get(0));
        if (chosen == null) {
            return o("type", "Balance", "name", "PayPal");
        }
        boolean card = "CredebitCard".equals(str(chosen, "objectType"));
        return o("type", card ? "CreditCard" : "BankAccount",
                "name", find(chosen.get(card ? "cardType" : "bank"), "name"),
                "number", str(chosen, card ? "cardNumberPartial" : "accountNumberPartial"));
    }

    /** Body {"profileRequests": [{action: ADD|UPDATE|DELETE, closureId, profileItemType, profileItemData}]}. */
    private Resp profileItems(Req r) {
        User u = requireUser(r);
        JsonArray results = new JsonArray();
        JsonElement requests = r.body().get("profileRequests");
        if (requests != null && requests.isJsonArray()) {
            for (JsonElement e : requests.getAsJsonArray()) {
                JsonObject req = e.getAsJsonObject();
                String action = firstNonNull(str(req, "action"), "ADD").toUpperCase(Locale.ROOT);
                String type = firstNonNull(str(req, "profileItemType"), "unknown");
                JsonObject data = req.has("profileItemData") && req.get("profileItemData").isJsonObject()
                        ? req.getAsJsonObject("profileItemData").deepCopy() : new JsonObject();
                boolean success = applyProfileItem(u, action, type, data);
                JsonObject res = o("action", action, "closureId", firstNonNull(str(req, "closureId"), mStore.newId("CL")),
                        "profileItemType", type, "success", success);
                if (success && data.has("objectType")) {
                    res.add("profileItemData", data);
                } else if (!success) {
                    res.addProperty("failureMessage", "The " + type + " could not be changed.");
                }
                results.add(res);
            }
        }
        return result("ProfileItemCollection", o("profileResults", results, "accountProfile", profile(u), "profileAvailable", true));
    }

    /** Applies one profile change; data becomes the item as stored (what the result hands back). */
    private boolean applyProfileItem(User u, String action, String type, JsonObject data) {
        List<JsonObject> list = type.equals("phone") ? u.phones : type.equals("email") ? u.emails
                : type.equals("address") ? u.addresses : null;
        synchronized (mStore) {
            if (type.equals("photo")) {
                return setPhoto(u, data);
            }
            if (list == null) {
                return false;
            }
            String id = str(data, "uniqueId");
            if (action.equals("ADD")) {
                if (type.equals("phone") && Store.digits(str(data, "phoneNumber")).length() < 6
                        || type.equals("email") && !String.valueOf(str(data, "emailAddress")).contains("@")) {
                    return false;
                }
                data.addProperty("uniqueId", mStore.newId(type.substring(0, 2).toUpperCase(Locale.ROOT)));
                data.addProperty("objectType", Character.toUpperCase(type.charAt(0)) + type.substring(1));
                for (String flag : type.equals("phone") ? new String[]{"primary", "confirmed", "linked"}
                        : type.equals("email") ? new String[]{"primary", "confirmed"} : new String[]{"primary"}) {
                    if (!data.has(flag)) {
                        data.addProperty(flag, false);
                    }
                }
                if (type.equals("address") && !data.has("line2")) {
                    data.addProperty("line2", ""); // the app reads line2 as a string (isEmpty())
                }
                clearPrimary(list, data);
                list.add(data.deepCopy());
                return true;
            }
            for (int i = 0; i < list.size(); i++) {
                if (str(list.get(i), "uniqueId").equals(id)) {
                    if (action.equals("DELETE")) {
                        list.remove(i);
                    } else {
                        JsonObject merged = list.get(i);
                        clearPrimary(list, data);
                        data.entrySet().forEach(en -> merged.add(en.getKey(), en.getValue()));
                        merged.entrySet().forEach(en -> data.add(en.getKey(), en.getValue().deepCopy()));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The photo item's "data" (the image, Base64) becomes the user's photo, served at the URL handed
     * back with its size; data that is no image changes nothing.
     */
    private boolean setPhoto(User u, JsonObject data) {
        byte[] bytes;
        String format;
        int width;
        int height;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(firstNonNull(str(data, "data"), ""));
            javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(bytes));
            java.util.Iterator<javax.imageio.ImageReader> readers = javax.imageio.ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return false;
            }
            javax.imageio.ImageReader reader = readers.next();
            reader.setInput(in);
            format = reader.getFormatName().toLowerCase(Locale.ROOT);
            width = reader.getWidth(0);
            height = reader.getHeight(0);
        } catch (IllegalArgumentException | java.io.IOException notAnImage) {
            return false;
        }
        u.photoData = bytes;
        u.photo = o("objectType", "Photo", "uniqueId", "PI-" + u.id,
                "url", "https://www.paypal.com/airtime/carica/photos/" + u.id + "-" + mStore.randomHex(4) + "." + format,
                "width", String.valueOf(width), "height", String.valueOf(height));
        data.entrySet().clear();
        u.photo.entrySet().forEach(e -> data.add(e.getKey(), e.getValue().deepCopy()));
        return true;
    }

    /** The photo a profile names, in the format its URL ends with. */
    private Resp photo(Req r) {
        synchronized (mStore) {
            for (User u : mStore.users) {
                if (u.photo != null && str(u.photo, "url").endsWith("/" + r.group(0))) {
                    return Resp.bytes(u.photoData, "image/" + r.group(0).substring(r.group(0).lastIndexOf('.') + 1));
                }
            }
        }
        return Resp.json(404, StandInServer.error("RESOURCE_NOT_FOUND", "RESOURCE_NOT_FOUND", "No photo has this name."));
    }

    /** A new primary item takes the flag from the others of its list. */
    private static void clearPrimary(List<JsonObject> list, JsonObject data) {
        if (data.has("primary") && data.get("primary").getAsBoolean()) {
            list.forEach(item -> item.addProperty("primary", false));
        }
    }

    private Resp topupPreferences(User u) {
        return result("TopupPreferencesResult", o("topupPreferences", o("topupEnabled", false),
                "eligibleFundingInstruments", artifacts(u)));
    }

    // ---------------------------------------------------------------------------------- wallet

    /** The card brands: type, readable name (as the add-card metadata names it), short name, number pattern, CVV and number lengths. */
    private static final String[][] BRANDS = {{"VISA", "Visa", "Visa", "^4[0-9]{12}(?:[0-9]{3})?$", "3", "13", "16"},
            {"MASTER_CARD", "Mastercard", "Mastercard", "^5[1-5][0-9]{14}$", "3", "16", "16"},
            {"AMEX", "American Express", "Amex", "^3[47][0-9]{13}$", "4", "15", "15"}};

    /** The brand of a card type, {type, name, short name, ...}; an unknown type names itself. */
    private static String[] brand(String type) {
        for (String[] b : BRANDS) {
            if (b[0].equals(type)) {
                return b;
            }
        }
        return new String[]{type, type, type};
    }

    static JsonObject card(String id, User u, String type, String number, int month, int year) {
        String digits = Store.digits(number);
        String last4 = digits.substring(Math.max(0, digits.length() - 4));
        JsonObject image = o("front", o("url", "https://www.paypal.com/airtime/carica/images/" + type + ".png"));
        String[] brand = brand(type);
        return o("objectType", "CredebitCard", "uniqueId", id, "name", brand[1] + " " + last4,
                "cardType", o("uniqueId", type, "type", type, "name", brand[1], "shortName", brand[2], "nickname", type),
                "cardProductType", o("type", "CREDIT", "displayText", "Credit"), "cardNumberPartial", last4,
                "expirationMonth", month, "expirationYear", year,
                "expired", year * 12 + month < java.time.YearMonth.now().getYear() * 12 + java.time.YearMonth.now().getMonthValue(),
                "cardHolderFirstName", u.givenName, "cardHolderLastName", u.surname,
                "billingAddress", address(u.address, "AD-" + u.id), "largeImage", image, "smallImage", image,
                "usable", true, "userOnlinePreferable", true, "userOfflinePreferable", true,
                "withdrawEligibleCard", false, "instantWithdrawEligibleCard", false);
    }

    /** An address as the library's Address reads it: with its uniqueId and primary flag. */
    private static JsonObject address(JsonObject a, String id) {
        if (a == null) {
            return null;
        }
        JsonObject copy = a.deepCopy();
        if (!copy.has("uniqueId")) {
            copy.addProperty("uniqueId", id);
        }
        if (!copy.has("primary")) {
            copy.addProperty("primary", false);
        }
        return copy;
    }

    private static String cardType(String number) {
        String d = Store.digits(number);
        return d.startsWith("4") ? "VISA" : d.startsWith("5") ? "MASTER_CARD" : d.startsWith("3") ? "AMEX" : "UNKNOWN";
    }

    private Resp addCard(Req r) {
        User u = requireUser(r);
        JsonObject b = r.body();
        String number = firstNonNull(str(b, "cardNumber"), str(b, "number"), find(b, "cardNumber"), "");
        int month = parseInt(firstNonNull(str(b, "expirationMonth"), find(b, "expirationMonth")), 0);
        int year = parseInt(firstNonNull(str(b, "expirationYear"), find(b, "expirationYear")), 0);
        if (year >= 0 && year < 100) {
            year += 2000; // the app sends the year in two digits
        }
        if (!luhn(Store.digits(number)) || month < 1 || month > 12 || year < 2000) {
            throw new Failure(422, "ServiceMessage", "InvalidCardDetails", "The card number or its expiry is not valid.");
        }
        String last4 = Store.digits(number).substring(Store.digits(number).length() - 4);
        synchronized (mStore) {
            for (JsonObject c : u.cards) {
                if (last4.equals(str(c, "cardNumberPartial")) && String.valueOf(year).equals(str(c, "expirationYear"))) {
                    throw new Failure(422, "ServiceMessage", "DuplicateCard", "This card is already in the wallet.");
                }
            }
            JsonObject card = card(mStore.newId("CC"), u, cardType(number), number, month, year);
            if (b.has("billingAddress") && b.get("billingAddress").isJsonObject()) {
                card.add("billingAddress", address(b.getAsJsonObject("billingAddress"), mStore.newId("AD")));
            }
            u.cards.add(card);
            return result("CredebitCard", withPreference(u, card));
        }
    }

    private Resp updateCard(Req r) {
        User u = requireUser(r);
        JsonObject card = artifact(u.cards, r.group(0));
        synchronized (mStore) {
            for (String k : new String[]{"expirationMonth", "expirationYear", "cardHolderFirstName", "cardHolderLastName"}) {
                if (r.body().has(k)) {
                    card.add(k, r.body().get(k));
                }
            }
            if (r.body().has("billingAddress") && r.body().get("billingAddress").isJsonObject()) {
                card.add("billingAddress", address(r.body().getAsJsonObject("billingAddress"), mStore.newId("AD")));
            }
            return result("CredebitCard", withPreference(u, card));
        }
    }

    /** A bank as the library's Bank reads it: uniqueId, name, largeImage and smallImage. */
    private static JsonObject bank(String code) {
        JsonObject image = o("url", "https://www.paypal.com/airtime/carica/images/BANK-" + code + ".png");
        return o("objectType", "Bank", "uniqueId", "BK-" + code, "name", "Banca " + code,
                "largeImage", image, "smallImage", image.deepCopy());
    }

    /** A new (unconfirmed) bank account of an IBAN or an account number with its routing number. */
    static JsonObject bankAccount(String id, String account, String routingNumber, String accountType, String currency) {
        String tail = account.substring(account.length() - 4);
        // The bank is named by the IBAN's bank code (ABI, characters 6 to 10), else by the routing number.
        String code = account.length() >= 10 && Character.isLetter(account.charAt(0)) ? account.substring(5, 10)
                : firstNonNull(routingNumber, "00000");
        return o("objectType", "BankAccount", "uniqueId", id, "name", "Conto " + tail,
                "accountNumberPartial", tail, "accountType", o("type", firstNonNull(accountType, "CHECKING")),
                "currencyCode", currency, "countryCode", "IT", "confirmed", false,
                "bank", bank(code), "usable", true, "userOnlinePreferable", true, "userOfflinePreferable", true);
    }

    private Resp addBank(Req r) {
        User u = requireUser(r);
        JsonObject b = r.body();
        String account = firstNonNull(find(b, "accountNumber", "iban"), "").replace(" ", "");
        if (Store.digits(account).length() < 4 && account.length() < 15) {
            throw new Failure(422, "ServiceMessage", "InvalidBankAccount", "The account number is not valid.");
        }
        JsonObject bank = bankAccount(mStore.newId("BA"), account, str(b, "routingNumber"), str(b, "accountType"), mStore.currency);
        synchronized (mStore) {
            u.banks.add(bank);
            return result("BankAccount", withPreference(u, bank));
        }
    }

    /** Only the kind of account can change; the number names the account. */
    private Resp updateBank(Req r) {
        User u = requireUser(r);
        JsonObject bank = artifact(u.banks, r.group(0));
        synchronized (mStore) {
            if (str(r.body(), "accountType") != null) {
                bank.add("accountType", o("type", str(r.body(), "accountType")));
            }
            return result("BankAccount", withPreference(u, bank));
        }
    }

    /** Confirms (or authorizes) a bank account; the body must carry the two test deposits or an auth code. */
    private Resp confirmBank(Req r) {
        User u = requireUser(r);
        JsonObject bank = artifact(u.banks, r.group(1));
        if (r.body().entrySet().isEmpty() && r.form.isEmpty()) {
            throw new Failure(422, "ServiceMessage", "ValidationFailed", "The confirmation details are missing.");
        }
        synchronized (mStore) {
            bank.addProperty("confirmed", true);
            return result("BankAccount", withPreference(u, bank));
        }
    }

    private Resp deleteArtifact(Req r, List<JsonObject> list) {
        JsonObject a = artifact(list, r.group(0));
        synchronized (mStore) {
            list.remove(a);
        }
        return voidResult();
    }

    private JsonObject artifact(List<JsonObject> list, String id) {
        synchronized (mStore) {
            for (JsonObject a : list) {
                if (id.equals(str(a, "uniqueId"))) {
                    return a;
                }
            }
        }
        throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No wallet item has this id.");
    }

    /** Body {uniqueId, channel}: the funding instrument preferred online or offline (in store). */
    private Resp paymentPreferences(Req r) {
        User u = requireUser(r);
        String id = firstNonNull(str(r.body(), "uniqueId"), "");
        synchronized (mStore) {
            boolean known = u.cards.stream().anyMatch(c -> id.equals(str(c, "uniqueId")))
                    || u.banks.stream().anyMatch(b -> id.equals(str(b, "uniqueId"))) || id.equals("BAL-" + u.id);
            if (!known) {
                throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No wallet item has this id.");
            }
            if ("ONLINE".equalsIgnoreCase(str(r.body(), "channel"))) {
                u.preferredOnlineId = id;
            } else {
                u.preferredOfflineId = id;
            }
        }
        return voidResult();
    }

    /** The cards that can be added: per brand its number pattern, logo and security code rules. */
    private Resp instrumentMetadata(Req r) {
        requireUser(r);
        JsonArray definitions = new JsonArray();
        for (String[] b : BRANDS) {
            int cvv = Integer.parseInt(b[4]);
            definitions.add(o("brand", b[0], "localizedBrandName", b[1], "regex", b[3],
                    "imageUrl", "https://www.paypal.com/airtime/carica/images/" + b[0] + ".png",
                    "issuerCountryCode", firstNonNull(r.query.get("country"), "IT"),
                    "accountNumber", o("minimumLength", Integer.parseInt(b[5]), "maximumLength", Integer.parseInt(b[6]),
                            "regex", b[3], "preferredDisplayType", "NUMBER", "isRequired", true, "isEditable", true),
                    "cvv", o("minimumLength", cvv, "maximumLength", cvv, "regex", "^[0-9]{" + cvv + "}$",
                            "preferredDisplayType", "NUMBER", "isRequired", true, "isEditable", true)));
        }
        JsonObject action = o("actionType", o("type", "ADD", "displayText", "Add"),
                "financialInstrumentMetadataDefinitionList", definitions);
        JsonObject type = o("financialInstrumentType", o("type", "CARD", "displayText", "Card"),
                "financialInstrumentMetadataActionList", arr(action));
        boolean cards = firstNonNull(r.query.get("type"), "CARD").equals("CARD") && firstNonNull(r.query.get("action"), "ADD").equals("ADD");
        return result("FinancialInstrumentMetadataCollection", o("financialInstrumentMetadataTypeList", cards ? arr(type) : new JsonArray()));
    }

    // ---------------------------------------------------------------------------------- notifications

    private Resp registerDevice(Req r) {
        requireSession(r);
        // The same device (device_identifier of its deviceInfo) keeps its id across registrations.
        String info = str(r.body(), "deviceInfo");
        String device = null;
        try {
            device = info == null ? null : find(com.google.gson.JsonParser.parseString(info), "device_identifier");
        } catch (RuntimeException notJson) {
            device = null;
        }
        String id = device != null ? "DEV-" + Integer.toHexString(device.hashCode()) : "DEV-" + mStore.randomHex(8);
        return result("DeviceRegistrationResult", o("deviceId", id));
    }

    private Resp subscription(Req r, Boolean enable) {
        requireSession(r);
        String device = r.group(0);
        synchronized (mStore) {
            JsonObject sub = mStore.pushSubscriptions.computeIfAbsent(device, d -> o("uniqueId", d, "enabled", false));
            if (enable != null) {
                sub.addProperty("enabled", enable);
                String token = firstNonNull(str(r.body(), "deviceToken"), r.param("deviceToken"));
                if (token != null) {
                    sub.addProperty("deviceToken", token);
                }
            }
            return result("NotificationSubscription", sub.deepCopy());
        }
    }

    /** Push settings of a device, one preference per kind of top-up message; all On until changed. */
    private Resp pushSettings(Req r, boolean update) {
        requireSession(r);
        synchronized (mStore) {
            JsonObject settings = mPushSettings.computeIfAbsent(r.group(0), d -> {
                JsonObject all = new JsonObject();
                for (String type : new String[]{"TopupPerformed", "TopupReceived", "TopupReminder", "TopupRequested"}) {
                    all.addProperty(type, "On");
                }
                return all;
            });
            JsonElement changes = r.body().get("preferences");
            if (update && changes != null && changes.isJsonArray()) {
                for (JsonElement change : changes.getAsJsonArray()) {
                    String type = find(change, "type");
                    String status = find(change, "status");
                    if (!settings.has(type) || !("On".equals(status) || "Off".equals(status))) {
                        throw new Failure(422, "ServiceMessage", "ValidationFailed", "Unknown preference " + type + " or status " + status);
                    }
                    settings.addProperty(type, status);
                }
            }
            JsonArray prefs = new JsonArray();
            for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
                prefs.add(o("type", o("type", e.getKey(), "displayText", e.getKey()),
                        "status", o("status", e.getValue().getAsString(), "displayText", e.getValue().getAsString())));
            }
            return result("NotificationPreferencesResult", o("preferences", prefs));
        }
    }

    private Resp generalPreferences(Req r, boolean update) {
        User u = requireUser(r);
        synchronized (mStore) {
            JsonArray collection = mGeneralPreferences.computeIfAbsent(u, x -> arr(o("category", "ACCOUNT",
                    "preferences", arr(o("deliveryMethod", "EMAIL", "userSelectable", true,
                            "target", o("type", "EMAIL", "value", x.email))))));
            if (update && r.body().has("preferenceCollection")) {
                collection = r.body().getAsJsonArray("preferenceCollection");
                mGeneralPreferences.put(u, collection);
            }
            return result("GeneralNotificationPreferenceResult", o("preferenceCollection", collection.deepCopy()));
        }
    }

    // ---------------------------------------------------------------------------------- in-store (ECI)

    /** The categories: id, name, and the check-in experience their stores offer (type, display text). */
    private static final String[][] CATEGORIES = {{"FOOD", "Ristoranti", "ORDER_AHEAD", "Ordina e paga"},
            {"FUEL", "Carburante", "FUEL", "Fai rifornimento"}};
    /** The partner stores: id, name, category. */
    private static final String[][] STORES = {{"S-1", "Bar Centrale", "FOOD"}, {"S-2", "Pizzeria Napoli", "FOOD"},
            {"S-3", "Stazione Eni", "FUEL"}};

    private static JsonObject category(String id) {
        for (String[] c : CATEGORIES) {
            if (c[0].equals(id)) {
                return o("categoryId", c[0], "categoryName", c[0], "displayName", c[1],
                        "logo", o("url", "https://www.paypal.com/airtime/carica/images/" + c[0] + ".png"));
            }
        }
        return null;
    }

    /** The check-in experience of a store (STORES row): its category's type and text, and the store's check-in page. */
    private static JsonObject checkin(String[] store) {
        for (String[] c : CATEGORIES) {
            if (c[0].equals(store[2])) {
                return o("type", c[2], "displayText", c[3], "url", "https://www.paypal.com/airtime/carica/checkin/" + store[0]);
            }
        }
        return null;
    }

    private static JsonArray categories() {
        JsonArray a = new JsonArray();
        for (String[] c : CATEGORIES) {
            a.add(category(c[0]));
        }
        return a;
    }

    /** The stores of the categories the "categoryIds" parameter names (all when absent), as StoreSearchResult. */
    private Resp stores(Req r) {
        requireSession(r);
        String wanted = firstNonNull(r.query.get("categoryIds"), r.query.get("categoryId"), "");
        JsonArray relevances = new JsonArray();
        for (String[] s : STORES) {
            if (!wanted.isEmpty() && !List.of(wanted.split(",")).contains(s[2])) {
                continue;
            }
            JsonObject store = o("name", s[1], "logo", o("url", "https://www.paypal.com/airtime/carica/images/" + s[0] + ".png"),
                    "phoneNumber", "+39021234567",
                    "experiences", arr(o("locationId", "L" + s[0], "merchantId", "M" + s[0], "merchantStoreId", s[0],
                            "paymentAgreementType", "TAB", "enhancedCheckinExperience", checkin(s))),
                    "categories", arr(category(s[2])),
                    "address", o("line1", "Via Roma 1", "city", "Milano", "postalCode", "20121", "countryCode", "IT"),
                    "geoLocation", o("lat", 45.4642, "lon", 9.19));
            // Every store gets the same fixed address, coordinates, relevance 1.0 and a distance
            // of 100 metres, whatever the caller's position. A real store search ranks stores by
            // where they lie.
            relevances.add(o("store", store, "relevanceScore", 1.0, "distance", o("value", 100, "unit", "METER")));
        }
        return result("StoreSearchResult", o("totalStores", relevances.size(), "pageIndex", 0, "pageSize", 20,
                "requestId", mStore.randomHex(6), "storeRelevances", relevances));
    }

    /**
     * A payment agreement at a store location (path: type, location id): a PAYCODE's value is the code
     * to show, a TAB's value is the store's check-in page for this tab.
     */
    private Resp createPaymentAgreement(Req r) {
        User u = requireUser(r);
        String type = r.group(0).toUpperCase(Locale.ROOT);
        String[] store = null;
        for (String[] s : STORES) {
            store = ("L" + s[0]).equals(r.group(1)) ? s : store;
        }
        if (store == null) {
            throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No store has this location id.");
        }
        String id = mStore.newId("PA");
        boolean paycode = type.equals("PAYCODE");
        JsonObject pa = o("uniqueId", id, "id", id, "status", "ACTIVE", "type", type,
                "presentationTypes", arr(paycode ? o("type", "QR_CODE", "displayText", "Codice QR") : o("type", "TEXT", "displayText", "Testo")),
                "value", paycode ? mStore.randomHex(8).toUpperCase(Locale.ROOT) : str(checkin(store), "url") + "?tab=" + id,
                "storeId", store[0], "owner", u.id);
        synchronized (mStore) {
            mPaymentAgreements.put(str(pa, "id"), pa);
        }
        JsonObject copy = pa.deepCopy();
        copy.remove("owner");
        return result("PaymentAgreement", copy);
    }

    private JsonObject paymentAgreement(User u, String id) {
        synchronized (mStore) {
            JsonObject pa = mPaymentAgreements.get(id);
            if (pa == null || !u.id.equals(str(pa, "owner"))) {
                throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No payment agreement has this id.");
            }
            return pa;
        }
    }

    private Resp cancelPaymentAgreement(Req r) {
        JsonObject pa = paymentAgreement(requireUser(r), r.group(2));
        synchronized (mStore) {
            pa.addProperty("status", "DELETED");
            JsonObject copy = pa.deepCopy();
            copy.remove("owner");
            return result("PaymentAgreement", copy);
        }
    }

    // ---------------------------------------------------------------------------------- onboarding

    /** Sign-up: the fields[] name the new user's details; answers a log-in for the new account. */
    private Resp onboard(Req r) {
        JsonObject b = r.body();
        Map<String, String> fields = new LinkedHashMap<>();
        JsonElement list = b.get("fields");
        if (list != null && list.isJsonArray()) {
            for (JsonElement f : list.getAsJsonArray()) {
                JsonObject field = f.getAsJsonObject();
                String id = firstNonNull(str(field, "id"), str(field, "fieldId"), str(field, "name"), str(field, "key"));
                if (id != null) {
                    fields.put(id, str(field, "value"));
                }
            }
        }
        String phone = firstNonNull(value(fields, "phone"), find(b, "phoneNumber", "phone"));
        String email = value(fields, "email");
        String password = value(fields, "password");
        if (Store.digits(phone).length() < 6 || email == null || !email.contains("@") || password == null || password.length() < 8) {
            throw new Failure(422, "ServiceMessage", "ValidationFailed", "Phone, e-mail and a password of 8 characters or more are required.");
        }
        if (mStore.byEmail(email) != null || mStore.byPhone(phone) != null) {
            throw new Failure(422, "ServiceMessage", "AccountAlreadyExists", "An account with this phone or e-mail exists.");
        }
        String digits = Store.digits(phone);
        User u = mStore.addUser("39", digits.startsWith("39") && digits.length() > 10 ? digits.substring(2) : digits);
        u.email = email;
        u.password = password;
        u.givenName = value(fields, "firstName");
        u.surname = value(fields, "lastName");
        u.birthDate = value(fields, "dateOfBirth");
        Resp tokens = tokenResult(u, false);
        JsonObject tokenResult = com.google.gson.JsonParser.parseString(new String(tokens.body, java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("result");
        return result("OnboardingSignUpResult", o("tokenResult", tokenResult, "accountProfile", profile(u)));
    }

    /** The value of the first field whose id contains the name (e.g. "legalName.firstName" for "firstName"). */
    private static String value(Map<String, String> fields, String name) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getKey().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                return e.getValue();
            }
        }
        return null;
    }

    private Resp addressSuggest(Req r) {
        JsonObject b = r.body();
        if (!b.has("address")) {
            String input = firstNonNull(str(b, "input"), "");
            JsonArray suggestions = new JsonArray();
            if (input.trim().length() >= 3) {
                // The typed text itself is the only suggestion, always placed in Milano, and any
                // input of three or more characters yields one. An address suggestion service
                // looks up real addresses.
                suggestions.add(o("id", "PL-" + Integer.toHexString(input.hashCode()), "mainText", input.trim(),
                        "secondaryText", "Milano, " + firstNonNull(str(b, "country"), "IT"), "completeAddress", true));
            }
            return result("AddressAutocompleteResult", o("suggestions", suggestions));
        }
        // Onboarding (AddressRequestVO: address {country_code, postal_code}, LOCALITY_LEVEL): the localities
        // of the addresses known to the server with that postal code.
        String postal = str(b.get("address").isJsonObject() ? b.getAsJsonObject("address") : null, "postal_code");
        Map<String, JsonObject> localities = new LinkedHashMap<>();
        synchronized (mStore) {
            for (User u : mStore.users) {
                List<JsonObject> known = new ArrayList<>(u.addresses);
                if (u.address != null) {
                    known.add(u.address);
                }
                for (JsonObject a : known) {
                    String city = str(a, "city");
                    if (postal != null && postal.equals(str(a, "postalCode")) && city != null) {
                        String country = firstNonNull(str(a, "countryCode"), "IT");
                        JsonArray lines = new JsonArray();
                        lines.add(postal + " " + city + (str(a, "state") != null ? " " + str(a, "state") : ""));
                        lines.add(country);
                        localities.putIfAbsent(city, o("address", o("admin_area_2", city, "admin_area_1", str(a, "state"),
                                "postal_code", postal, "country_code", country), "complete_address", "false",
                                "formatted_address", lines));
                    }
                }
            }
        }
        return Resp.ok(o("suggestions", Store.array(new ArrayList<>(localities.values()))));
    }

    /**
     * Formatter content of a locale (currency, address, person name, date), from the same locale files the
     * app bundles under src/main/assets/i18n; an unknown locale is not found, and the app falls back to its files.
     */
    private Resp formatters(Req r) {
        String locale = firstNonNull(r.query.get("locale"), "");
        java.nio.file.Path dir = java.nio.file.Paths.get("src/main/assets/i18n");
        if (!locale.matches("[A-Za-z]{2,3}(_[A-Za-z0-9]{2,4})*") || !java.nio.file.Files.exists(dir.resolve("date/" + locale + ".json"))) {
            throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No formatters for locale " + locale);
        }
        JsonObject content = new JsonObject();
        try {
            for (String[] part : new String[][]{{"currencyContent", "currency"}, {"addressContent", "address"},
                    {"personNameContent", "name"}, {"dateContent", "date"}}) {
                JsonElement json = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                        dir.resolve(part[1] + "/" + locale + ".json")), java.nio.charset.StandardCharsets.UTF_8));
                content.add(part[0], part[1].equals("date") ? o("dateGroup", json) : json);
            }
        } catch (java.io.IOException e) {
            throw new Failure(404, "ServiceMessage", "ResourceNotFound", "No formatters for locale " + locale);
        }
        return result("FoundationGriffinContent", content);
    }

    private Resp track(Req r) {
        synchronized (mStore) {
            mStore.trackingEvents.add(r.rawBody);
        }
        return Resp.ok(new JsonObject());
    }

    // ---------------------------------------------------------------------------------- helpers

    /** A JSON object from key/value pairs; values may be JSON, strings, numbers or booleans (nulls are left out). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** A request's parameter: from its form or query, else from its JSON body (the second factor's submit is JSON). */
    private static String param(Req r, String name) {
        return firstNonNull(r.param(name), str(r.body(), name));
    }

    @SafeVarargs
    private static <T> T firstNonNull(T... values) {
        for (T v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static boolean luhn(String digits) {
        if (digits.length() < 13 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
