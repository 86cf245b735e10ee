// Stand-in for the app's backend: chat messages, conversations, read receipts, recalls, deletes and translation.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Paths are served as the callers use them: 4003 sends to a user and 4002 to customer service (9081); 4013 answers
 * read receipts; 4007 and 4011 mark messages read; 4001 deletes the chat history with a user; 1025 removes a
 * conversation from the list. A sent message reaches its receiver through the IM relay. Burn-after-reading pictures and
 * videos (80, 90) come from the anchors' app; 4005 deletes a message for the caller once seen. A text to a user with an
 * incoming-translation language (1014) reaches them translated as 10001 translates.
 */
final class Messages extends StubServer.Area {

    private static final Map<String, Integer> USER_TYPES = Map.of("text", 10, "image", 60, "video", 70, "textToVoice", 41,
            "instantImage", 80, "instantVideo", 90);
    private static final Map<String, Integer> SERVICE_TYPES = Map.of("text", 210, "image", 260, "video", 270);

    Messages(StubServer server) {
        super(server);
    }

    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("4003", r -> send(r, false));
        routes.put("4002", r -> send(r, true));
        routes.put("4006", r -> Views.map("sendUserList", conversations(r.me(), null)));
        routes.put("4014", r -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement id : store.gson.fromJson(r.str("targetUserIds"), JsonArray.class)) ids.add(store.user(id.getAsString()).id);
            return Views.map("sendUserList", conversations(r.me(), ids));
        });
        routes.put("4008", this::messageList);
        routes.put("4009", this::messageList);
        routes.put("4013", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement id : ids(r.str("messageIds"))) {
                Store.Msg msg = store.findMessage(id.getAsString());
                if (msg != null && msg.from == r.me().id) list.add(Views.map("messageId", msg.id, "isRead", msg.read));
            }
            return Views.map("readStatusList", list);
        });
        routes.put("4007", r -> {
            if (r.fields.containsKey("messageIds")) return markRead(r.me(), r.str("messageIds"));
            List<String> from = new ArrayList<>();
            for (JsonElement id : ids(r.str("targetUserIds"))) from.add(id.getAsString());
            for (Store.Msg msg : store.messages) {
                if (msg.to == r.me().id && (from.isEmpty() || from.contains(String.valueOf(msg.from)))) msg.read = true;
            }
            return null;
        });
        routes.put("4011", r -> {
            if (r.method.equals("POST")) return markRead(r.me(), r.str("messageIds"));
            for (Store.Msg msg : store.messages) {
                if (msg.to == r.me().id && msg.from == Store.CUSTOMER_SERVICE) msg.read = true;
            }
            return null;
        });
        routes.put("4001", r -> {
            long me = r.me().id, other = store.user(r.str("targetUserId")).id;
            for (Store.Msg msg : store.messages) {
                if (between(msg, me, other) && !msg.hiddenFor.contains(me)) msg.hiddenFor.add(me);
            }
            return null;
        });
        routes.put("4005", r -> {
            Store.Msg msg = store.message(r.str("messageId"));
            if (msg.from != r.me().id && msg.to != r.me().id) throw new Req.ApiError(404, "message not found");
            msg.hiddenFor.add(r.me().id);
            return null;
        });
        routes.put("4004", this::recall);
        routes.put("1025", r -> {
            store.removedConversations.put(r.me().id + ":" + store.user(r.str("targetUserId")).id, System.currentTimeMillis());
            return null;
        });
        routes.put("10001", r -> {
            Store.User me = r.me();
            JsonObject lang = Accounts.language(store, me.translateIncomingMessageLang == null
                    ? store.cfgText("defaultLanguage") : me.translateIncomingMessageLang);
            return Views.map("messageId", "", "translation", translate(r.str("content"), lang),
                    "translationLangName", lang.get("langName").getAsString(), "translationLang", lang.get("lang").getAsString());
        });
    }

    /** No served package translates: the stand-in marks the text with the target language, e.g. "[es] hello". */
    static String translate(String text, JsonObject language) {
        return "[" + language.get("langCode").getAsString() + "] " + text;
    }

    private JsonArray ids(String json) {
        return json.isEmpty() ? new JsonArray() : store.gson.fromJson(json, JsonArray.class);
    }

    private static boolean between(Store.Msg msg, long a, long b) {
        return (msg.from == a && msg.to == b) || (msg.from == b && msg.to == a);
    }

    private Object markRead(Store.User me, String messageIds) {
        for (JsonElement id : ids(messageIds)) {
            Store.Msg msg = store.findMessage(id.getAsString());
            if (msg != null && msg.to == me.id) msg.read = true;
        }
        return null;
    }

    private Object send(Req r, boolean toService) {
        Store.User me = r.me(), to = store.user(r.str("receiveUserId"));
        Integer type = (toService ? SERVICE_TYPES : USER_TYPES).get(r.str("type"));
        if (type == null) throw new Req.ApiError(400, "unknown message type " + r.str("type"));
        if (toService != (to.id == Store.CUSTOMER_SERVICE) || to.id == me.id) throw new Req.ApiError(400, "wrong receiver");
        if (store.blocked(me.id, to.id)) throw new Req.ApiError(10, "this user can't be reached");
        if (to.anchor && !store.friends(me.id, to.id) && !views.vip(me)
                && ++me.messagesToAnchors > store.cfg("freeMessagesToAnchor")) {
            throw new Req.ApiError(10014, "VIP required");
        }
        String url = r.str("content");
        String content = switch (type) {
            case 60, 260, 80 -> store.gson.toJson(Views.map("imageUrl", url, "imageRatio", ratio(r)));
            case 70, 270, 90 -> store.gson.toJson(Views.map("videoUrl", url, "imageRatio", ratio(r), "duration", r.integer("duration", 0)));
            case 41 -> store.gson.toJson(Views.map("originalVoice", url, "originalContent", r.str("text"),
                    "originalSecond", r.integer("second", 0), "translateVoice", url,
                    "translateContent", translate(r.str("text"), Accounts.language(store, to.nativeLang == null
                            ? store.cfgText("defaultLanguage") : to.nativeLang)),
                    "translateSecond", r.integer("second", 0)));
            default -> url;
        };
        Store.Msg msg = store.addMessage(me.id, to.id, type, content);
        if (type != 10 && type != 210) msg.serverSavePath = url;
        if (type == 10 && to.translateIncomingMessageLang != null) {
            msg.translation = translate(url, Accounts.language(store, to.translateIncomingMessageLang));
        }
        if (toService) {
            Store.Msg reply = store.addMessage(to.id, me.id, 210, store.cfgText("customerServiceReply"));
            relay.chat(me.id, views.message(reply, me.id));
        } else {
            relay.chat(to.id, views.message(msg, to.id));
        }
        return Views.map("message", views.message(msg, me.id));
    }

    private static float ratio(Req r) {
        try {
            return Float.parseFloat(r.str("imageRatio"));
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    /** DbChatUser rows of the caller's conversations (only {@code only}'s when given), newest first. */
    private List<Object> conversations(Store.User me, List<Long> only) {
        Map<Long, Store.Msg> last = new LinkedHashMap<>();
        Map<Long, Integer> unread = new LinkedHashMap<>();
        for (Store.Msg msg : store.messages) {
            long other = msg.from == me.id ? msg.to : msg.from;
            if ((msg.from != me.id && msg.to != me.id) || msg.hiddenFor.contains(me.id) || store.blocked(me.id, other)) continue;
            if (msg.createdTime <= store.removedConversations.getOrDefault(me.id + ":" + other, -1L)) continue;
            last.put(other, msg);
            if (msg.to == me.id && !msg.read && !msg.recalled) unread.merge(other, 1, Integer::sum);
        }
        if (only != null) for (long id : only) last.putIfAbsent(id, null);
        List<Map.Entry<Long, Store.Msg>> rows = new ArrayList<>(last.entrySet());
        rows.sort((a, b) -> Long.compare(b.getValue() == null ? 0 : b.getValue().createdTime, a.getValue() == null ? 0 : a.getValue().createdTime));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Store.Msg> row : rows) {
            if (only != null && !only.contains(row.getKey())) continue;
            Store.User other = store.user(row.getKey());
            list.add(Views.map("userId", String.valueOf(other.id), "username", other.username, "avatar", views.avatar(other),
                    "lastMessage", row.getValue() == null ? null : views.message(row.getValue(), me.id),
                    "unreadCount", unread.getOrDefault(other.id, 0)));
        }
        return list;
    }

    private Object messageList(Req r) {
        Store.User me = r.me();
        long other = store.user(r.str("targetUserId")).id;
        List<Object> list = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Store.Msg msg = store.messages.get(i);
            if (between(msg, me.id, other) && !msg.hiddenFor.contains(me.id)) list.add(views.message(msg, me.id));
        }
        return Views.map("messagePage", Views.map("list", Store.page(list, r.integer("pageNumber", 1), r.integer("pageSize", 20))));
    }

    private Object recall(Req r) {
        Store.User me = r.me();
        Store.Msg msg = store.message(r.str("messageId"));
        if (msg.from != me.id) throw new Req.ApiError(403, "only the sender may recall a message");
        if (System.currentTimeMillis() - msg.createdTime > 120000) throw new Req.ApiError(4004, "too late to recall");
        msg.recalled = true;
        relay.transmission(me.id, msg.to, Views.map("type", 304, "uid", String.valueOf(me.id), "serverMessageId", msg.id));
        return null;
    }
}
