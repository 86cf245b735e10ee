// Stand-in for the app's backend: the JSON shapes of the app's beans (users, account, messages), by their field names.
package stubserver;

import java.time.LocalDateTime;
import java.time.Year;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;

final class Views {

    private static final Pattern YEAR = Pattern.compile("(19|20)\\d\\d");
    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** A paged list under the given bean name: {name: {list: [...], totalRow: n}}. */
    static Map<String, Object> page(String name, List<?> all, Req r) {
        List<?> list = Store.page(all, r.integer("pageNumber", 1), r.integer("pageSize", 20));
        return map(name, map("list", list, "totalRow", all.size()));
    }

    String avatar(Store.User user) {
        return store.url(user.avatar == null || user.avatar.isEmpty() ? store.cfgText("defaultAvatar") : user.avatar);
    }

    /** BaseUser: userId, avatar, username. */
    Map<String, Object> baseUser(Store.User user) {
        return map("userId", String.valueOf(user.id), "avatar", avatar(user), "username", user.username);
    }

    /** BaseUserInfo: BaseUser plus profile and presence. */
    Map<String, Object> baseUserInfo(Store.User user) {
        Map<String, Object> map = baseUser(user);
        map.put("serial", user.serial);
        map.put("gender", user.gender);
        map.put("age", age(user.birthday));
        map.put("biography", user.biography);
        map.put("countryName", user.countryName);
        map.put("countryFlag", store.url(user.countryFlag));
        map.put("clientVersion", user.clientVersion);
        map.put("newVip", vip(user));
        map.put("availableStatus", store.availableStatus(user));
        map.put("onlineStatus", store.online(user));
        return map;
    }

    /** HomeAnchor: BaseUserInfo plus grandPrice, coverUrl and video. */
    Map<String, Object> homeAnchor(Store.User user) {
        Map<String, Object> map = baseUserInfo(user);
        map.put("grandPrice", String.valueOf(user.price));
        map.put("coverUrl", store.url(user.coverUrl));
        map.put("video", store.url(user.video));
        return map;
    }

    /** UserDetail as {@code viewer} sees {@code user}. */
    Map<String, Object> userDetail(Store.User user, Store.User viewer) {
        Map<String, Object> map = homeAnchor(user);
        long viewerId = viewer == null ? 0 : viewer.id;
        String pair = viewerId + ":" + user.id;
        Long mutedUntil = store.mutes.get(pair);
        boolean muted = mutedUntil != null && mutedUntil > System.currentTimeMillis();
        List<Object> tags = new ArrayList<>();
        for (String tagId : user.tags) {
            for (JsonElement tag : store.seed.getAsJsonArray("evaluationTags")) {
                if (tag.getAsJsonObject().get("id").getAsString().equals(tagId)) {
                    tags.add(map("name", tag.getAsJsonObject().get("name").getAsString(), "totalCount", 1));
                }
            }
        }
        List<Object> albums = new ArrayList<>();
        for (String album : user.albums) albums.add(map("url", store.url(album)));
        map.put("imOnlineStatus", System.currentTimeMillis() - user.lastSeen < 60000 ? 10 : 0);
        map.put("userAlias", store.aliases.get(pair));
        map.put("isFriend", store.friends(viewerId, user.id));
        map.put("isFreeToMe", user.price == 0);
        map.put("isBackground", user.background);
        map.put("isStranger", !store.friends(viewerId, user.id) && !store.hasSent(viewerId, user.id));
        map.put("enabledOnlineRemind", store.rel("r", viewerId, user.id));
        map.put("muteVideoCallList", store.seed.get("muteVideoCallList"));
        map.put("mutedVideoCall", muted);
        map.put("mutedVideoCallTimeMilli", muted ? mutedUntil : 0L);
        map.put("voiceTranslateLangCode", user.nativeLangCode);
        map.put("voiceTranslateLangName", user.nativeLangName);
        map.put("giftList", store.seed.get("gifts"));
        map.put("videoUrl", store.url(user.video));
        map.put("videoList", user.video == null ? List.of() : List.of(map("videoUrl", store.url(user.video), "videoId", "v" + user.id)));
        map.put("userTagList", tags);
        map.put("albumList", albums);
        map.put("grandTotal", String.valueOf(store.callMinutes(user)));
        map.put("connectionProbability", String.valueOf(store.answerRate(user)));
        map.put("onlineStartTime", user.onlineStartTime);
        map.put("onlineEndTime", user.onlineEndTime);
        map.put("userLocalDate", LocalDateTime.now(ZoneId.of(user.timeZone)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        map.put("offlineTime", user.offlineTime);
        map.put("hasChatGood", store.rel("l", viewerId, user.id));
        map.put("isSayHi", store.rel("h", viewerId, user.id));
        return map;
    }

    /**
     * DbAccount: the signed-in user's own record, token included. genderChangeable opens the app's birthday editor: a
     * registered user (one who signs in with an account) may change the birthday once (1024).
     */
    Map<String, Object> account(Store.User user) {
        return map("id", user.id, "serial", user.serial, "token", user.token, "avatar", avatar(user),
                "gender", user.gender, "genderChangeable", !user.accounts.isEmpty() && !user.birthdayChanged,
                "age", age(user.birthday), "username", user.username,
                "birthday", user.birthday, "countryName", user.countryName, "countryCode", user.countryCode,
                "countryFlag", store.url(user.countryFlag), "biography", user.biography, "video", store.url(user.video),
                "isReminder", user.isReminder, "reminderFrequency", user.reminderFrequency, "enabledKcp", false,
                "diamond", String.valueOf(user.diamond), "nativeLang", user.nativeLang,
                "nativeLangName", user.nativeLangName, "nativeLangCode", user.nativeLangCode,
                "translateIncomingMessageLang", user.translateIncomingMessageLang,
                "translateIncomingMessageLangName", user.translateIncomingMessageLangName,
                "newVip", vip(user), "newVipExpiryTime", user.newVipExpiryTime,
                "hasFirstRewardRecharge", store.ledger.stream().anyMatch(e -> e.userId == user.id && "recharge".equals(e.type)));
    }

    /** LoginResult: the account and its counts. */
    Map<String, Object> loginResult(Store.User user) {
        return map("currentUser", account(user),
                "followedCount", String.valueOf(store.relatedTo("f", user.id).size()),
                "followingCount", String.valueOf(store.related("f", user.id).size()),
                "friendCount", String.valueOf(store.related("F", user.id).size()));
    }

    /** DbMessage as {@code viewer} sees it (never localId). */
    Map<String, Object> message(Store.Msg msg, long viewer) {
        Store.User sender = store.users.get(msg.from);
        long other = msg.from == viewer ? msg.to : msg.from;
        boolean friend = store.friends(viewer, other);
        int type = msg.recalled ? 999 : msg.type;
        return map("id", msg.id, "type", type, "content", msg.content, "createdTime", msg.createdTime,
                "sendUserId", String.valueOf(msg.from), "receiveUserId", String.valueOf(msg.to),
                "sendUsername", sender == null ? "" : sender.username,
                "sendUserAvatar", sender == null ? "" : avatar(sender),
                "read", msg.read, "isFriend", friend, "isRobot", msg.isRobot,
                "isStranger", !friend && !store.hasSent(viewer, other),
                "enableReceipt", type == 10 || type == 40 || type == 60 || type == 70,
                "serverSavePath", msg.serverSavePath, "translation", msg.to == viewer ? msg.translation : null,
                "showTranslation", msg.to == viewer && msg.translation != null);
    }

    boolean vip(Store.User user) {
        return user.newVip && user.newVipExpiryTime >= System.currentTimeMillis();
    }

    private static String age(String birthday) {
        if (birthday == null) return "";
        Matcher matcher = YEAR.matcher(birthday);
        return matcher.find() ? String.valueOf(Year.now().getValue() - Integer.parseInt(matcher.group())) : "";
    }
}
