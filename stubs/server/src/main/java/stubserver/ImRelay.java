// Stand-in for the app's IM server: per-user queues of IM packets that one user posts for another and the other polls.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The IM relay. Both calls carry the header {@code token} (the user's REST token) and answer the usual
 * {@code {"code":0,"success":true,"message":"ok","data":...}} body (401 for an unknown token).
 *
 * <pre>
 * POST /im/send   form: to=&lt;uid&gt;, type=&lt;int&gt;, content=&lt;string&gt;   -> data {"id": &lt;packet id&gt;}
 * GET  /im/poll?since=&lt;last id seen, 0 at first&gt;&amp;wait=&lt;ms, at most 30000&gt;
 *                  -> data {"messages": [packet...], "last": &lt;highest id handed out&gt;}
 * packet: {"id": long, "from": "&lt;uid&gt;", "to": "&lt;uid&gt;", "type": int, "content": "&lt;string&gt;", "time": ms}
 * </pre>
 *
 * A poll answers at once when packets newer than {@code since} wait, else it holds up to {@code wait} ms for one; the
 * packets up to {@code since} count as received and leave the queue. Polling also marks the user IM-online for 60 s.
 * <p>
 * Packet types are the app's IM types ({@code FlutterIMEngine.sendMessage}'s "typeu"): -1 is a message to a user
 * whose content is {@code {"content": <inner JSON>}} with an inner "type" ("call", 10 chat message, 20 toast, 30
 * transmission, "join_1v1_channel"), relayed as it is. Packets to uid "0" are channel operations, done here:
 * 3001 join ({@code {"channelName", "chatId"}}) answers the sender 3002 {@code {"channelName","userId"}} and tells the
 * other members 3001 with the joiner's "userId"; 3011 leave answers 3012 and tells the others 3011; 3021 channel
 * message ({@code {"channelName","content"}}) goes to the other members as 3021 and back to the sender as 3022
 * (3023 when the sender is not in the channel).
 * <p>
 * The server pushes type -1 packets itself where its endpoints imply one: a chat message sent by 4002/4003, a gift
 * (5002 "im"), a say-hi (4010, 1027) and friend notices (3010, 3011) reach the receiver as inner type 10
 * {@code {"type":10,"message":DbMessage}}; a friend request as transmission 10, a new friendship as transmission 20,
 * a recall (4004) as transmission 304, a completed payment as transmission 60. Call signalling (status 10 invite, 25,
 * 30, 40, 50) is sent by the app itself, so 2005 pushes nothing.
 */
final class ImRelay {

    private final Gson gson = new Gson();
    private final Map<Long, List<Map<String, Object>>> queues = new HashMap<>();
    private final Map<String, Set<Long>> channels = new HashMap<>();
    private long sequence;

    /** Queues one packet for {@code to}. */
    synchronized long post(long from, long to, int type, String content) {
        Map<String, Object> packet = Views.map("id", ++sequence, "from", String.valueOf(from), "to", String.valueOf(to),
                "type", type, "content", content, "time", System.currentTimeMillis());
        queues.computeIfAbsent(to, key -> new ArrayList<>()).add(packet);
        notifyAll();
        return sequence;
    }

    /** A type -1 packet whose inner message is {@code inner} (it carries its own "type"). */
    void instant(long from, long to, Object inner) {
        post(from, to, -1, gson.toJson(Views.map("content", gson.toJson(inner))));
    }

    /** A transmission (inner type 30) whose payload carries its own "type". */
    void transmission(long from, long to, Object payload) {
        instant(from, to, Views.map("type", 30, "content", payload));
    }

    /** A chat message (inner type 10) for its receiver. */
    void chat(long to, Map<String, Object> message) {
        instant(Long.parseLong((String) message.get("sendUserId")), to, Views.map("type", 10, "message", message));
    }

    Object send(Req r) {
        long from = r.me().id;
        String to = r.str("to").trim();
        int type = r.integer("type", -1);
        String content = r.str("content");
        if (!to.equals("0")) {
            return Views.map("id", post(from, Long.parseLong(to), type, content));
        }
        JsonObject body = gson.fromJson(content, JsonObject.class);
        String channel = body.get("channelName").getAsString();
        synchronized (this) {
            Set<Long> members = channels.computeIfAbsent(channel, key -> new LinkedHashSet<>());
            body.addProperty("userId", String.valueOf(from));
            if (type == 3001) {
                members.add(from);
                tellOthers(members, from, 3001, body.toString());
                return Views.map("id", post(0, from, 3002, body.toString()));
            } else if (type == 3011) {
                members.remove(from);
                tellOthers(members, from, 3011, body.toString());
                return Views.map("id", post(0, from, 3012, body.toString()));
            } else if (type == 3021) {
                if (!members.contains(from)) return Views.map("id", post(0, from, 3023, content));
                tellOthers(members, from, 3021, content);
                return Views.map("id", post(0, from, 3022, content));
            }
        }
        throw new Req.ApiError(400, "unknown channel operation " + type);
    }

    private void tellOthers(Set<Long> members, long from, int type, String content) {
        for (long member : members) {
            if (member != from) post(from, member, type, content);
        }
    }

    Object poll(Req r) throws InterruptedException {
        long user = r.me().id;
        long since = Long.parseLong(r.str("since").isEmpty() ? "0" : r.str("since"));
        long deadline = System.currentTimeMillis() + Math.min(Math.max(r.integer("wait", 0), 0), 30000);
        synchronized (this) {
            List<Map<String, Object>> queue = queues.computeIfAbsent(user, key -> new ArrayList<>());
            queue.removeIf(packet -> (long) packet.get("id") <= since);
            while (queue.isEmpty() && System.currentTimeMillis() < deadline) {
                wait(Math.max(1, deadline - System.currentTimeMillis()));
            }
            long last = queue.isEmpty() ? since : (long) queue.get(queue.size() - 1).get("id");
            return Views.map("messages", new ArrayList<>(queue), "last", last);
        }
    }
}
