// Stand-in for the app's backend: follows, friends and requests, blocks, aliases, reminders, call mutes and say-hi.
package stubserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

/** Paths whose declared names say the opposite are served as the callers use them (3008 blocks, 3009 unblocks). */
final class Social extends StubServer.Area {

    Social(StubServer server) {
        super(server);
    }

    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("1006", r -> {
            Store.User me = r.me(), target = store.user(r.str("id"));
            boolean follow = !store.rel("f", me.id, target.id);
            store.setRel("f", me.id, target.id, follow);
            return Views.map("status", follow ? 10 : 30, "uid", String.valueOf(target.id));
        });
        routes.put("1009", r -> {
            long target = r.str("targetUserId").isEmpty() ? r.me().id : store.user(r.str("targetUserId")).id;
            List<Long> ids = r.integer("type", 20) == 20 ? store.related("f", target) : store.relatedTo("f", target);
            return Views.page("followingPage", users(ids), r);
        });
        routes.put("3001", r -> Views.page("friendPage", users(store.related("F", r.me().id)), r));
        routes.put("3002", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.FriendRequest request : store.friendRequests) {
                if (request.to != r.me().id || !request.state.equals("pending")) continue;
                Map<String, Object> row = views.baseUserInfo(store.user(request.from));
                row.put("applyId", request.applyId);
                row.put("id", request.applyId);
                list.add(row);
            }
            return Views.page("requestPage", list, r);
        });
        routes.put("3010", this::addFriend);
        routes.put("3011", this::handleRequest);
        routes.put("3003", r -> {
            store.setFriends(r.me().id, store.user(r.str("friendUserId")).id, false);
            return null;
        });
        routes.put("3008", r -> {
            long me = r.me().id, target = store.user(r.str("targetUserId")).id;
            store.setRel("b", me, target, true);
            store.setFriends(me, target, false);
            return null;
        });
        routes.put("3009", r -> {
            store.setRel("b", r.me().id, store.user(r.str("targetUserId")).id, false);
            return null;
        });
        routes.put("3007", r -> {
            List<Object> list = new ArrayList<>();
            for (long id : store.related("b", r.me().id)) {
                Map<String, Object> row = views.baseUserInfo(store.user(id));
                row.put("blockedTime", store.relations.get("b:" + r.me().id + ":" + id));
                list.add(row);
            }
            return Views.page("blockedPage", list, r);
        });
        routes.put("3004", r -> {
            store.setRel("r", r.me().id, store.user(r.str("targetUserId")).id, r.bool("enabledOnlineRemind"));
            return null;
        });
        routes.put("1010", r -> {
            store.aliases.put(r.me().id + ":" + store.user(r.str("targetUserId")).id, r.str("alias"));
            return null;
        });
        routes.put("2001", this::muteVideoCall);
        routes.put("4010", r -> {
            Store.Msg msg = greet(r.me(), store.user(r.str("receiveUserId")));
            return Views.map("message", views.message(msg, r.me().id), "sendIntervals", store.cfgText("sayHiIntervals"));
        });
        routes.put("1026", this::sayHiList);
        routes.put("1027", this::sayHiResults);
    }

    private List<Object> users(List<Long> ids) {
        List<Object> list = new ArrayList<>();
        for (long id : ids) list.add(views.baseUserInfo(store.user(id)));
        return list;
    }

    /** A friend notice (type 11, TextNotification) from one user to the other, kept with their messages. */
    private Store.Msg notice(Store.User from, Store.User to, String forSender, String forReceiver) {
        return store.addMessage(from.id, to.id, 11, store.gson.toJson(Views.map(
                "notificationTextForSendUser", forSender, "notificationTextForReceiveUser", forReceiver)));
    }

    private void becomeFriends(Store.User me, Store.User other, Store.FriendRequest request) {
        request.state = "approved";
        store.setFriends(me.id, other.id, true);
        relay.transmission(me.id, other.id, Views.map("type", 20, "targetUserId", String.valueOf(me.id)));
    }

    private Object addFriend(Req r) {
        Store.User me = r.me(), target = store.user(r.str("targetUserId"));
        if (target.id == me.id || store.blocked(me.id, target.id)) throw new Req.ApiError(10, "this user can't be added");
        if (store.friends(me.id, target.id)) return Views.map("relation", "friends", "message", null);
        Store.FriendRequest mine = null;
        for (Store.FriendRequest request : store.friendRequests) {
            if (!request.state.equals("pending")) continue;
            if (request.from == target.id && request.to == me.id) {
                becomeFriends(me, target, request);
                Store.Msg msg = notice(me, target, "You are now friends", "You are now friends");
                relay.chat(target.id, views.message(msg, target.id));
                return Views.map("relation", "friends", "message", views.message(msg, me.id));
            }
            if (request.from == me.id && request.to == target.id) mine = request;
        }
        if (mine == null) {
            mine = new Store.FriendRequest();
            mine.applyId = store.nextId();
            mine.from = me.id;
            mine.to = target.id;
            mine.createdTime = System.currentTimeMillis();
            store.friendRequests.add(mine);
        }
        Store.Msg msg = notice(me, target, "Friend request sent", me.username + " wants to be your friend");
        relay.chat(target.id, views.message(msg, target.id));
        relay.transmission(me.id, target.id, Views.map("type", 10, "requestUserId", String.valueOf(me.id),
                "requestUsername", me.username, "applyId", mine.applyId));
        return Views.map("relation", "applied", "message", views.message(msg, me.id));
    }

    private Object handleRequest(Req r) {
        Store.User me = r.me();
        for (Store.FriendRequest request : store.friendRequests) {
            if (!request.applyId.equals(r.str("applyId")) || request.to != me.id) continue;
            if (!request.state.equals("pending")) throw new Req.ApiError(3011, "this request was already handled");
            Store.User from = store.user(request.from);
            if (!r.str("action").equals("approved")) {
                request.state = "rejected";
                return Views.map("message", null);
            }
            becomeFriends(me, from, request);
            Store.Msg msg = notice(me, from, "You are now friends", "You are now friends");
            relay.chat(from.id, views.message(msg, from.id));
            return Views.map("message", views.message(msg, me.id));
        }
        throw new Req.ApiError(404, "friend request not found");
    }

    /** 2001: mutedVideoCall=true refuses the target's calls for the chosen span (muteVideoCallList), false lifts it. */
    private Object muteVideoCall(Req r) {
        String pair = r.me().id + ":" + store.user(r.str("targetUserId")).id;
        if (!r.bool("mutedVideoCall")) {
            store.mutes.remove(pair);
            return Views.map("mutedVideoCallTimeMilli", 0L);
        }
        for (JsonElement option : store.seed.getAsJsonArray("muteVideoCallList")) {
            if (option.getAsJsonObject().get("id").getAsString().equals(r.str("muteVideoCallId"))) {
                long until = System.currentTimeMillis() + option.getAsJsonObject().get("minutes").getAsLong() * 60000;
                store.mutes.put(pair, until);
                return Views.map("mutedVideoCallTimeMilli", until);
            }
        }
        throw new Req.ApiError(400, "unknown muteVideoCallId");
    }

    private Store.Msg greet(Store.User me, Store.User to) {
        if (store.blocked(me.id, to.id)) throw new Req.ApiError(10, "this user can't be reached");
        Store.Msg msg = store.addMessage(me.id, to.id, 10, store.cfgText("sayHiText"));
        store.setRel("h", me.id, to.id, true);
        relay.chat(to.id, views.message(msg, to.id));
        return msg;
    }

    private boolean saidToday(Store.User me) {
        Long at = store.sayHiDone.get(me.id);
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
        return at != null && at >= today;
    }

    private Object sayHiList(Req r) {
        Store.User me = r.me();
        if (saidToday(me)) return Views.map("isSaid", true, "userList", null);
        List<Long> picked = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (picked.size() >= store.cfg("sayHiCount")) break;
            if (!user.anchor || !store.online(user) || store.blocked(me.id, user.id)) continue;
            if (store.hasSent(me.id, user.id) || store.hasSent(user.id, me.id)) continue;
            picked.add(user.id);
            list.add(views.baseUserInfo(user));
        }
        store.sayHiLists.put(me.id, picked);
        return Views.map("isSaid", false, "userList", list);
    }

    private Object sayHiResults(Req r) {
        Store.User me = r.me();
        List<Object> messages = new ArrayList<>(), intervals = new ArrayList<>();
        for (long id : store.sayHiLists.getOrDefault(me.id, List.of())) {
            messages.add(views.message(greet(me, store.user(id)), me.id));
            intervals.add(Views.map("receiveUserId", String.valueOf(id), "sendIntervals", store.cfgText("sayHiIntervals")));
        }
        store.sayHiLists.remove(me.id);
        store.sayHiDone.put(me.id, System.currentTimeMillis());
        return Views.map("messageList", messages, "sendIntervalList", intervals);
    }
}
