// Stand-in for the app's backend: the HTTP server, its router and the hooks tests use to play other users.
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves every numbered endpoint of the app's {@code ApiService} under one prefix ({@code url()}), answers
 * {@code {"code":0,"success":true,"message":"ok","data":...}} or {@code {"code":N,"success":false,...,"data":null}}
 * (401 when the {@code token} header names no user), uploaded files under {@code files/}, the web-pay page under
 * {@code wpay/} and the IM relay under {@code im/} (see {@link ImRelay}).
 */
public final class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One area of endpoints; each registers its paths. */
    abstract static class Area {
        final Store store;
        final Views views;
        final ImRelay relay;

        Area(StubServer server) {
            store = server.store;
            views = server.views;
            relay = server.relay;
        }

        abstract void register(Map<String, Handler> routes);
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    final Store store;
    final Views views;
    final ImRelay relay = new ImRelay();
    final Coins coins;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        views = new Views(store);
        coins = new Coins(this);
        for (Area area : List.of(new Accounts(this), new Users(this), new Social(this), new Messages(this),
                new Calls(this), coins, new Misc(this))) {
            area.register(routes);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The base URL the app's ServerConfig setting takes, e.g. {@code http://127.0.0.1:40123/}. */
    public String url() {
        return store.baseUrl;
    }

    // hooks for tests

    /** The last OTP sent (endpoint 2) to this phone number (area code and number as the app sends them). */
    public String otp(String phoneNumber) {
        synchronized (store) {
            return store.otps.get(phoneNumber);
        }
    }

    /**
     * Calls this server as the user with {@code token} (null for none), as the app does: a form POST when fields are
     * given, else a GET. {@code path} is e.g. "1001", "4003" or "im/poll?since=0". Returns the response body.
     */
    public String call(String token, String path, String... keysAndValues) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + path).openConnection();
        if (token != null) connection.setRequestProperty("token", token);
        if (keysAndValues.length > 0) {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(keysAndValues[i], StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            return new String(Req.readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Signs in through 1001 as the app does, registering first through 1002 when the provider token is new, and
     * returns the user's REST token. Seeded anchors sign in with their seeded tokens, e.g. "google:asha".
     */
    public String signIn(String idToken, String username) throws IOException {
        boolean known;
        synchronized (store) {
            known = store.providerTokens.containsKey(idToken);
        }
        if (known) {
            call(null, "1001", "idToken", idToken);
        } else {
            call(null, "1002", "idToken", idToken, "avatar", "", "username", username, "gender", "20",
                    "birthday", "1995-01-01", "sharedUserSerial", "");
        }
        synchronized (store) {
            return store.users.get(store.providerTokens.get(idToken)).token;
        }
    }

    /** The id of the user holding this REST token, or 0. */
    public long userId(String token) {
        synchronized (store) {
            Store.User user = store.userByToken(token);
            return user == null ? 0 : user.id;
        }
    }

    /**
     * What the server stored in a sink: "events", "errors", "reports", "feedback", "callResults", "rtcUsage" (1030),
     * "devices".
     */
    public List<Map<String, String>> sink(String name) {
        synchronized (store) {
            return new ArrayList<>(store.sinks.getOrDefault(name, List.of()));
        }
    }

    /** The release 17 offers from now on, as its console would publish it: the fields of the app's update Info. */
    public void offerUpdate(int versionCode, boolean force, String storeUrl, String message) {
        synchronized (store) {
            com.google.gson.JsonObject info = store.seed.getAsJsonObject("updateInfo").deepCopy();
            info.addProperty("versionCode", versionCode);
            info.addProperty("isForceUpdate", force);
            info.addProperty("storeUrl", storeUrl);
            info.addProperty("updateMessage", message);
            store.seed.add("updateInfo", info);
        }
    }

    /** Adds offline anchors without a video until there are at least {@code count} anchors (lists to page through). */
    public int anchorCount(int count) {
        synchronized (store) {
            int anchors = (int) store.users.values().stream().filter(user -> user.anchor).count();
            for (; anchors < count; anchors++) {
                Store.User anchor = new Store.User();
                anchor.id = Long.parseLong(store.nextId());
                anchor.serial = String.valueOf(anchor.id);
                anchor.username = "Anchor " + anchor.serial;
                anchor.anchor = true;
                anchor.gender = 20;
                store.users.put(anchor.id, anchor);
            }
            return anchors;
        }
    }

    /** The robot-call setting 14001 publishes from now on, as its console would: e.g. aiRobotRemainTime (seconds). */
    public void robotConfig(String key, int value) {
        synchronized (store) {
            store.seed.getAsJsonObject("robotConfig").addProperty(key, value);
        }
    }

    /** Asks this user's app for its logs: the next foreground report (1015) answers that the upload is open. */
    public void requestLogUpload(long userId) {
        synchronized (store) {
            store.user(userId).logUploadRequested = true;
        }
    }

    /** The names of the files uploaded (1017) with this target, e.g. 310 for logs. */
    public List<String> uploads(int target) {
        synchronized (store) {
            List<String> names = new ArrayList<>();
            for (Store.Upload upload : store.uploads.values()) {
                if (upload.target == target) names.add(upload.name);
            }
            return names;
        }
    }

    /** The push registration token (14) the user's app sent last, or null. */
    public String pushToken(long userId) {
        synchronized (store) {
            return store.user(userId).pushToken;
        }
    }

    /** The system sends this user a text notice (type 110): kept with the user's messages and pushed over IM. */
    public void systemNotice(long userId, String text) {
        synchronized (store) {
            Store.Msg notice = store.addMessage(Store.SYSTEM, store.user(userId).id, 110, text);
            relay.chat(userId, views.message(notice, userId));
        }
    }

    // routing

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                Store.Upload file;
                synchronized (store) {
                    file = store.uploads.get(path.substring(6));
                }
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.bytes.length);
                    exchange.getResponseBody().write(file.bytes);
                }
                return;
            }
            if (path.startsWith("wpay/")) {
                write(exchange, 200, "text/html", coins.webPayPage(path.substring(5)));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null && !path.startsWith("im/")) {
                write(exchange, 404, "application/json", gson.toJson(result(404, "no such endpoint " + path, null)));
                return;
            }
            Object body;
            try {
                Req r = new Req(exchange, store);
                if (path.equals("im/send")) {
                    body = result(0, "ok", relay.send(r));
                } else if (path.equals("im/poll")) {
                    synchronized (store) {
                        r.me().lastSeen = System.currentTimeMillis();
                    }
                    body = result(0, "ok", relay.poll(r));
                } else if (handler == null) {
                    throw new Req.ApiError(404, "no such endpoint " + path);
                } else {
                    Object data;
                    synchronized (store) {
                        data = handler.handle(r);
                    }
                    body = result(0, "ok", data == null ? Views.map() : data);
                }
            } catch (Req.ApiError e) {
                body = result(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                body = result(500, String.valueOf(e), null);
            }
            write(exchange, 200, "application/json", gson.toJson(body));
        }
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        return Views.map("code", code, "success", code == 0, "message", message, "data", data);
    }

    private static void write(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
