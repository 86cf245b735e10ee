// Stand-in for the app's backend: user profiles, anchors by tab filter, search, recommendations and rank sums.
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Users extends StubServer.Area {

    Users(StubServer server) {
        super(server);
    }

    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("1005", r -> Views.map("record", views.userDetail(store.user(r.str("id")), r.me())));
        routes.put("1011", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement id : store.gson.fromJson(r.str("userIds"), JsonArray.class)) {
                list.add(views.userDetail(store.user(id.getAsString()), r.me()));
            }
            return Views.map("userList", list);
        });
        routes.put("4", r -> {
            r.me();
            JsonArray tabs = store.seed.getAsJsonArray("anchorTabs").deepCopy();
            for (JsonElement tab : tabs) {
                List<Object> selected = new ArrayList<>();
                for (JsonElement filterList : tab.getAsJsonObject().getAsJsonArray("filterList")) {
                    selected.add(filterList.getAsJsonObject().getAsJsonArray("indexChildList").get(0));
                }
                tab.getAsJsonObject().addProperty("selectedFilterJson", store.gson.toJson(selected));
            }
            return Views.map("discoverIndexList", tabs);
        });
        routes.put("5", this::anchors);
        routes.put("19", r -> {
            List<Object> hot = new ArrayList<>();
            for (Store.User anchor : visibleAnchors(r.me())) {
                if (hot.size() < 8 && store.online(anchor)) hot.add(views.baseUserInfo(anchor));
            }
            return Views.map("hotUserList", hot, "tagList", store.seed.get("evaluationTags"));
        });
        routes.put("18", this::search);
        routes.put("15", this::rankAnchors);
        routes.put("16", this::rankUsers);
    }

    /** Anchors the caller may see (no block either way), online and free first. */
    List<Store.User> visibleAnchors(Store.User me) {
        List<Store.User> anchors = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (user.anchor && user.id != me.id && !store.blocked(me.id, user.id)) anchors.add(user);
        }
        anchors.sort(Comparator.comparingInt(store::availableStatus));
        return anchors;
    }

    private Object anchors(Req r) {
        List<Object> list = new ArrayList<>();
        JsonArray filters = r.str("filterValues").isEmpty() ? new JsonArray() : store.gson.fromJson(r.str("filterValues"), JsonArray.class);
        for (Store.User anchor : visibleAnchors(r.me())) {
            boolean match = true;
            for (JsonElement element : filters) {
                JsonObject filter = element.getAsJsonObject();
                long value = filter.get("value").getAsLong();
                String type = filter.get("type").getAsString();
                if (value == 0) continue;
                if (type.equals("20") && anchor.language != value) match = false;
                if (type.equals("30") && anchor.price > value) match = false;
                if (type.equals("40") && anchor.region != value) match = false;
            }
            if (match) list.add(views.homeAnchor(anchor));
        }
        return Views.map("userPage", Views.map("list", Store.page(list, r.integer("pageNumber", 1), r.integer("pageSize", 20))));
    }

    private Object search(Req r) {
        Store.User me = r.me();
        String keyword = r.str("keyword").trim().toLowerCase();
        String tagId = r.str("tagId").trim();
        List<Object> found = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (user.id == me.id || user.id == Store.CUSTOMER_SERVICE || user.id == Store.SYSTEM || store.blocked(me.id, user.id)) continue;
            boolean match = tagId.isEmpty()
                    ? !keyword.isEmpty() && (user.username.toLowerCase().contains(keyword) || keyword.equals(user.serial))
                    : user.tags.contains(tagId);
            if (match) found.add(views.baseUserInfo(user));
        }
        return Views.map("userPage", Views.map("list", Store.page(found, r.integer("pageNumber", 1), r.integer("pageSize", 20))));
    }

    /** Coins per user within the period ("daily": since today 00:00 UTC, "weekly": since Monday), from the ledger. */
    private Map<Long, Long> sums(String cycleTag, boolean byReceiver) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalDate from = "weekly".equals(cycleTag) ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) : today;
        long since = from.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
        Map<Long, Long> sums = new HashMap<>();
        for (Store.Entry entry : store.ledger) {
            if (entry.createdTime < since || entry.direction != 20) continue;
            if (byReceiver && !"gift".equals(entry.type)) continue;
            sums.merge(byReceiver ? entry.counterparty : entry.userId, entry.amount, Long::sum);
        }
        return sums;
    }

    private Object rankAnchors(Req r) {
        Store.User me = r.me();
        Map<Long, Long> sums = sums(r.str("cycleTag"), true);
        List<Store.User> anchors = visibleAnchors(me);
        anchors.sort(Comparator.comparingLong((Store.User anchor) -> -sums.getOrDefault(anchor.id, 0L)));
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (Store.User anchor : anchors) {
            Map<String, Object> row = views.baseUser(anchor);
            row.put("rankScore", String.valueOf(sums.getOrDefault(anchor.id, 0L)));
            row.put("following", store.rel("f", me.id, anchor.id));
            ranked.add(row);
        }
        return topThree(ranked);
    }

    private Object rankUsers(Req r) {
        r.me();
        Map<Long, Long> sums = sums(r.str("cycleTag"), false);
        List<Map<String, Object>> ranked = new ArrayList<>();
        sums.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).forEach(entry -> {
            Map<String, Object> row = views.baseUser(store.user(entry.getKey()));
            row.put("rankScore", String.valueOf(entry.getValue()));
            ranked.add(row);
        });
        Map<String, Object> result = topThree(ranked);
        result.put("rewardInfo", store.seed.get("rankReward"));
        return result;
    }

    private static Map<String, Object> topThree(List<Map<String, Object>> ranked) {
        return Views.map("top1", ranked.size() > 0 ? ranked.get(0) : null, "top2", ranked.size() > 1 ? ranked.get(1) : null,
                "top3", ranked.size() > 2 ? ranked.get(2) : null,
                "normalList", ranked.size() > 3 ? ranked.subList(3, ranked.size()) : List.of());
    }
}
