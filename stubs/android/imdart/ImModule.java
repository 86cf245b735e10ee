// Stand-in for the app's Dart IM module behind the "flutter.im" method channel: logs in to the replacement backend's
// IM relay (stubs/server ImRelay) with the signed-in account's token, sends packets, long-polls for received ones and
// reports the connection state to FlutterIMEngine, as the Dart module did.
package imdart;

import alarm.AlarmActions;
import app.prefs.AppPreferences;
import app.network.ServerConfig;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import me.peltazo.app.db.model.DbAccount;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the Dart side of "flutter.im" on each engine. Methods (see FlutterIMEngine's requests): sdkReady, connect,
 * reconnect, loginStatus, setBackground {appInBackground}, sendMessage {typeu, from, to, dataContent, QoS}, release.
 * Calls it makes: onSdkReady, onConnectionStateUpdated ("connecting", "connected", "loggedIn", "networkUnavailable",
 * "disconnected", "idle"), onReceiveProto (one relay packet as JSON text, carried unchanged), onReceivePong (a poll
 * that timed out empty: the heartbeat), onAddressUnavailable, onLogInfo, onLogReportError, and in the background
 * onStartAlarm/onCancelAlarm so the platform wakes it to reconnect.
 */
public final class ImModule implements DartExecutor.DartSide {
    public static final String CHANNEL = "flutter.im";
    private static final int POLL_WAIT_MS = 25000;
    private static final long RETRY_MS = 3000;
    private static final long ALARM_INTERVAL_MS = 60000;
    private static final int SEND_ATTEMPTS_QOS = 3;

    /** Registers this module as the Dart side of its channel (FlutterLoader does, as the engine loads the app). */
    public static void register() {
        DartExecutor.registerDartSide(CHANNEL, new ImModule());
    }

    private final OkHttpClient http = new OkHttpClient.Builder()
            .readTimeout(POLL_WAIT_MS + 15000, TimeUnit.MILLISECONDS)
            .build();
    private final Map<DartExecutor.PlatformChannel, Session> sessions = new ConcurrentHashMap<>();

    @Override
    public void onStart(DartExecutor.PlatformChannel platform) {
        sessions.put(platform, new Session(platform));
        platform.invokeMethod("onSdkReady", null);
    }

    @Override
    public void onMethodCall(DartExecutor.PlatformChannel platform, MethodCall call, MethodChannel.Result result) {
        Session session = sessions.get(platform);
        if (session == null) {
            result.error("4008", "engine not started", null);
            return;
        }
        switch (call.method) {
            case "sdkReady":
                result.success(true);
                break;
            case "connect":
                session.connect();
                result.success(true);
                break;
            case "reconnect":
                session.connect();
                if (session.background) session.startAlarm();
                result.success(true);
                break;
            case "loginStatus":
                result.success(session.loggedIn);
                break;
            case "setBackground":
                session.setBackground(Boolean.TRUE.equals(((Map<?, ?>) call.arguments).get("appInBackground")));
                result.success(true);
                break;
            case "sendMessage":
                session.send((Map<?, ?>) call.arguments, result);
                break;
            case "release":
                session.stop();
                result.success(true);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onDestroy(DartExecutor.PlatformChannel platform) {
        Session session = sessions.remove(platform);
        if (session != null) session.stop();
    }

    /** A relay answer with a code other than 0 (401: the token is refused). */
    private static final class RelayException extends IOException {
        final int code;

        RelayException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The connection of one engine. */
    private final class Session {
        private final DartExecutor.PlatformChannel platform;
        private volatile Thread poller;
        private volatile Call pending;
        private volatile boolean loggedIn;
        private volatile boolean background;
        private long since;

        Session(DartExecutor.PlatformChannel platform) {
            this.platform = platform;
        }

        /** Starts the poll loop unless it runs; without a token there is nobody to log in. */
        synchronized void connect() {
            if (poller != null) return;
            if (token().isEmpty()) {
                state("idle");
                return;
            }
            Thread thread = new Thread(this::poll, "im-poll");
            thread.setDaemon(true);
            poller = thread;
            thread.start();
        }

        synchronized void stop() {
            poller = null;
            Call call = pending;
            if (call != null) call.cancel();
            if (loggedIn) {
                loggedIn = false;
                state("idle");
            }
            cancelAlarm();
        }

        void setBackground(boolean inBackground) {
            background = inBackground;
            platform.invokeMethod("onLogInfo", "appInBackground(" + inBackground + ")");
            if (inBackground) startAlarm();
            else cancelAlarm();
        }

        void startAlarm() {
            platform.invokeMethod("onStartAlarm", new JSONObject(Map.of("alarmAction", AlarmActions.INSTANCE.getAction(),
                    "alarmInterval", ALARM_INTERVAL_MS)).toString());
        }

        void cancelAlarm() {
            platform.invokeMethod("onCancelAlarm", AlarmActions.INSTANCE.getAction());
        }

        /** The first poll (no wait) logs in; then each poll waits for packets and hands each on unchanged. */
        private void poll() {
            Thread self = Thread.currentThread();
            // The relay keeps what was not acknowledged, so a new login starts from its queue's head.
            since = 0;
            state("connecting");
            while (poller == self) {
                try {
                    JSONObject data = relay(new Request.Builder()
                            .url(url("im/poll") + "?since=" + since + "&wait=" + (loggedIn ? POLL_WAIT_MS : 0)), true);
                    if (poller != self) break;
                    if (!loggedIn) {
                        loggedIn = true;
                        state("connected");
                        state("loggedIn");
                        platform.invokeMethod("onLogInfo", "login -> relay accepted the token");
                    }
                    JSONArray messages = data.getJSONArray("messages");
                    for (int i = 0; i < messages.length(); i++) {
                        platform.invokeMethod("onReceiveProto", messages.getJSONObject(i).toString());
                    }
                    since = data.getLong("last");
                    if (messages.length() == 0) platform.invokeMethod("onReceivePong", null);
                } catch (RelayException e) {
                    if (poller != self) break;
                    platform.invokeMethod("onLogReportError", "login failed -> " + e.code + " " + e.getMessage());
                    synchronized (this) {
                        if (poller == self) poller = null;
                    }
                    loggedIn = false;
                    state("disconnected");
                    return;
                } catch (IOException | JSONException e) {
                    if (poller != self) break;
                    loggedIn = false;
                    state("networkUnavailable");
                    HttpUrl address = HttpUrl.parse(ServerConfig.INSTANCE.getServerUrl());
                    platform.invokeMethod("onAddressUnavailable", new JSONObject(Map.of("url", url("im/poll"),
                            "host", address == null ? "" : address.host(), "networkType", "unknown",
                            "errMsg", String.valueOf(e.getMessage()))).toString());
                    try {
                        Thread.sleep(RETRY_MS);
                    } catch (InterruptedException interrupted) {
                        break;
                    }
                    if (poller == self) state("connecting");
                }
            }
        }

        /** Sends on the relay; a QoS packet is tried again when the network fails. */
        void send(Map<?, ?> arguments, MethodChannel.Result result) {
            FormBody form = new FormBody.Builder()
                    .add("to", String.valueOf(arguments.get("to")))
                    .add("type", String.valueOf(arguments.get("typeu")))
                    .add("content", String.valueOf(arguments.get("dataContent")))
                    .build();
            int attempts = "true".equals(arguments.get("QoS")) ? SEND_ATTEMPTS_QOS : 1;
            for (int attempt = 1; ; attempt++) {
                try {
                    result.success(relay(new Request.Builder().url(url("im/send")).post(form), false).getLong("id"));
                    return;
                } catch (RelayException e) {
                    result.error(String.valueOf(e.code), e.getMessage(), null);
                    return;
                } catch (IOException | JSONException e) {
                    if (attempt >= attempts) {
                        result.error("4008", "send failed -> " + e.getMessage(), null);
                        return;
                    }
                }
            }
        }

        /** One relay call with the account's token; a poll can be cancelled by stop. */
        private JSONObject relay(Request.Builder builder, boolean poll) throws IOException, JSONException {
            Call call = http.newCall(builder.header("token", token()).build());
            if (poll) pending = call;
            try (Response response = call.execute()) {
                JSONObject body = new JSONObject(response.body().string());
                if (body.getInt("code") != 0) throw new RelayException(body.getInt("code"), body.optString("message"));
                return body.getJSONObject("data");
            }
        }

        /**
         * The credential AccountManager.buildLoginCredential() gives, read as the module reads it: from the account the
         * app stores when it signs in (AppPreferences), which AccountManager keeps in step with its own.
         */
        private String token() {
            DbAccount account = AppPreferences.INSTANCE.getDbAccount();
            return account == null || account.getToken() == null ? "" : account.getToken();
        }

        private String url(String path) {
            return ServerConfig.INSTANCE.getServerUrl() + path;
        }

        private void state(String state) {
            platform.invokeMethod("onConnectionStateUpdated", state);
        }
    }
}
