// Stand-in server state (stubs/server): users, tokens, one-time codes, cards, bank accounts, top-ups,
// top-up requests and schedules, notification settings, carriers and plans; all in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {

    /** Lifetime of the tokens handed out, in seconds. */
    static final long TOKEN_SECONDS = 3600;

    /**
     * Unlike the real services, all state lives only in memory. It is rebuilt from the seed file
     * at each start, so nothing persists between runs.
     */
    final List<User> users = new ArrayList<>();
    final List<Carrier> carriers = new ArrayList<>();
    final Map<String, Session> tokens = new LinkedHashMap<>();
    final Map<String, Otp> otps = new LinkedHashMap<>();
    final List<JsonObject> topups = new ArrayList<>();
    final List<JsonObject> requests = new ArrayList<>();
    final List<JsonObject> schedules = new ArrayList<>();
    /** Device settings of v1/customer/devices/{id}/settings/, by device id. */
    final Map<String, JsonObject> deviceSettings = new LinkedHashMap<>();
    /** Push subscriptions of the library, by device id. */
    final Map<String, JsonObject> pushSubscriptions = new LinkedHashMap<>();
    final List<String> trackingEvents = new ArrayList<>();
    final int minVersion;
    final String currency;

    private final AtomicInteger mIds = new AtomicInteger(1000);
    private final SecureRandom mRandom = new SecureRandom();

    private Store(int minVersion, String currency) {
        this.minVersion = minVersion;
        this.currency = currency;
    }

    static Store seeded(File seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Store store = new Store(seed.get("minVersion").getAsInt(), seed.get("currency").getAsString());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = store.addUser(str(u, "countryCode"), str(u, "phone"));
            user.email = str(u, "email");
            user.password = str(u, "password");
            user.pin = str(u, "pin");
            user.givenName = str(u, "givenName");
            user.surname = str(u, "surname");
            user.birthDate = str(u, "birthDate");
            user.twoFactor = u.has("twoFactor") && u.get("twoFactor").getAsBoolean();
            user.address = u.has("address") ? u.getAsJsonObject("address") : null;
            user.balance = u.has("balance") ? new java.math.BigDecimal(str(u, "balance")) : java.math.BigDecimal.ZERO;
            if (u.has("cards")) {
                for (JsonElement c : u.getAsJsonArray("cards")) {
                    JsonObject card = c.getAsJsonObject();
                    user.cards.add(LibraryApi.card(store.newId("CC"), user, str(card, "type"), str(card, "number"),
                            card.get("expirationMonth").getAsInt(), card.get("expirationYear").getAsInt()));
                }
            }
            if (u.has("banks")) {
                for (JsonElement b : u.getAsJsonArray("banks")) {
                    JsonObject bank = b.getAsJsonObject();
                    JsonObject account = LibraryApi.bankAccount(store.newId("BA"), str(bank, "iban"), null,
                            str(bank, "accountType"), store.currency);
                    account.addProperty("confirmed", bank.has("confirmed") && bank.get("confirmed").getAsBoolean());
                    user.banks.add(account);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("carriers")) {
            JsonObject c = e.getAsJsonObject();
            Carrier carrier = new Carrier(str(c, "id"), str(c, "name"));
            for (JsonElement p : c.getAsJsonArray("prefixes")) {
                carrier.prefixes.add(p.getAsString());
            }
            for (JsonElement p : c.getAsJsonArray("plans")) {
                JsonObject plan = p.getAsJsonObject();
                carrier.plans.add(new String[]{str(plan, "id"), str(plan, "name"), str(plan, "price")});
            }
            store.carriers.add(carrier);
        }
        return store;
    }

    // ---------------------------------------------------------------------------------- users

    /** A user with a phone; also how a sign-up or an under-18 top-up user comes in. */
    synchronized User addUser(String countryCode, String phone) {
        User user = new User();
        user.id = newId("U");
        user.countryCode = countryCode == null || countryCode.isEmpty() ? "39" : countryCode;
        user.phone = phone;
        user.epn = "EPN-" + user.id;
        user.pepn = "PEPN-" + user.id;
        users.add(user);
        return user;
    }

    synchronized User byPhone(String phone) {
        String digits = digits(phone);
        if (digits.isEmpty()) {
            return null;
        }
        for (User u : users) {
            String full = u.countryCode + u.phone;
            if (digits.equals(u.phone) || digits.equals(full)) {
                return u;
            }
        }
        return null;
    }

    synchronized User byEmail(String email) {
        for (User u : users) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    synchronized User byEpn(String epn) {
        for (User u : users) {
            if (epn != null && (epn.equals(u.epn) || epn.equals(u.pepn))) {
                return u;
            }
        }
        return null;
    }

    synchronized User byId(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------- tokens

    synchronized Session issue(String kind, User user, String tier) {
        Session s = new Session();
        s.token = kind.substring(0, 1).toUpperCase(Locale.ROOT) + "21AA" + randomHex(24);
        s.kind = kind;
        s.user = user;
        s.tier = tier;
        s.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        tokens.put(s.token, s);
        return s;
    }

    /** The live session of a token, or null if unknown, revoked or expired. */
    synchronized Session session(String token) {
        Session s = token == null ? null : tokens.get(token);
        return s != null && s.expiresAt > System.currentTimeMillis() ? s : null;
    }

    synchronized void revokeAll(User user) {
        tokens.values().removeIf(s -> s.user == user);
    }

    // ---------------------------------------------------------------------------------- one-time codes

    synchronized Otp newOtp(String countryCode, String phone) {
        Otp otp = new Otp();
        otp.id = newId("OTP");
        otp.countryCode = countryCode;
        otp.phone = digits(phone);
        otp.code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1_000_000));
        otps.put(otp.id, otp);
        // The real service delivers the code by SMS. Here it is only kept in memory and printed to
        // standard error, where lastCode and lastCodeFor read it back.
        System.err.println("[stand-in] one-time code for +" + countryCode + " " + otp.phone + ": " + otp.code);
        return otp;
    }

    /** The code last sent to a phone (what the user would read in the SMS), for tests and the driver. */
    synchronized String lastCodeFor(String phone) {
        String digits = digits(phone);
        String code = null;
        for (Otp o : otps.values()) {
            if (o.phone.equals(digits) || (o.countryCode + o.phone).equals(digits)) {
                code = o.code;
            }
        }
        return code;
    }

    /** The last code sent to any phone. */
    synchronized String lastCode() {
        String code = null;
        for (Otp o : otps.values()) {
            code = o.code;
        }
        return code;
    }

    // ---------------------------------------------------------------------------------- carriers

    Carrier carrier(String id) {
        for (Carrier c : carriers) {
            if (c.id.equalsIgnoreCase(id)) {
                return c;
            }
        }
        return null;
    }

    /** The carrier of an Italian mobile number by its prefix, or null for a number no carrier serves. */
    Carrier carrierOfPhone(String phone) {
        String d = digits(phone);
        if (d.startsWith("39") && d.length() > 10) {
            d = d.substring(2);
        }
        for (Carrier c : carriers) {
            for (String p : c.prefixes) {
                if (d.startsWith(p)) {
                    return c;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------- helpers

    String newId(String prefix) {
        return prefix + "-" + mIds.incrementAndGet();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String now() {
        return iso(new Date());
    }

    /** A time as the top-up API writes it: epoch seconds (the app reads Long.valueOf(...) * 1000). */
    static String epochSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first string value found under any of the keys, searching nested objects depth-first. */
    static String find(JsonElement e, String... keys) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : keys) {
                if (o.has(k) && o.get(k).isJsonPrimitive()) {
                    return o.get(k).getAsString();
                }
            }
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                String v = find(entry.getValue(), keys);
                if (v != null) {
                    return v;
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                String v = find(x, keys);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** phone_number as the top-up API writes it: {country_code, national_number}. */
    static JsonObject phoneNumber(String countryCode, String national) {
        JsonObject p = new JsonObject();
        p.addProperty("country_code", countryCode);
        p.addProperty("national_number", national);
        return p;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    // ---------------------------------------------------------------------------------- records

    static final class User {
        String id;
        String email;
        String password;
        String pin;
        String countryCode;
        String phone;
        String givenName;
        String surname;
        String birthDate;
        boolean twoFactor;
        JsonObject address;
        String epn;
        String pepn;
        /** The profile photo as the profile carries it (url, width, height) and the image it names. */
        JsonObject photo;
        byte[] photoData;
        /** The preferred funding instruments (ids) for paying online and in store. */
        String preferredOnlineId;
        String preferredOfflineId;
        /** The PayPal balance in the store's currency (euros, not cents); none for a user the seed gives none. */
        java.math.BigDecimal balance = java.math.BigDecimal.ZERO;
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> banks = new ArrayList<>();
        final List<JsonObject> emails = new ArrayList<>();
        final List<JsonObject> phones = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();

        /**
         * An under-age top-up user: one without a PayPal account (those are adults' only) whose birth
         * date (yyyy-MM-dd...) is less than 18 years ago.
         */
        boolean underAge() {
            if (password != null || birthDate == null || !birthDate.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                return false;
            }
            return java.time.LocalDate.parse(birthDate.substring(0, 10)).plusYears(18).isAfter(java.time.LocalDate.now());
        }
    }

    static final class Session {
        String token;
        String kind;
        String tier;
        User user;
        long expiresAt;
    }

    static final class Otp {
        String id;
        String countryCode;
        String phone;
        String code;
        int failures;
        boolean confirmed;
    }

    static final class Carrier {
        final String id;
        final String name;
        final List<String> prefixes = new ArrayList<>();
        /** {identifier, name, price}. */
        final List<String[]> plans = new ArrayList<>();

        Carrier(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
