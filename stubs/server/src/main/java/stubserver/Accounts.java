// Stand-in for the app's backend: sign-in, registration, OTP, tokens and the account's own settings.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Accounts are keyed by the provider token the sign-in stand-ins hand back (the app's idToken). A token of the
 * form {@code google:<id>}, {@code facebook:<id>} or {@code phone:<number>} names its provider (10, 20, 60 in
 * 1019); any other string counts as Google. 3 hands back {@code phone:<number>} as the custom token. The server's
 * own SMS reaches the areas of 12 only; for another area code 2 answers 120 (use the other SMS route).
 */
final class Accounts extends StubServer.Area {

    /**
     * Draws the six-digit OTP codes in sendOtp.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Next id register tries; it starts at 20001, only moves upward and skips ids already present
     * in store.users.
     */
    private long nextUserId = 20001;

    Accounts(StubServer server) {
        super(server);
    }

    /**
     * Each handler takes the parsed request and returns the response data, or null when there is
     * none; a failure is reported by throwing Req.ApiError with its code.
     */
    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("1001", this::login);
        routes.put("1002", this::register);
        // Sign-out clears the session token, so the next login mints a new one, and marks the user
        // offline.
        routes.put("1003", r -> {
            r.me().token = null;
            r.me().onlineStatus = false;
            return null;
        });
        // Returns the login result for the current session without touching its token.
        routes.put("1004", r -> views.loginResult(r.me()));
        routes.put("2", this::sendOtp);
        routes.put("3", this::verifyOtp);
        routes.put("1020", this::bind);
        // For example, a bound token "facebook:42" is listed as provider 20 with providerId "42".
        routes.put("1019", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Account account : r.me().accounts) {
                list.add(Views.map("provider", account.provider, "providerId", account.providerId));
            }
            return Views.map("bindList", list);
        });
        routes.put("1024", this::updateProfile);
        routes.put("1023", r -> {
            r.me().pan = r.str("panNumber");
            return null;
        });
        // offlineTime is stamped only when the app goes to the background. The log-upload flag is
        // read and then cleared, so a request for logs is reported once.
        routes.put("1015", r -> {
            Store.User me = r.me();
            me.onlineStatus = r.bool("front");
            me.background = !me.onlineStatus;
            if (me.background) me.offlineTime = System.currentTimeMillis();
            boolean uploadLogs = me.logUploadRequested;
            me.logUploadRequested = false;
            return Views.map("isOpenedUploadLogTask", uploadLogs, "checkCameraWhenAcceptCall", false);
        });
        // A missing frequency is stored as 0.
        routes.put("1021", r -> {
            r.me().isReminder = r.bool("isReminder");
            r.me().reminderFrequency = r.integer("frequency", 0);
            return null;
        });
        routes.put("1014", this::setLanguage);
        // Each call replaces the stored push token.
        routes.put("14", r -> {
            r.me().pushToken = r.str("registrationToken");
            return null;
        });
    }

    /**
     * Looks the user up by the exact idToken string; an unknown token answers 1000 so the client
     * goes on to register. An existing token is kept, so repeated logins share one session until
     * sign-out clears it.
     */
    private Object login(Req r) {
        Long id = store.providerTokens.get(r.str("idToken"));
        if (id == null) throw new Req.ApiError(1000, "needs registration");
        Store.User user = store.user(id);
        if (user.token == null) user.token = store.newToken();
        return views.loginResult(user);
    }

    /**
     * A token that is already bound falls through to login, so registering twice never makes a
     * second user.
     */
    private Object register(Req r) {
        String idToken = r.str("idToken");
        if (idToken.isEmpty()) throw new Req.ApiError(400, "idToken missing");
        if (store.providerTokens.containsKey(idToken)) return login(r);
        Store.User user = new Store.User();
        user.id = nextUserId++;
        while (store.users.containsKey(user.id)) user.id = nextUserId++;
        // The serial is the decimal id, for example 20001 gives "20001".
        user.serial = String.valueOf(user.id);
        user.username = r.str("username");
        user.avatar = r.str("avatar");
        // Gender is 5 when the request leaves it out.
        user.gender = r.integer("gender", 5);
        user.birthday = r.str("birthday");
        user.countryName = store.cfgText("defaultCountry");
        user.token = store.newToken();
        user.onlineStatus = true;
        // The languages are applied before the user is stored or bound. A default missing from the
        // seed throws 400 and leaves no user or token mapping behind, though the id is used up.
        applyLanguage(user, "nativeLang", store.cfgText("defaultLanguage"));
        applyLanguage(user, "translateIncomingMessageLang", store.cfgText("defaultLanguage"));
        store.users.put(user.id, user);
        addAccount(user, idToken);
        // The welcome bonus is credited only once the user is stored and bound.
        store.change(user, store.cfg("registerBonus"), "register", "Welcome bonus", 0);
        return views.loginResult(user);
    }

    /**
     * Binds idToken to the user and indexes it in providerTokens so that login and bind find the
     * owner.
     */
    private void addAccount(Store.User user, String idToken) {
        Store.Account account = new Store.Account();
        int colon = idToken.indexOf(':');
        // The provider is the text before the first colon. "facebook" or "20" gives 20, "phone" or
        // "60" gives 60, and anything else, including a token with no colon, gives 10.
        String provider = colon < 0 ? "" : idToken.substring(0, colon);
        account.provider = provider.equals("facebook") || provider.equals("20") ? 20
                : provider.equals("phone") || provider.equals("60") ? 60 : 10;
        // With no colon, colon + 1 is 0, so "abc" keeps the whole token as its providerId.
        account.providerId = idToken.substring(colon + 1);
        account.idToken = idToken;
        user.accounts.add(account);
        store.providerTokens.put(idToken, user.id);
    }

    /**
     * The area code must equal a seeded areaCodes code exactly. A new request replaces any earlier
     * code for the phone, and the code is printed to the server console.
     */
    private Object sendOtp(Req r) {
        String phone = r.str("phoneNumber");
        if (phone.isEmpty()) throw new Req.ApiError(400, "phone number missing");
        String area = r.str("phoneNumberAreaCode");
        boolean served = false;
        for (JsonElement element : store.seed.getAsJsonArray("areaCodes")) {
            served |= element.getAsJsonObject().get("code").getAsString().equals(area);
        }
        if (!served) throw new Req.ApiError(120, "no SMS route to +" + area + " here, use the other one");
        // The code is zero-padded, so a draw of 4821 gives "004821".
        String code = String.format("%06d", random.nextInt(1000000));
        store.otps.put(phone, code);
        System.out.println("stub server: OTP for " + phone + " is " + code);
        return null;
    }

    /**
     * The submitted otp is trimmed before it is compared. A code is removed only on success, so it
     * works once, while a wrong guess leaves it in place. The custom token "phone:<number>" later
     * binds as provider 60.
     */
    private Object verifyOtp(Req r) {
        String phone = r.str("phoneNumber");
        String code = store.otps.get(phone);
        if (code == null || !code.equals(r.str("otp").trim())) throw new Req.ApiError(1005, "wrong verification code");
        store.otps.remove(phone);
        return Views.map("customToken", "phone:" + phone);
    }

    /**
     * A token owned by another user answers 1021. A token the caller already owns is a no-op, and
     * an unbound token is added.
     */
    private Object bind(Req r) {
        String idToken = r.str("idToken");
        Long owner = store.providerTokens.get(idToken);
        if (owner != null && owner != r.me().id) throw new Req.ApiError(1021, "this account is bound to another user");
        if (owner == null) addAccount(r.me(), idToken);
        return null;
    }

    /**
     * An empty field leaves its value unchanged. birthdayChanged turns true only when the birthday
     * really differs and then stays true. The response echoes only the fields that were sent and
     * gives null for the rest.
     */
    private Object updateProfile(Req r) {
        Store.User me = r.me();
        String avatar = r.str("avatar"), username = r.str("username"), birthday = r.str("birthday");
        if (!avatar.isEmpty()) me.avatar = avatar;
        if (!username.isEmpty()) me.username = username;
        if (!birthday.isEmpty()) {
            me.birthdayChanged |= !birthday.equals(me.birthday);
            me.birthday = birthday;
        }
        return Views.map("avatar", avatar.isEmpty() ? null : avatar, "username", username.isEmpty() ? null : username,
                "birthday", birthday.isEmpty() ? null : birthday);
    }

    /**
     * Only the keys present in the request are applied. If the native language succeeds and the
     * translate language is unknown, the native change still stands when the 400 is thrown.
     */
    private Object setLanguage(Req r) {
        Store.User me = r.me();
        if (r.fields.containsKey("nativeLang")) applyLanguage(me, "nativeLang", r.str("nativeLang"));
        if (r.fields.containsKey("translateIncomingMessageLang")) {
            applyLanguage(me, "translateIncomingMessageLang", r.str("translateIncomingMessageLang"));
        }
        return null;
    }

    /**
     * Any value of which other than "nativeLang" sets the translate fields, which carry no
     * language code. lang is stored as given, so it may be a langCode.
     */
    private void applyLanguage(Store.User user, String which, String lang) {
        JsonObject found = language(store, lang);
        if (found == null) throw new Req.ApiError(400, "unknown language " + lang);
        if (which.equals("nativeLang")) {
            user.nativeLang = lang;
            user.nativeLangName = found.get("langName").getAsString();
            user.nativeLangCode = found.get("langCode").getAsString();
        } else {
            user.translateIncomingMessageLang = lang;
            user.translateIncomingMessageLangName = found.get("langName").getAsString();
        }
    }

    /** The seeded TranslateLanguage whose lang or langCode is {@code lang}, or null. */
    static JsonObject language(Store store, String lang) {
        // The seed is scanned in order and the first entry whose lang or langCode matches wins.
        for (JsonElement element : store.seed.getAsJsonArray("translateLanguages")) {
            JsonObject language = element.getAsJsonObject();
            if (language.get("lang").getAsString().equals(lang) || language.get("langCode").getAsString().equals(lang)) {
                return language;
            }
        }
        return null;
    }
}
