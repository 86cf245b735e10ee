// Stand-in for the app's backend: the in-memory state, seeded from seed.json; every handler works under its lock.
package stubserver;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Store {

    static final class User {
        long id;
        String serial, token, username, avatar, birthday, countryName, countryCode, countryFlag, biography;
        String video, coverUrl, clientVersion;
        int gender;
        boolean anchor;
        long price, diamond;
        int language, region;
        boolean newVip;
        long newVipExpiryTime;
        String nativeLang, nativeLangName, nativeLangCode, translateIncomingMessageLang, translateIncomingMessageLangName;
        boolean isReminder;
        int reminderFrequency;
        String pan, pushToken;
        boolean onlineStatus, background, logUploadRequested, birthdayChanged;
        int availableStatus = 30;
        long offlineTime, lastSeen;
        List<String> tags = new ArrayList<>();
        List<String> albums = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        int robotVideos, messagesToAnchors;
        /** The user's time zone and usual online hours (equal hours: all day), as the seed gives them. */
        String timeZone = "UTC", onlineStartTime = "00:00", onlineEndTime = "00:00";
    }

    static final class Account {
        int provider;
        String providerId, idToken;
    }

    static final class Msg {
        String id;
        long from, to;
        int type;
        String content, serverSavePath, translation;
        long createdTime;
        boolean read, recalled, isRobot;
        final List<Long> hiddenFor = new ArrayList<>();
    }

    static final class Call {
        String roomNumber, chatRecordId, status = "dialing", statusCode = "";
        long caller, callee, price, created, start, end;
        boolean dialogOpened;
        int minutesCharged, score;
        String tagIds;
        Msg resultMessage;
    }

    static final class Entry {
        String id, remark, type;
        long userId, amount, balance, createdTime, counterparty;
        int direction;
    }

    static final class FriendRequest {
        String applyId, state = "pending";
        long from, to, createdTime;
    }

    static final class Upload {
        long owner;
        int target;
        String name;
        byte[] bytes;
    }

    static final long CUSTOMER_SERVICE = 9081;
    /** The sender of system notices (the app files user 0's messages under its notifications). */
    static final long SYSTEM = 0;
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    final Gson gson = new Gson();
    final JsonObject seed;
    final JsonObject config;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> providerTokens = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    /** Relations "kind:from:to" -> time (f follow, F friend, b block, r online remind, h said hi, l like). */
    final Map<String, Long> relations = new HashMap<>();
    /** "from:to" -> mute-until time and alias. */
    final Map<String, Long> mutes = new HashMap<>();
    final Map<String, String> aliases = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    /** "owner:other" -> time before which the owner's conversation with other is removed. */
    final Map<String, Long> removedConversations = new HashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<FriendRequest> friendRequests = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<Long, String> backups = new HashMap<>();
    final Map<Long, List<Long>> sayHiLists = new HashMap<>();
    final Map<Long, Long> sayHiDone = new HashMap<>();
    final List<String> paidPurchases = new ArrayList<>();
    final List<String> consumedPurchases = new ArrayList<>();
    /** Append-only sinks: events, errors, reports, feedback, call results, device infos. */
    final Map<String, List<Map<String, String>>> sinks = new HashMap<>();
    private long sequence = 100000;
    final String baseUrl;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = (JsonObject) absolute(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        config = seed.getAsJsonObject("config");
        for (JsonElement element : seed.getAsJsonArray("users")) {
            User user = gson.fromJson(element, User.class);
            users.put(user.id, user);
            for (Account account : user.accounts) providerTokens.put(account.idToken, user.id);
        }
        for (JsonElement name : seed.getAsJsonArray("placeholderFiles")) {
            Upload file = new Upload();
            file.name = name.getAsString().substring(baseUrl.length() + 6);
            file.bytes = PLACEHOLDER_PNG;
            uploads.put(file.name, file);
        }
        for (JsonElement effect : seed.getAsJsonArray("aiyaEffects")) { // an effect package: its folder with its meta.json
            String url = effect.getAsJsonObject().get("url").getAsString();
            if (!url.startsWith(baseUrl)) continue;
            Upload file = new Upload();
            file.name = url.substring(baseUrl.length() + 6);
            file.bytes = zip(effect.getAsJsonObject().get("name").getAsString() + "/meta.json", "{}");
            uploads.put(file.name, file);
        }
    }

    private static byte[] zip(String name, String text) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The seed names its files relatively ("files/a.png"); the app gets them as urls on this server. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) entry.setValue(absolute(entry.getValue()));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, absolute(array.get(i)));
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl + element.getAsString());
        }
        return element;
    }

    String nextId() {
        return String.valueOf(++sequence);
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String url(String value) {
        return value == null || !value.startsWith("files/") ? value : baseUrl + value;
    }

    User userByToken(String token) {
        for (User user : users.values()) {
            if (token.equals(user.token)) return user;
        }
        return null;
    }

    User user(long id) {
        User user = users.get(id);
        if (user == null) throw new Req.ApiError(404, "user not found");
        return user;
    }

    User user(String id) {
        try {
            return user(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            throw new Req.ApiError(404, "user not found");
        }
    }

    int cfg(String name) {
        return config.get(name).getAsInt();
    }

    String cfgText(String name) {
        return config.get(name).getAsString();
    }

    // relations

    boolean rel(String kind, long from, long to) {
        return relations.containsKey(kind + ":" + from + ":" + to);
    }

    void setRel(String kind, long from, long to, boolean on) {
        if (on) relations.putIfAbsent(kind + ":" + from + ":" + to, System.currentTimeMillis());
        else relations.remove(kind + ":" + from + ":" + to);
    }

    /** The users that {@code from} holds relation {@code kind} with, oldest first. */
    List<Long> related(String kind, long from) {
        List<Map.Entry<String, Long>> found = new ArrayList<>();
        String prefix = kind + ":" + from + ":";
        for (Map.Entry<String, Long> entry : relations.entrySet()) {
            if (entry.getKey().startsWith(prefix)) found.add(entry);
        }
        found.sort(Map.Entry.comparingByValue());
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<String, Long> entry : found) ids.add(Long.parseLong(entry.getKey().substring(prefix.length())));
        return ids;
    }

    /** Users that hold relation {@code kind} towards {@code to}. */
    List<Long> relatedTo(String kind, long to) {
        List<Long> ids = new ArrayList<>();
        for (String key : relations.keySet()) {
            String[] parts = key.split(":");
            if (parts[0].equals(kind) && parts[2].equals(String.valueOf(to))) ids.add(Long.parseLong(parts[1]));
        }
        return ids;
    }

    boolean friends(long a, long b) {
        return rel("F", a, b);
    }

    void setFriends(long a, long b, boolean on) {
        setRel("F", a, b, on);
        setRel("F", b, a, on);
    }

    boolean blocked(long a, long b) {
        return rel("b", a, b) || rel("b", b, a);
    }

    // presence

    boolean online(User user) {
        return user.onlineStatus || System.currentTimeMillis() - user.lastSeen < 60000;
    }

    boolean inCall(long userId) {
        for (Call call : calls.values()) {
            if ("connected".equals(call.status) && call.end == 0 && (call.caller == userId || call.callee == userId)) return true;
        }
        return false;
    }

    /** Percent of the calls to this user that were answered; 100 before any call. */
    long answerRate(User user) {
        long received = 0, answered = 0;
        for (Call call : calls.values()) {
            if (call.callee != user.id) continue;
            received++;
            if (call.start > 0) answered++;
        }
        return received == 0 ? 100 : answered * 100 / received;
    }

    /** Minutes this user spent in finished calls, either side. */
    long callMinutes(User user) {
        long millis = 0;
        for (Call call : calls.values()) {
            if ((call.caller == user.id || call.callee == user.id) && call.start > 0 && call.end > call.start) millis += call.end - call.start;
        }
        return millis / 60000;
    }

    int availableStatus(User user) {
        if (!online(user)) return 30;
        if (inCall(user.id)) return 20;
        return user.availableStatus == 30 ? 10 : user.availableStatus;
    }

    // coins

    /** Every balance change goes through the ledger; a debit larger than the balance answers 4001. */
    Entry change(User user, long amount, String type, String remark, long counterparty) {
        if (amount < 0 && user.diamond < -amount) throw new Req.ApiError(4001, "insufficient coins");
        user.diamond += amount;
        Entry entry = new Entry();
        entry.id = nextId();
        entry.userId = user.id;
        entry.amount = Math.abs(amount);
        entry.direction = amount < 0 ? 20 : 10;
        entry.type = type;
        entry.remark = remark;
        entry.createdTime = System.currentTimeMillis();
        entry.balance = user.diamond;
        entry.counterparty = counterparty;
        ledger.add(entry);
        return entry;
    }

    // messages

    Msg addMessage(long from, long to, int type, String content) {
        Msg msg = new Msg();
        msg.id = nextId();
        msg.from = from;
        msg.to = to;
        msg.type = type;
        msg.content = content;
        msg.createdTime = System.currentTimeMillis();
        messages.add(msg);
        return msg;
    }

    Msg message(String id) {
        Msg msg = findMessage(id);
        if (msg == null) throw new Req.ApiError(404, "message not found");
        return msg;
    }

    Msg findMessage(String id) {
        for (Msg msg : messages) {
            if (msg.id.equals(id.trim())) return msg;
        }
        return null;
    }

    boolean hasSent(long from, long to) {
        for (Msg msg : messages) {
            if (msg.from == from && msg.to == to) return true;
        }
        return false;
    }

    void sink(String name, Map<String, String> record) {
        record.put("time", String.valueOf(System.currentTimeMillis()));
        sinks.computeIfAbsent(name, key -> new ArrayList<>()).add(record);
    }

    static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
        if (pageSize <= 0) pageSize = 20;
        int from = Math.max(pageNumber - 1, 0) * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
