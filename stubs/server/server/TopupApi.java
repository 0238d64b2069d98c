// Stand-in for the top-up API the app's Retrofit clients call (both ITopupServiceInterface files:
// v1/oauth2/token, v1/wallet/topups..., topup-users, topup-otps, topup-requests, topup-schedules,
// v1/customer/devices/{id}/settings/, and www.paypal.com/airtime/...). Errors come as TopupApiServError.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

import server.StandInServer.Req;
import server.StandInServer.Resp;
import server.Store.Carrier;
import server.Store.Session;
import server.Store.User;

import static server.StandInServer.error;
import static server.StandInServer.route;
import static server.Store.find;
import static server.Store.phoneNumber;
import static server.Store.str;

final class TopupApi {

    private static final String AIRTIME = "https://www.paypal.com/airtime";

    private final Store mStore;
    private final Set<String> mTopupTokens = new HashSet<>();
    private final Set<String> mUsedTopupTokens = new HashSet<>();
    private final Set<String> mBillingAgreements = new HashSet<>();

    TopupApi(Store store) {
        mStore = store;
    }

    void register() {
        route("POST", "/v1/oauth2/token", this::clientToken);
        route("GET", "/client_token", r -> Resp.ok(obj("client_token", braintreeToken())));
        route("GET", "/airtime/app-versions", this::appVersions);
        route("GET", "/airtime/carica/carriers", this::carriers);
        route("GET", "/airtime/carica/images/([^/]+)\\.png", this::carrierImage);
        route("GET", "/airtimeonboard", r -> Resp.html("<html><body><h1>Carica</h1>"
                + "<p>Onboarding page (stand-in): experience " + r.query.get("experience") + "</p></body></html>"));
        route("GET", "/v1/customer/devices/([^/]+)/settings/?", this::getDeviceSettings);
        route("PUT", "/v1/customer/devices/([^/]+)/settings/?", this::setDeviceSettings);
        route("POST", "/v1/wallet/topup-users", this::createTopupUser);
        route("GET", "/v1/wallet/topup-users", this::userDetails);
        route("POST", "/v1/wallet/topup-users/@me/refer", this::refer);
        route("POST", "/v1/wallet/topup-users/@me/referred", this::referred);
        route("POST", "/v1/wallet/topup-otps", this::createOtp);
        route("POST", "/v1/wallet/topup-otps/([^/]+)/confirm(/mock)?", this::confirmOtp);
        route("GET", "/v1/wallet/topups/@me/topup-token", this::topupToken);
        route("POST", "/v1/wallet/topups/product-catalogs", this::productCatalog);
        route("POST", "/v1/wallet/topups/carrier-details", this::carrierDetails);
        route("POST", "/v1/wallet/topups/airtime-balance", this::airtimeBalance);
        route("POST", "/v1/wallet/topups/verify-ba", this::verifyBa);
        route("POST", "/v1/wallet/topups/create-ba", this::createBa);
        route("POST", "/v1/wallet/topups/fetch-token", r -> {
            requireAuth(r);
            return Resp.ok(obj("client_token", braintreeToken()));
        });
        route("POST", "/v1/wallet/topups", this::createTopup);
        route("GET", "/v1/wallet/topups", this::listTopups);
        route("GET", "/v1/wallet/topups/([^/]+)", this::topupDetails);
        route("POST", "/v1/wallet/topup-requests", this::createRequest);
        route("GET", "/v1/wallet/topup-requests", this::listRequests);
        route("GET", "/v1/wallet/topup-requests/([^/]+)", this::getRequest);
        route("PATCH", "/v1/wallet/topup-requests/([^/]+)", this::patchRequest);
        route("POST", "/v1/wallet/topup-schedules", this::createSchedule);
        route("GET", "/v1/wallet/topup-schedules", this::listSchedules);
        route("GET", "/v1/wallet/topup-schedules/([^/]+)", this::getSchedule);
        route("PATCH", "/v1/wallet/topup-schedules/([^/]+)", this::patchSchedule);
    }

    // ---------------------------------------------------------------------------------- auth

    /** Thrown to answer with a TopupApiServError. */
    static final class Failure extends RuntimeException {
        final Resp resp;

        Failure(int status, String name, String message, String issue) {
            super(name + " " + message);
            resp = Resp.json(status, error(name, message, issue));
        }
    }

    private static Resp guarded(Req r, java.util.function.Function<Req, Resp> f) {
        try {
            return f.apply(r);
        } catch (Failure failure) {
            return failure.resp;
        }
    }

    private static void route(String method, String path, java.util.function.Function<Req, Resp> f) {
        StandInServer.route(method, path, r -> guarded(r, f));
    }

    private Session requireAuth(Req r) {
        Session s = mStore.session(r.bearer());
        if (s == null) {
            throw new Failure(401, "AUTHORIZATION_EXCEPTION", "INVALID_ACCESS_TOKEN",
                    "The access token is missing, unknown or expired.");
        }
        return s;
    }

    /** The top-up user of a call: the one the X-PAYPAL-EPN header names, else the user token's owner. */
    private User requireUser(Req r) {
        Session s = requireAuth(r);
        User byEpn = mStore.byEpn(r.header("X-PAYPAL-EPN"));
        User user = byEpn != null ? byEpn : s.user;
        if (user == null) {
            throw new Failure(403, "AUTHORIZATION_EXCEPTION", "INVALID_USER",
                    "No top-up user is known for this call.");
        }
        return user;
    }

    private Resp clientToken(Req r) {
        String auth = r.header("Authorization");
        // Any non-empty Basic credentials pass this check. PayPal's OAuth2 token endpoint instead
        // checks the client id and secret and turns away unknown ones. Either way, grant_type must
        // be client_credentials.
        if (auth == null || !auth.startsWith("Basic ") || auth.length() <= "Basic ".length()
                || !"client_credentials".equals(r.param("grant_type"))) {
            return Resp.json(401, obj("error", "invalid_client", "error_description", "Client Authentication failed"));
        }
        Session s = mStore.issue("client", null, "ClientAccessToken");
        JsonObject o = obj("access_token", s.token, "token_type", "Bearer", "scope", "https://uri.paypal.com/services/wallet/topups",
                "app_id", "APP-STANDIN", "nonce", Store.now() + mStore.randomHex(4));
        o.addProperty("expires_in", Store.TOKEN_SECONDS);
        return Resp.ok(o);
    }

    // ---------------------------------------------------------------------------------- airtime

    private Resp appVersions(Req r) {
        requireAuth(r);
        JsonObject app = obj("app_name", r.query.getOrDefault("app_name", "carica"),
                "platform", r.query.getOrDefault("platform", "ANDROID"),
                "min_version", String.valueOf(mStore.minVersion));
        JsonArray apps = new JsonArray();
        apps.add(app);
        JsonObject o = new JsonObject();
        o.add("airtime_apps", apps);
        return Resp.ok(o);
    }

    private Resp carriers(Req r) {
        requireAuth(r);
        JsonArray list = new JsonArray();
        for (Carrier c : mStore.carriers) {
            list.add(carrierJson(c));
        }
        JsonObject o = new JsonObject();
        o.add("carriers", list);
        return Resp.ok(o);
    }

    private static JsonObject carrierJson(Carrier c) {
        return obj("carrier_id", c.id, "carrier_name", c.name, "carrier_image", AIRTIME + "/carica/images/" + c.id + ".png");
    }

    /** A small logo drawn from the carrier's name (or the image's name: card types, banks). */
    private Resp carrierImage(Req r) {
        Carrier c = mStore.carrier(r.group(0));
        String name = c != null ? c.name : r.group(0);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Resp.bytes(out.toByteArray(), "image/png");
    }

    // ---------------------------------------------------------------------------------- users and codes

    private Resp userDetails(Req r) {
        User u = requireUser(r);
        JsonObject name = obj("given_name", u.givenName, "surname", u.surname);
        JsonObject o = obj("id", u.id, "email", u.email, "birth_date", u.birthDate, "status", "ACTIVE");
        o.add("name", name);
        o.add("phone_number", phoneNumber(u.countryCode, u.phone));
        return Resp.ok(o);
    }

    /** Under-18 (or app) top-up user: created from the body's phone and name; answers its EPN/PEPN. */
    private Resp createTopupUser(Req r) {
        requireAuth(r);
        JsonObject b = r.body();
        String phone = find(b, "national_number", "phone_number", "phone");
        if (Store.digits(phone).length() < 6) {
            throw new Failure(400, "VALIDATION_ERROR", "INVALID_PHONE_NUMBER", "A phone number is required.");
        }
        User u = mStore.byPhone(phone);
        if (u == null) {
            u = mStore.addUser(find(b, "country_code"), Store.digits(phone));
        }
        if (u.password == null) {
            // A top-up user without a PayPal account (e.g. one made by a confirmed code) takes the body's details.
            u.givenName = find(b, "given_name");
            u.surname = find(b, "surname");
            u.email = find(b, "email");
            u.birthDate = find(b, "date_of_birth");
        }
        return Resp.json(201, obj("epn", u.epn, "pepn", u.pepn, "id", u.id))
                .header("X-PAYPAL-EPN", u.epn).header("X-PAYPAL-PEPN", u.pepn);
    }

    private Resp createOtp(Req r) {
        requireAuth(r);
        JsonObject b = r.body();
        String phone = find(b, "national_number", "phone_number", "phone");
        if (Store.digits(phone).length() < 6) {
            throw new Failure(400, "VALIDATION_ERROR", "INVALID_PHONE_NUMBER", "A phone number is required.");
        }
        String cc = find(b, "country_code");
        Store.Otp otp = mStore.newOtp(cc == null ? "39" : cc, phone);
        return Resp.json(201, obj("id", otp.id, "status", "CREATED"));
    }

    private Resp confirmOtp(Req r) {
        Session s = requireAuth(r);
        Store.Otp otp = mStore.otps.get(r.group(0));
        if (otp == null) {
            throw new Failure(404, "VALIDATION_ERROR", "INVALID_RESOURCE_ID", "No one-time code has this id.");
        }
        String pin = find(r.body(), "pin", "otp", "code");
        synchronized (mStore) {
            if (otp.confirmed || otp.failures >= 3) {
                throw new Failure(400, "VALIDATION_ERROR", "EXPIRED", "The code is no longer valid; ask for a new one.");
            }
            if (pin == null || !pin.trim().equals(otp.code)) {
                otp.failures++;
                throw new Failure(400, "VALIDATION_ERROR", "INVALID_OTP_PIN", "The code entered is not correct.");
            }
            otp.confirmed = true;
        }
        User u = mStore.byPhone(otp.phone);
        if (u == null && s.user != null) {
            u = s.user;
            u.countryCode = otp.countryCode;
            u.phone = otp.phone;
        } else if (u == null) {
            u = mStore.addUser(otp.countryCode, otp.phone);
        }
        return Resp.ok(obj("id", otp.id, "status", "CONFIRMED", "epn", u.epn, "pepn", u.pepn))
                .header("X-PAYPAL-EPN", u.epn).header("X-PAYPAL-PEPN", u.pepn);
    }

    private Resp refer(Req r) {
        User u = requireUser(r);
        String token = "REF-" + u.id;
        return Resp.ok(obj("referrer_token", token, "referrer_token_url", "https://www.paypal.com/airtime/refer/" + token));
    }

    private Resp referred(Req r) {
        requireUser(r);
        JsonObject b = r.body();
        String token = str(b, "referrer_token");
        if (token == null || !token.startsWith("REF-") || mStore.byId(token.substring(4)) == null) {
            throw new Failure(400, "VALIDATION_ERROR", "INVALID_REFERRER_TOKEN", "The invitation is not valid.");
        }
        return Resp.ok(b);
    }

    // ---------------------------------------------------------------------------------- device settings

    private Resp getDeviceSettings(Req r) {
        requireAuth(r);
        return Resp.ok(settings(r.group(0)));
    }

    private Resp setDeviceSettings(Req r) {
        requireAuth(r);
        JsonObject current = settings(r.group(0));
        for (String key : new String[]{"topup_requested", "topup_performed", "topup_received", "topup_reminder"}) {
            String v = str(r.body(), key);
            if (v != null) {
                current.addProperty(key, v);
            }
        }
        return Resp.ok(current);
    }

    private JsonObject settings(String deviceId) {
        synchronized (mStore) {
            return mStore.deviceSettings.computeIfAbsent(deviceId, id -> obj(
                    "receive_money", "ON", "send_money", "ON", "request_money", "ON", "purchase", "ON",
                    "app_guid", id, "topup_requested", "ON", "topup_performed", "ON",
                    "topup_received", "ON", "topup_reminder", "ON"));
        }
    }

    // ---------------------------------------------------------------------------------- catalog

    private Resp productCatalog(Req r) {
        requireAuth(r);
        JsonArray lines = new JsonArray();
        for (Carrier c : mStore.carriers) {
            // The app keys the product lines by description and looks them up by the carrier's name.
            JsonObject line = obj("name", c.name, "identifier", c.id, "description", c.name);
            JsonArray products = new JsonArray();
            for (String[] p : c.plans) {
                JsonObject product = obj("identifier", p[0], "name", p[1], "description", p[1]);
                product.add("price", price(p[2]));
                products.add(product);
            }
            line.add("products", products);
            lines.add(line);
        }
        JsonObject catalog = new JsonObject();
        catalog.add("product_lines", lines);
        JsonObject o = new JsonObject();
        o.add("product_lines", lines);
        o.add("product_catalog", catalog);
        return Resp.ok(o);
    }

    private JsonObject price(String value) {
        JsonObject amount = obj("amount", value, "currency_code", mStore.currency);
        JsonObject price = new JsonObject();
        price.add("amount", amount);
        return price;
    }

    private Resp carrierDetails(Req r) {
        requireAuth(r);
        String phone = find(r.body(), "national_number", "phone_number");
        Carrier c = mStore.carrierOfPhone(phone);
        if (c == null) {
            throw new Failure(400, "PARTNER_SYSTEM_ERROR", "NUMBER_UNKNOWN", "No carrier serves this number.");
        }
        JsonObject o = new JsonObject();
        o.add("carrier", obj("name", c.name));
        return Resp.ok(o);
    }

    private Resp airtimeBalance(Req r) {
        User u = requireUser(r);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject t : topupsOf(u)) {
            if (u.phone.equals(phoneOf(t.get("instrument")))) {
                total = total.add(new BigDecimal(amountOf(t)));
            }
        }
        JsonObject balance = obj("type", "MAIN");
        balance.add("available_balance", obj("currency_code", mStore.currency, "value", total.toPlainString()));
        JsonArray balances = new JsonArray();
        balances.add(balance);
        JsonObject o = new JsonObject();
        o.add("balances", balances);
        return Resp.ok(o);
    }

    // ---------------------------------------------------------------------------------- billing (plain)

    private Resp verifyBa(Req r) {
        User u = requireUser(r);
        return Resp.ok(obj("billing_agreement_exist", mBillingAgreements.contains(u.id) ? "yes" : "no"));
    }

    private Resp createBa(Req r) {
        User u = requireUser(r);
        if (str(r.body(), "nonce") == null) {
            throw new Failure(400, "PARTNER_SYSTEM_ERROR", "BRAINTREE_ERROR", "A payment method nonce is required.");
        }
        synchronized (mStore) {
            mBillingAgreements.add(u.id);
        }
        return Resp.json(201, obj("status", "success", "billing_agreement_id", "B-" + u.id));
    }

    private String braintreeToken() {
        String json = "{\"version\":2,\"authorizationFingerprint\":\"" + mStore.randomHex(16)
                + "\",\"environment\":\"sandbox\",\"merchantId\":\"stand-in\"}";
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------- top-ups

    private Resp topupToken(Req r) {
        requireAuth(r);
        String token = "TT-" + mStore.randomHex(8);
        synchronized (mStore) {
            mTopupTokens.add(token);
        }
        return Resp.ok(obj("topup_token", token));
    }

    private Resp createTopup(Req r) {
        User payer = requireUser(r);
        JsonObject b = r.body();
        String token = str(b, "topup_token");
        synchronized (mStore) {
            if (token != null && mUsedTopupTokens.contains(token)) {
                // A repeated send of the same top-up: the code expects "completed" with the attempt count.
                for (JsonObject t : mStore.topups) {
                    if (token.equals(str(t, "topup_token"))) {
                        int attempt = Integer.parseInt(str(t, "send_attempt")) + 1;
                        t.addProperty("send_attempt", String.valueOf(attempt));
                        return Resp.ok(obj("status", "completed", "transaction_id", str(t, "transaction_id"),
                                "send_attempt", String.valueOf(attempt)));
                    }
                }
            }
            if (token != null && !mTopupTokens.contains(token)) {
                throw new Failure(400, "VALIDATION_ERROR", "INVALID_TOPUP_TOKEN", "The top-up token is not known.");
            }
        }
        JsonElement instrument = b.get("instrument");
        String phone = phoneOf(instrument);
        // Numbers move between operators: the operator the app names (partner_details) serves the
        // number; the prefix decides only when none is named.
        Carrier carrier = mStore.carrier(find(b.get("partner_details"), "identifier"));
        if (carrier == null) {
            carrier = mStore.carrierOfPhone(phone);
        }
        if (carrier == null) {
            throw new Failure(400, "PARTNER_SYSTEM_ERROR", "NUMBER_UNKNOWN", "No carrier serves this number.");
        }
        String amount = amountOf(b);
        String planId = str(b.has("product_details") && b.get("product_details").isJsonObject()
                ? b.getAsJsonObject("product_details") : null, "partner_product_id");
        if (!validAmount(carrier, planId, amount)) {
            throw new Failure(400, "PARTNER_SYSTEM_ERROR", "INVALID_AMOUNT", "The amount is not offered for this number.");
        }
        String requestId = str(b, "topup_request_id");
        JsonObject request = requestId == null ? null : findRequest(requestId);
        if (requestId != null && (request == null || !payer.phone.equals(phoneOf(request.get("sender"))))) {
            throw new Failure(403, "AUTHORIZATION_EXCEPTION", "INVALID_APPROVER", "This request is not addressed to the user.");
        }
        String id = mStore.newId("TOPUP");
        JsonObject t = obj("id", id, "transaction_id", "T" + mStore.randomHex(6).toUpperCase(Locale.ROOT),
                "status", "COMPLETED", "send_attempt", "1", "domain_code", r.header("X-PAYPAL-DOMAIN-CODE"),
                "product_catalogue", planId == null ? carrier.id : planId,
                "partner_ref_id", "P" + mStore.randomHex(5), "merchant_ref_id", "M" + mStore.randomHex(5),
                "time_created", Store.epochSeconds(), "time_updated", Store.epochSeconds(), "topup_request_id", requestId,
                "topup_token", token, "payer_id", payer.id);
        t.add("sender", party(payer));
        t.add("instrument", instrument);
        t.add("funding", LibraryApi.fundingOf(payer));
        User receiver = mStore.byPhone(phone);
        t.add("receiver", receiver != null ? party(receiver) : instrument);
        t.add("topup_amount", b.has("topup_amount") ? b.get("topup_amount") : obj("currency_code", mStore.currency, "value", amount));
        synchronized (mStore) {
            mStore.topups.add(t);
            if (token != null) {
                mTopupTokens.remove(token);
                mUsedTopupTokens.add(token);
            }
            if (request != null) {
                request.addProperty("status", "APPROVED");
                request.addProperty("time_updated", Store.epochSeconds());
                request.addProperty("transaction_id", str(t, "transaction_id"));
            }
        }
        return Resp.json(201, obj("status", "success", "transaction_id", str(t, "transaction_id"),
                "partner_reference_number", str(t, "partner_ref_id"),
                "carrier_reference_number", "C" + mStore.randomHex(5), "send_attempt", "1"));
    }

    private boolean validAmount(Carrier carrier, String planId, String amount) {
        BigDecimal value;
        try {
            value = new BigDecimal(amount);
        } catch (RuntimeException e) {
            return false;
        }
        if (value.signum() <= 0) {
            return false;
        }
        for (String[] p : carrier.plans) {
            // The app sends top-up amounts in cents ("1000" for a plan priced "10").
            if ((planId == null || p[0].equalsIgnoreCase(planId)) && new BigDecimal(p[2]).movePointRight(2).compareTo(value) == 0) {
                return true;
            }
        }
        return false;
    }

    private Resp listTopups(Req r) {
        User u = requireUser(r);
        String role = r.query.get("role");
        String status = r.query.get("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : topupsOf(u)) {
            JsonObject view = topupView(t, u);
            if (matches(role, str(view, "role")) && matches(status, str(view, "status"))) {
                list.add(view);
            }
        }
        JsonObject o = new JsonObject();
        o.add("topup_transactions", Store.array(list));
        o.addProperty("total_items", list.size());
        return Resp.ok(o);
    }

    private Resp topupDetails(Req r) {
        User u = requireUser(r);
        for (JsonObject t : topupsOf(u)) {
            if (r.group(0).equals(str(t, "id")) || r.group(0).equals(str(t, "transaction_id"))) {
                return Resp.ok(topupView(t, u));
            }
        }
        throw new Failure(404, "PARTNER_SYSTEM_ERROR", "TRANSACTION_NOT_FOUND", "No top-up has this id.");
    }

    private List<JsonObject> topupsOf(User u) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (mStore) {
            for (JsonObject t : mStore.topups) {
                if (u.id.equals(str(t, "payer_id")) || u.phone.equals(phoneOf(t.get("instrument")))) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    /** The top-up as the viewer sees it, with its role: SELF_TOPUP, SENDER or RECEIVER. */
    private JsonObject topupView(JsonObject t, User viewer) {
        JsonObject v = t.deepCopy();
        boolean paid = viewer.id.equals(str(t, "payer_id"));
        boolean received = viewer.phone.equals(phoneOf(t.get("instrument")));
        v.addProperty("role", paid && received ? "SELF_TOPUP" : paid ? "SENDER" : "RECEIVER");
        v.remove("payer_id");
        v.remove("topup_token");
        v.remove("funding");
        return v;
    }

    // ---------------------------------------------------------------------------------- requests

    private Resp createRequest(Req r) {
        User requester = requireUser(r);
        JsonObject b = r.body();
        String senderPhone = phoneOf(b.get("sender"));
        // The app sends no instrument: the number to top up is the requester's own.
        JsonElement instrument = b.get("instrument");
        if (instrument == null || instrument.isJsonNull()) {
            JsonObject own = obj("type", "PHONE");
            own.add("phone_number", phoneNumber(requester.countryCode, requester.phone));
            instrument = own;
        }
        if (senderPhone.length() < 6 || mStore.carrierOfPhone(phoneOf(instrument)) == null) {
            throw new Failure(400, "VALIDATION_ERROR", "INVALID_REQUEST_DATA", "The sender or the number to top up is not valid.");
        }
        User sender = mStore.byPhone(senderPhone);
        if (senderPhone.equals(requester.phone)) {
            throw new Failure(403, "AUTHORIZATION_EXCEPTION", "INVALID_REQUESTER", "A request cannot be sent to oneself.");
        }
        if (sender != null && sender.underAge()) {
            throw new Failure(400, "TOPUP_USER_EXCEPTION", "ERROR_MESSAGE_REQUEST_TO_UNDER_AGE_USER",
                    "A request cannot be sent to an under-age user.");
        }
        String id = mStore.newId("REQ");
        JsonObject q = obj("id", id, "request_id", id, "status", "INITIATED", "message", str(b, "message"),
                "product_catalogue", str(b, "product_catalogue"), "time_created", Store.epochSeconds(), "time_updated", Store.epochSeconds());
        q.add("requester", party(requester));
        q.add("sender", sender != null ? party(sender) : b.get("sender"));
        q.add("instrument", instrument);
        q.add("topup_amount", b.get("topup_amount"));
        synchronized (mStore) {
            mStore.requests.add(q);
        }
        return Resp.status(201);
    }

    private Resp listRequests(Req r) {
        User u = requireUser(r);
        String role = r.query.get("role");
        String status = r.query.get("status");
        List<JsonObject> list = new ArrayList<>();
        synchronized (mStore) {
            for (JsonObject q : mStore.requests) {
                JsonObject view = requestView(q, u);
                if (view != null && matches(role, str(view, "role")) && matches(status, str(view, "status"))) {
                    list.add(view);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("topup_requests", Store.array(list));
        o.addProperty("total_items", list.size());
        return Resp.ok(o);
    }

    private Resp getRequest(Req r) {
        User u = requireUser(r);
        JsonObject q = findRequest(r.group(0));
        JsonObject view = q == null ? null : requestView(q, u);
        if (view == null) {
            throw new Failure(404, "VALIDATION_ERROR", "INVALID_RESOURCE_ID", "No request has this id.");
        }
        return Resp.ok(view);
    }

    /** Body: [{op: "replace", path: "/status", value: REMIND | REJECTED | CANCELLED}]. */
    private Resp patchRequest(Req r) {
        User u = requireUser(r);
        JsonObject q = findRequest(r.group(0));
        JsonObject view = q == null ? null : requestView(q, u);
        if (view == null) {
            throw new Failure(404, "VALIDATION_ERROR", "INVALID_RESOURCE_ID", "No request has this id.");
        }
        String value = find(r.json, "value");
        String role = str(view, "role");
        synchronized (mStore) {
            String status = str(q, "status");
            boolean open = "INITIATED".equals(status) || "REMIND".equals(status);
            if (value == null || !open) {
                throw new Failure(403, "AUTHORIZATION_EXCEPTION", "INVALID_OPERATION", "The request can no longer change.");
            }
            switch (value.toUpperCase(Locale.ROOT)) {
                case "REMIND":
                case "CANCELLED":
                    if (!"REQUESTER".equals(role)) {
                        throw new Failure(403, "AUTHORIZATION_EXCEPTION", "INVALID_REQUESTER", "Only the requester can do this.");
                    }
                    break;
                case "REJECTED":
                    if (!"APPROVER".equals(role)) {
                        throw new Failure(403, "AUTHORIZATION_EXCEPTION", "INVALID_APPROVER", "Only the approver can do this.");
                    }
                    break;
                default:
                    throw new Failure(403, "AUTHORIZATION_EXCEPTION", "INVALID_OPERATION", "Unknown status " + value);
            }
            q.addProperty("status", value.toUpperCase(Locale.ROOT));
            q.addProperty("time_updated", Store.epochSeconds());
        }
        return Resp.ok(obj("id", str(q, "id"), "request_id", str(q, "id"), "status", str(q, "status"),
                "time_updated", str(q, "time_updated")));
    }

    private JsonObject findRequest(String id) {
        synchronized (mStore) {
            for (JsonObject q : mStore.requests) {
                if (id.equals(str(q, "id"))) {
                    return q;
                }
            }
        }
        return null;
    }

    /** The request with the viewer's role (REQUESTER or APPROVER), or null if it isn't the viewer's. */
    private JsonObject requestView(JsonObject q, User viewer) {
        String role = viewer.phone.equals(phoneOf(q.get("requester"))) ? "REQUESTER"
                : viewer.phone.equals(phoneOf(q.get("sender"))) ? "APPROVER" : null;
        if (role == null) {
            return null;
        }
        JsonObject v = q.deepCopy();
        v.addProperty("role", role);
        return v;
    }

    // ---------------------------------------------------------------------------------- schedules

    private Resp createSchedule(Req r) {
        User u = requireUser(r);
        JsonObject b = r.body();
        if (mStore.carrierOfPhone(phoneOf(b.get("instrument"))) == null || str(b, "start_date") == null) {
            throw new Failure(400, "VALIDATION_ERROR", "INVALID_REQUEST_DATA", "The number or the start date is not valid.");
        }
        JsonObject s = b.deepCopy();
        String id = mStore.newId("SCH");
        s.addProperty("schedule_id", id);
        s.addProperty("status", "ACTIVE");
        s.addProperty("owner_id", u.id);
        s.addProperty("time_created", Store.epochSeconds());
        s.addProperty("time_updated", Store.epochSeconds());
        synchronized (mStore) {
            mStore.schedules.add(s);
        }
        return Resp.status(201);
    }

    private Resp listSchedules(Req r) {
        User u = requireUser(r);
        List<JsonObject> list = new ArrayList<>();
        synchronized (mStore) {
            for (JsonObject s : mStore.schedules) {
                if (u.id.equals(str(s, "owner_id")) && matches(r.query.get("status"), str(s, "status"))) {
                    list.add(scheduleView(s));
                }
            }
        }
        int size = parse(r.query.get("page_size"), 20);
        int page = Math.max(1, parse(r.query.get("page"), 1));
        List<JsonObject> pageItems = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        JsonObject o = new JsonObject();
        o.add("topup_schedules", Store.array(pageItems));
        o.addProperty("total_items", list.size());
        o.addProperty("total_pages", (list.size() + size - 1) / size);
        return Resp.ok(o);
    }

    private Resp getSchedule(Req r) {
        return Resp.ok(scheduleView(schedule(r, requireUser(r))));
    }

    private static JsonObject scheduleView(JsonObject s) {
        JsonObject v = s.deepCopy();
        v.remove("owner_id");
        return v;
    }

    private Resp patchSchedule(Req r) {
        JsonObject s = schedule(r, requireUser(r));
        String value = find(r.json, "value");
        if (value == null) {
            throw new Failure(400, "VALIDATION_ERROR", "INVALID_REQUEST_DATA", "A status value is required.");
        }
        synchronized (mStore) {
            s.addProperty("status", value.toUpperCase(Locale.ROOT));
            s.addProperty("time_updated", Store.epochSeconds());
        }
        JsonObject o = scheduleView(s);
        o.addProperty("request_id", str(s, "schedule_id"));
        return Resp.ok(o);
    }

    private JsonObject schedule(Req r, User u) {
        synchronized (mStore) {
            for (JsonObject s : mStore.schedules) {
                if (r.group(0).equals(str(s, "schedule_id")) && u.id.equals(str(s, "owner_id"))) {
                    return s;
                }
            }
        }
        throw new Failure(404, "VALIDATION_ERROR", "INVALID_RESOURCE_ID", "No schedule has this id.");
    }

    // ---------------------------------------------------------------------------------- helpers

    /** A person as the top-up records carry them: phone_number and name. */
    private static JsonObject party(User u) {
        JsonObject p = new JsonObject();
        p.add("phone_number", phoneNumber(u.countryCode, u.phone));
        p.add("name", obj("given_name", u.givenName, "surname", u.surname));
        p.addProperty("email", u.email);
        return p;
    }

    static String phoneOf(JsonElement party) {
        String n = find(party, "national_number", "phone_number", "phone");
        String d = Store.digits(n);
        return d.startsWith("39") && d.length() > 10 ? d.substring(2) : d;
    }

    private static String amountOf(JsonObject holder) {
        String v = find(holder.get("topup_amount"), "value", "amount");
        return v == null ? "0" : v;
    }

    private static boolean matches(String filter, String value) {
        if (filter == null || filter.isEmpty() || "BOTH".equalsIgnoreCase(filter) || "ALL".equalsIgnoreCase(filter)) {
            return true;
        }
        for (String f : filter.split(",")) {
            if (f.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A JSON object of key/value string pairs (null values are left out). */
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.addProperty(kv[i], kv[i + 1]);
            }
        }
        return o;
    }
}
