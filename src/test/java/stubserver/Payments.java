// The tests' side of billing: no store or payment service answers here, so only test code may set a purchase paid.
package stubserver;

/** Billing as only a test may play it; the stand-in server itself leaves every purchase unpaid. */
public final class Payments {

    private Payments() {
    }

    /** The store reports this Play purchase token paid (6014/6015 then credit). */
    public static void markPurchasePaid(StubServer server, String purchaseToken) {
        synchronized (server.store) {
            server.store.paidPurchases.add(purchaseToken);
        }
    }

    /** The user completes the web payment of a coin sku (credit, pay notice). */
    public static void completeWebPay(StubServer server, long userId, String skuId) {
        synchronized (server.store) {
            server.coins.credit(server.store.user(userId), skuId);
        }
    }
}
