// Stand-in for the app's backend: 1-to-1 video calls, their rooms, per-minute charging, history, likes and robot videos.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

/**
 * A call is created by 2005 (the caller must hold the callee's price for one minute, else 4001), accepted by 2002
 * (the first minute is charged), and each started minute is charged to the caller through the ledger as 1030 reports
 * the duration (kept in the sink "rtcUsage") and when 2003 ends it. 2004 ends a call that never connected. 2010 marks
 * the callee's invitation dialog opened; 1012 likes and 1013 unlikes the other user during a call. 2009 lists the
 * user's calls: type 10 all of them, 20 the incoming ones the user didn't answer.
 */
final class Calls extends StubServer.Area {

    Calls(StubServer server) {
        super(server);
    }

    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("2005", this::start);
        routes.put("2010", r -> {
            call(r).dialogOpened = true;
            return null;
        });
        routes.put("2002", this::accept);
        routes.put("2004", this::finishInvitation);
        routes.put("2006", this::mediaToken);
        routes.put("1030", r -> {
            Store.Call call = call(r);
            if ("connected".equals(call.status) && call.end == 0) charge(call, r.integer("seconds", 0));
            return sink(r, "rtcUsage", "rtcType", "roomNumber", "seconds");
        });
        routes.put("2003", this::finishChat);
        routes.put("2015", r -> {
            Store.Call call = call(r);
            call.score = r.integer("score", 0);
            call.tagIds = r.str("tagIds");
            return null;
        });
        routes.put("1012", r -> like(r, true));
        routes.put("1013", r -> like(r, false));
        routes.put("2009", this::history);
        routes.put("2013", this::robotVideo);
        routes.put("2011", r -> sink(r, "callResults", "type", "roomNumber", "chatRecordId", "resultJson"));
        routes.put("2014", r -> sink(r, "callResults", "roomNumber", "isCrash"));
    }

    private Object sink(Req r, String sink, String... names) {
        Map<String, String> record = new java.util.HashMap<>();
        record.put("userId", String.valueOf(r.me().id));
        for (String name : names) record.put(name, r.str(name));
        store.sink(sink, record);
        return null;
    }

    /** The call of the request's roomNumber, which the caller must take part in. */
    private Store.Call call(Req r) {
        Store.Call call = store.calls.get(r.str("roomNumber"));
        long me = r.me().id;
        if (call == null || (call.caller != me && call.callee != me)) throw new Req.ApiError(404, "room not found");
        return call;
    }

    private Object start(Req r) {
        Store.User me = r.me(), callee = store.user(r.str("calledUserId"));
        if (callee.id == me.id || store.blocked(me.id, callee.id)) throw new Req.ApiError(10, "this user can't be called");
        if (store.mutes.getOrDefault(callee.id + ":" + me.id, 0L) > System.currentTimeMillis()) {
            throw new Req.ApiError(2001, "this user doesn't take your calls for now");
        }
        if (store.inCall(callee.id)) throw new Req.ApiError(2005, "this user is busy");
        if (callee.price > 0 && me.diamond < callee.price) throw new Req.ApiError(4001, "insufficient coins");
        Store.Call call = new Store.Call();
        call.chatRecordId = store.nextId();
        call.roomNumber = "room" + call.chatRecordId;
        call.caller = me.id;
        call.callee = callee.id;
        call.price = callee.price;
        call.created = System.currentTimeMillis();
        store.calls.put(call.roomNumber, call);
        return Views.map("roomNumber", call.roomNumber, "calledUser", views.userDetail(callee, me),
                "chatRecordId", call.chatRecordId, "roomType", "default");
    }

    private Object accept(Req r) {
        Store.Call call = call(r);
        if (call.callee != r.me().id || !"dialing".equals(call.status)) throw new Req.ApiError(2002, "this call can't be accepted");
        call.status = "connected";
        call.start = System.currentTimeMillis();
        charge(call, 0);
        return Views.map("dialingUser", views.userDetail(store.user(call.caller), r.me()), "chatRecordId", call.chatRecordId);
    }

    /** Charges the caller each started minute up to {@code seconds} of talk, as far as the balance goes. */
    private void charge(Store.Call call, long seconds) {
        Store.User caller = store.user(call.caller);
        long due = Math.max(1, (seconds + 59) / 60);
        while (call.price > 0 && call.minutesCharged < due && caller.diamond >= call.price) {
            store.change(caller, -call.price, "call", "Video call with " + store.user(call.callee).username, call.callee);
            call.minutesCharged++;
        }
    }

    /** The call-status message (type 20, ChatStatus) from the caller to the callee that ends a call. */
    private Store.Msg statusMessage(Store.Call call, long finisher, long seconds) {
        call.resultMessage = store.addMessage(call.caller, call.callee, 20, store.gson.toJson(Views.map(
                "duration", String.valueOf(seconds), "finishCallUserId", String.valueOf(finisher),
                "calledUserId", String.valueOf(call.callee), "dialingUserId", String.valueOf(call.caller),
                "roomNumber", call.roomNumber, "statusCode", call.statusCode)));
        return call.resultMessage;
    }

    private Object finishInvitation(Req r) {
        Store.Call call = call(r);
        long me = r.me().id, other = me == call.caller ? call.callee : call.caller;
        if (call.resultMessage == null && "dialing".equals(call.status)) {
            boolean active = !"passive".equals(r.str("action"));
            long finisher = active ? me : other;
            call.status = finisher == call.caller ? "cancelled" : "rejected";
            call.statusCode = r.str("statusCode");
            call.end = System.currentTimeMillis();
            if (me == call.callee && !r.str("muteVideoCallId").isEmpty()) {
                for (JsonElement option : store.seed.getAsJsonArray("muteVideoCallList")) {
                    if (option.getAsJsonObject().get("id").getAsString().equals(r.str("muteVideoCallId"))) {
                        store.mutes.put(me + ":" + other, call.end + option.getAsJsonObject().get("minutes").getAsLong() * 60000);
                    }
                }
            }
            statusMessage(call, finisher, 0);
        }
        return Views.map("message", call.resultMessage == null ? null : views.message(call.resultMessage, me));
    }

    private Object mediaToken(Req r) {
        Store.Call call = call(r);
        Store.User caller = store.user(call.caller);
        long mostDuration = store.cfg("freeCallSeconds");
        if (call.price > 0) {
            long elapsed = call.start == 0 ? 0 : (System.currentTimeMillis() - call.start) / 1000;
            mostDuration = Math.max(0, call.minutesCharged * 60L - elapsed) + caller.diamond / call.price * 60;
        }
        return Views.map("token", "rtc-" + call.roomNumber + "-" + r.me().id, "mostDuration", mostDuration, "refresh", false,
                "config", Views.map("finishChatWhenDisconnect", true, "autoTurnOnRemoteVoiceTranslation", true,
                        "enableLocalVoiceTranslation", false));
    }

    private Object finishChat(Req r) {
        Store.Call call = call(r);
        long me = r.me().id, other = me == call.caller ? call.callee : call.caller;
        if (call.resultMessage == null && "connected".equals(call.status)) {
            call.end = System.currentTimeMillis();
            long seconds = (call.end - call.start) / 1000;
            charge(call, seconds);
            statusMessage(call, "passive".equals(r.str("action")) ? other : me, seconds);
        }
        return Views.map("message", call.resultMessage == null ? null : views.message(call.resultMessage, me),
                "detail", views.userDetail(store.user(other), r.me()), "tagList", store.seed.get("evaluationTags"));
    }

    private Object like(Req r, boolean on) {
        call(r);
        store.setRel("l", r.me().id, store.user(r.str("targetUserId")).id, on);
        return null;
    }

    private Object history(Req r) {
        Store.User me = r.me();
        int type = r.integer("type", 0);
        List<Object> list = new ArrayList<>();
        List<Store.Call> calls = new ArrayList<>(store.calls.values());
        for (int i = calls.size() - 1; i >= 0; i--) {
            Store.Call call = calls.get(i);
            boolean outgoing = call.caller == me.id;
            if ((!outgoing && call.callee != me.id) || (type == 20 && (outgoing || call.start > 0))) continue;
            Store.User other = store.user(outgoing ? call.callee : call.caller);
            int statusCode = call.statusCode.matches("\\d+") ? Integer.parseInt(call.statusCode) : 0;
            list.add(Views.map("statusCode", statusCode, "isDialogOpened", call.dialogOpened, "chatRoomType", 10,
                    "targetUser", views.baseUserInfo(other), "status", "dialing".equals(call.status) ? "cancelled" : call.status,
                    "chatType", outgoing ? "outgoing" : "incoming", "targetUserId", String.valueOf(other.id),
                    "createdTime", call.created, "durationSeconds", call.start > 0 && call.end > 0 ? (call.end - call.start) / 1000 : 0));
        }
        return Views.page("historyPage", list, r);
    }

    private Object robotVideo(Req r) {
        Store.User me = r.me();
        if (me.robotVideos >= store.cfg("robotVideoQuota")) throw new Req.ApiError(110, "robot video quota used up");
        List<Store.User> anchors = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (user.anchor && user.video != null && !store.blocked(me.id, user.id)) anchors.add(user);
        }
        if (anchors.isEmpty()) throw new Req.ApiError(110, "no robot video");
        Store.User pick = anchors.get(me.robotVideos % anchors.size());
        for (Store.User anchor : anchors) {
            if (String.valueOf(anchor.id).equals(r.str("userId"))) pick = anchor;
        }
        me.robotVideos++;
        return Views.map("targetUser", views.userDetail(pick, me));
    }
}
