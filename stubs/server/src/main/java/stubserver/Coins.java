// Stand-in for the app's backend: balance, coin ledger, gifts, coin and VIP skus, and the billing stand-in (unpaid).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * No store or payment service answers here: the web-pay page (6012) answers unpaid and credits nothing, and Play
 * purchases (6014, 6015) verify only when a test marked their token paid (the tests' own stubserver.Payments).
 */
final class Coins extends StubServer.Area {

    Coins(StubServer server) {
        super(server);
    }

    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("6003", r -> Views.map("diamond", String.valueOf(r.me().diamond)));
        routes.put("5001", r -> Views.map("availableDiamond", String.valueOf(r.me().diamond), "giftList", store.seed.get("gifts")));
        routes.put("5002", this::sendGift);
        routes.put("6009", r -> {
            Store.User me = r.me();
            boolean recharged = store.ledger.stream().anyMatch(e -> e.userId == me.id && "recharge".equals(e.type));
            return Views.map("skuList", store.seed.get("coinSkus"), "firstRewardSku", recharged ? null : store.seed.get("firstRewardSku"),
                    "vipSku", store.seed.getAsJsonArray("vipSkus").get(0), "giveInfo", store.seed.get("vipGiveInfo"));
        });
        routes.put("6005", r -> Views.map("subscribeSkuList", store.seed.get("vipSkus"), "newVip", views.vip(r.me()),
                "vipExpiryTime", r.me().newVipExpiryTime, "isSubscriptionOnHold", false, "handleSubscriptionOnHoldUrl", "",
                "subscriptionOnHoldText", "", "giveInfo", store.seed.get("vipGiveInfo")));
        routes.put("6010", r -> {
            r.me();
            List<Object> channels = new ArrayList<>();
            for (JsonElement element : store.seed.getAsJsonArray("paymentChannels")) {
                JsonObject channel = element.getAsJsonObject().deepCopy();
                channel.addProperty("sku", r.str("sku"));
                channels.add(channel);
            }
            return Views.map("sku", sku("coinSkus", r.str("sku")), "channelSkuList", channels);
        });
        routes.put("6012", r -> {
            Store.User me = r.me();
            if (sku("coinSkus", r.str("skuId")) == null) throw new Req.ApiError(404, "unknown sku");
            if (me.pan == null || me.pan.isEmpty()) throw new Req.ApiError(1020, "PAN required");
            return Views.map("url", store.baseUrl + "wpay/" + r.str("skuId") + "?uid=" + me.id);
        });
        routes.put("6002", this::records);
        routes.put("6011", r -> {
            store.sink("payments", new java.util.HashMap<>(Map.of("userId", String.valueOf(r.me().id), "uuid", r.str("uuid"),
                    "type", r.str("type"), "info", r.str("info"), "errInfo", r.str("errInfo"))));
            return null;
        });
        routes.put("6014", r -> verify(r, false));
        routes.put("6015", r -> verify(r, true));
    }

    /** The seeded sku whose "sku" (or "id") is {@code name} in the list {@code list}, or null. */
    JsonObject sku(String list, String name) {
        for (JsonElement element : store.seed.getAsJsonArray(list)) {
            JsonObject sku = element.getAsJsonObject();
            if (sku.get("sku").getAsString().equals(name) || (sku.has("id") && sku.get("id").getAsString().equals(name))) return sku;
        }
        return null;
    }

    private Object sendGift(Req r) {
        Store.User me = r.me(), to = store.user(r.str("toUserId"));
        JsonObject gift = null;
        for (JsonElement element : store.seed.getAsJsonArray("gifts")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(r.str("giftId"))) gift = element.getAsJsonObject();
        }
        int amount = r.integer("amount", 1);
        if (gift == null || amount < 1 || to.id == me.id) throw new Req.ApiError(400, "no such gift");
        boolean inRoom = r.str("scene").equals("chat");
        if (inRoom) {
            Store.Call call = store.calls.get(r.str("roomNumber"));
            if (call == null || !(call.caller == me.id && call.callee == to.id || call.callee == me.id && call.caller == to.id)) {
                throw new Req.ApiError(404, "room not found");
            }
        }
        String name = gift.get("name").getAsString();
        store.change(me, -gift.get("diamond").getAsLong() * amount, "gift", "Gift " + name + " x" + amount + " to " + to.username, to.id);
        Map<String, Object> message = null;
        if (!inRoom) {
            Map<String, Object> fromUser = views.baseUser(me);
            fromUser.put("vip", views.vip(me));
            Store.Msg msg = store.addMessage(me.id, to.id, 30, store.gson.toJson(Views.map("picUrl", gift.get("picUrl").getAsString(),
                    "giftName", name, "svgaUrl", gift.get("type").getAsInt() == 30 ? gift.get("gifUrl").getAsString() : null,
                    "giftId", gift.get("id").getAsString(), "giftAmount", String.valueOf(amount), "fromUser", fromUser,
                    "toUserId", String.valueOf(to.id), "type", "gift")));
            relay.chat(to.id, views.message(msg, to.id));
            message = views.message(msg, me.id);
        }
        return Views.map("message", message, "currentDiamond", String.valueOf(me.diamond));
    }

    private Object records(Req r) {
        Store.User me = r.me();
        String type = r.str("type");
        List<Object> list = new ArrayList<>();
        for (int i = store.ledger.size() - 1; i >= 0; i--) {
            Store.Entry entry = store.ledger.get(i);
            if (entry.userId != me.id || !(type.isEmpty() || type.equals(entry.type) || type.equals(String.valueOf(entry.direction)))) continue;
            list.add(Views.map("id", entry.id, "amount", String.valueOf(entry.amount), "direction", entry.direction,
                    "remark", entry.remark, "createdTime", entry.createdTime, "currentAmount", String.valueOf(entry.balance),
                    "type", entry.type));
        }
        return Views.page("logList", list, r);
    }

    /** A coin sku paid for: credit it through the ledger and send the pay notice (IM transmission 60). */
    void credit(Store.User user, String skuName) {
        JsonObject sku = sku("coinSkus", skuName);
        if (sku == null) sku = sku("vipSkus", skuName);
        JsonObject firstReward = store.seed.getAsJsonObject("firstRewardSku");
        if (sku == null && firstReward.get("sku").getAsString().equals(skuName)) sku = firstReward;
        if (sku == null) throw new Req.ApiError(404, "unknown sku");
        Store.Entry entry = store.change(user, sku.get("diamond").getAsLong(), "recharge", "Recharge " + sku.get("priceText").getAsString(), 0);
        relay.transmission(0, user.id, Views.map("type", 60, "eventName", "purchase", "extra", Views.map("isSubscribe", false,
                "needLogPurchaseEvent", false, "currency", "USD",
                "sku", Views.map("orderId", entry.id, "skuTag", skuName, "price", sku.get("price").getAsDouble()))));
    }

    private Object verify(Req r, boolean subscription) {
        Store.User me = r.me();
        String data = r.str("purchaseData");
        JsonObject purchase = data.startsWith("{") ? store.gson.fromJson(data, JsonObject.class) : new JsonObject();
        String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : data;
        String product = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
        String status = "unpaid";
        if (store.consumedPurchases.contains(token)) {
            status = "consumed";
        } else if (store.paidPurchases.contains(token)) {
            status = "successful";
            if (subscription) {
                JsonObject sku = sku("vipSkus", product);
                if (sku == null) throw new Req.ApiError(404, "unknown sku");
                me.newVip = true;
                me.newVipExpiryTime = Math.max(me.newVipExpiryTime, System.currentTimeMillis())
                        + sku.get("durationMonth").getAsLong() * 30L * 24 * 3600 * 1000;
            } else {
                credit(me, product);
            }
            store.consumedPurchases.add(token);
        }
        Map<String, Object> result = Views.map("status", status);
        if (subscription) {
            result.put("newVip", views.vip(me));
            result.put("newVipExpiryTime", me.newVipExpiryTime);
            result.put("newVipSubscribe", views.vip(me));
        }
        return result;
    }

    /** The web-pay page of 6012: a billing stand-in that takes no payment, so the order stays unpaid. */
    String webPayPage(String skuId) {
        return "<!doctype html><html><body><h1>Payment</h1><p>Order for " + skuId.replaceAll("[^\\w.-]", "")
                + ": not paid.</p><p>No payment service answers here; nothing is charged and no coins are credited.</p></body></html>";
    }
}
