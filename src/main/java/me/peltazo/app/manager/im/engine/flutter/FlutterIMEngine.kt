/*
 * Bridges the native IMEngine interface to an IM SDK running in a Flutter engine over the
 * flutter.im method channel. Native calls such as start, sendMessage, onBackgroundChanged,
 * checkLoginStatus and release become requests sent to Dart. onMethodCall handles Dart's callbacks
 * for readiness, connection state, incoming protos, logs and alarm scheduling. initialize must
 * come first to set the listener and the alarm receiver, and start only connects once Dart has
 * reported onSdkReady and the readiness request has succeeded. Incoming protos go through a
 * foreground or background parser, and alarm broadcasts trigger a reconnect request under a short
 * wake lock.
 */
package me.peltazo.app.manager.im.engine.flutter

import app.account.AccountManager
import alarm.AlarmActions
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import channel.ChannelEngine
import channel.EngineCache
import channel.ResultCallback
import imengine.BooleanCallback
import imengine.IMEngine
import imengine.IMEngineCallback
import imengine.MessageParser
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import me.peltazo.app.manager.im.base.IMConnectionStatus
import org.json.JSONObject
import parser.BackgroundMessageParser
import parser.ForegroundMessageParser
import app.prefs.GlobalPreferences
import request.ConnectRequest
import request.LoginStatusRequest
import request.ReconnectRequest
import request.ReleaseRequest
import request.SdkReadyRequest
import request.SendMessageRequest
import request.SetBackgroundRequest
import app.util.AlarmUtil
import app.util.AppContextHolder
import java.util.UUID

class FlutterIMEngine : ChannelEngine(), IMEngine {

    private var listener: IMEngineCallback? = null
    /**
     * True only after SdkReadyRequest succeeds; an error or notImplemented result from that
     * request, or reset(), clears it.
     */
    private var sdkReady = false
    /**
     * Remembers a start() that arrived before the SDK was ready, so that requestSdkReady's success
     * can connect then.
     */
    private var pendingStart = false
    private var receiverRegistered = false
    /**
     * The one pending alarm: each onStartAlarm cancels and replaces it, and onCancelAlarm and
     * reset() cancel it.
     */
    private var alarmIntent: PendingIntent? = null
    /**
     * Created lazily on the first alarm and set to null after each release, so the next alarm
     * builds a fresh lock.
     */
    private var pingWakeLock: PowerManager.WakeLock? = null
    /**
     * Both parsers are built on demand and rebuilt when they report that they are no longer
     * available.
     */
    private var foregroundParser: MessageParser? = null
    private var backgroundParser: MessageParser? = null
    /**
     * Wall-clock millis of the last switch to background; 0 means the app has not gone to
     * background yet.
     */
    private var backgroundSince = 0L

    /**
     * Runs under wakeLockMonitor, which releasePingWakeLock shares, so creating, acquiring and
     * nulling the lock never overlap.
     */
    private fun acquirePingWakeLock() {
        synchronized(wakeLockMonitor) {
            val context = AppContextHolder.getContext()
            // The !! throws if AppContextHolder has no context yet.
            val powerManager = context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (pingWakeLock == null) {
                try {
                    pingWakeLock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "FlutterIMEngine:PingWakeLock"
                    )
                } catch (e: Exception) {
                    // If this fails, pingWakeLock stays null, the block below is skipped and the
                    // reconnect runs without a wake lock.
                    log("newWakeLock failed -> ${e.message}")
                }
            }
            pingWakeLock?.apply {
                if (!isHeld) {
                    try {
                        logVerbose("acquirePingWakeLock")
                        // The 2000 ms timeout lets the lock lapse on its own even if the reconnect
                        // result never comes back.
                        acquire(2000L)
                    } catch (e: Exception) {
                        log("acquirePingWakeLock failed -> ${e.message}")
                    }
                } else {
                    // A lock still held from an earlier alarm is not re-acquired, so its timeout
                    // is not extended.
                    log("acquirePingWakeLock failed -> PingWakeLock is held")
                }
            }
        }
    }

    /**
     * Synchronized on this instance, like createForegroundParser, so the check-and-replace steps
     * of the two cannot interleave. An unavailable parser is released before a new one is built,
     * and the new one gets the listener current at that moment.
     */
    @Synchronized
    private fun createBackgroundParser() {
        backgroundParser?.let {
            if (!it.isAvailable()) {
                log("release old BackgroundIMParser")
                it.release()
                backgroundParser = null
            }
        }
        if (backgroundParser == null) {
            logDebug("create BackgroundIMParser")
            val parser = BackgroundMessageParser()
            parser.setListener(listener)
            backgroundParser = parser
        }
    }

    /**
     * Same replace-if-unavailable rule as createBackgroundParser, for the parser that is tried
     * first while the app is in foreground.
     */
    @Synchronized
    private fun createForegroundParser() {
        foregroundParser?.let {
            if (!it.isAvailable()) {
                log("release old ForegroundIMParser")
                it.release()
                foregroundParser = null
            }
        }
        if (foregroundParser == null) {
            logDebug("create ForegroundIMParser")
            val parser = ForegroundMessageParser()
            parser.setListener(listener)
            foregroundParser = parser
        }
    }

    private fun connect() {
        // execute() attaches no callback, so no result of the connect request is handled here.
        request(ConnectRequest()).execute()
    }

    /**
     * The flag is set before the attempt, so a registration that throws is not retried until
     * unregisterReceiver clears the flag.
     */
    private fun registerReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true
            val intentFilter = IntentFilter()
            // Only the alarm action is listened for, and onReceive checks it again.
            intentFilter.addAction(AlarmActions.getAction())
            try {
                AppContextHolder.getContext()?.registerReceiver(broadcastReceiver, intentFilter)
            } catch (e: Exception) {
                log("registerReceiver failed -> ${e.message}")
            }
        }
    }

    /**
     * Called when Dart sends onSdkReady. On success the engine becomes ready and any deferred
     * start is carried out. pendingStart stays true here, so a later onSdkReady connects again
     * until start() clears it.
     */
    private fun requestSdkReady() {
        request(SdkReadyRequest()).send(object : ResultCallback() {
            override fun success(result: Any?) {
                super.success(result)
                sdkReady = true
                if (pendingStart) {
                    connect()
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                super.error(errorCode, errorMessage, errorDetails)
                sdkReady = false
            }

            override fun notImplemented() {
                super.notImplemented()
                sdkReady = false
            }
        })
    }

    /**
     * The flag is cleared first, so an unregister that throws is not attempted again.
     */
    private fun unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false
            try {
                AppContextHolder.getContext()?.unregisterReceiver(broadcastReceiver)
            } catch (e: Exception) {
                log("unregisterReceiver failed -> ${e.message}")
            }
        }
    }

    /**
     * Runs from every outcome of release(). It drops the listener, flags, channel, receiver, alarm
     * and both parsers, then destroys the Flutter engine and removes it from EngineCache.
     * initialize is needed again afterwards.
     */
    private fun reset() {
        log("clear")

        listener = null
        sdkReady = false
        pendingStart = false
        setMethodChannel(null)
        unregisterReceiver()
        AlarmUtil.cancel(alarmIntent)
        alarmIntent = null
        foregroundParser?.release()
        foregroundParser = null
        backgroundParser?.release()
        backgroundParser = null
        getFlutterEngine()?.destroy()
        // Same key as engineId.
        EngineCache.remove("main")
        setFlutterEngine(null)
    }

    /**
     * Example: start() before onSdkReady sets pendingStart, and when SdkReadyRequest later
     * succeeds, requestSdkReady calls connect(). Once the engine is ready, start() connects at
     * once.
     */
    override fun start() {
        if (sdkReady) {
            pendingStart = false
            connect()
        } else {
            pendingStart = true
        }
    }

    /**
     * Does nothing when the lock is no longer held, for example after its 2000 ms timeout, and
     * then keeps the object for reuse.
     */
    private fun releasePingWakeLock() {
        synchronized(wakeLockMonitor) {
            pingWakeLock?.apply {
                if (isHeld) {
                    try {
                        logDebug("releasePingWakeLock")
                        // With reference counting off, one release() frees the lock however many
                        // times it was acquired.
                        setReferenceCounted(false)
                        release()
                    } catch (e: Exception) {
                        log("releasePingWakeLock failed -> ${e.message}")
                    } finally {
                        // Nulled even if release throws, so the next acquire creates a new lock.
                        pingWakeLock = null
                    }
                }
            }
        }
    }

    /**
     * Must precede start: parsers created later receive the listener set here, and the receiver
     * set up here is what turns alarms into reconnects.
     */
    override fun initialize(listener: IMEngineCallback) {
        this.listener = listener
        initChannel()
        registerReceiver()
    }

    override fun sendMessage(receiverUid: String, type: Int, content: String, qos: Boolean) {
        // Every value except from is sent as a string; for example, type 3 with qos true becomes
        // typeu "3" and QoS "true".
        val arguments: HashMap<String, Any> = hashMapOf(
            "typeu" to type.toString(),
            "from" to AccountManager.getUserId(),
            "to" to receiverUid,
            "dataContent" to content,
            "QoS" to qos.toString()
        )
        request(SendMessageRequest()).withArguments(arguments).execute()
    }

    override fun onBackgroundChanged(inBackground: Boolean) {
        val arguments: HashMap<String, Any> = hashMapOf(
            "appInBackground" to inBackground
        )
        // Dart is told about every change, including the foreground call made from onStartAlarm.
        request(SetBackgroundRequest()).withArguments(arguments).execute()
        if (!inBackground) {
            if (backgroundSince != 0L) {
                // More than 5 minutes (300000 ms) in background drops the foreground parser, so
                // the next foreground proto builds a new one. For example, background at 0 and
                // foreground at 301000 expires it. backgroundSince is not reset here, so later
                // foreground calls measure from the same time.
                if (System.currentTimeMillis() - backgroundSince > 5 * 60 * 1000) {
                    log("ForegroundIMParser expired")
                    foregroundParser?.release()
                    foregroundParser = null
                }
            }
        } else {
            backgroundSince = System.currentTimeMillis()
        }
    }

    override fun checkLoginStatus(callback: BooleanCallback?) {
        request(LoginStatusRequest()).send(object : ResultCallback() {
            override fun success(result: Any?) {
                super.success(result)
                // The cast throws if Dart answers with anything but a Boolean.
                callback?.onResult(result as Boolean)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                super.error(errorCode, errorMessage, errorDetails)
                // Failures and unimplemented handlers both count as not logged in.
                callback?.onResult(false)
            }

            override fun notImplemented() {
                super.notImplemented()
                callback?.onResult(false)
            }
        })
    }

    override fun release() {
        // reset() runs on success, error and notImplemented, so native state is torn down whatever
        // Dart answers.
        request(ReleaseRequest()).send(object : ResultCallback() {
            override fun success(result: Any?) {
                super.success(result)
                reset()
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                super.error(errorCode, errorMessage, errorDetails)
                reset()
            }

            override fun notImplemented() {
                super.notImplemented()
                reset()
            }
        })
    }

    override val engineId: String
        get() = "main"

    override val tag: String
        get() = "FlutterIMEngine"

    override val errorCode: String
        get() = "4008"

    override val type: Int
        get() = 1

    override val channelName: String
        get() = "flutter.im"

    /**
     * Dispatches calls from Dart by method name.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "onAddressUnavailable" -> {
                // Arguments arrive as a JSON string, and getString throws if any of the four keys
                // is missing.
                val jsonObject = JSONObject(call.arguments.toString())
                listener?.onAddressUnavailable(
                    jsonObject.getString("url"),
                    jsonObject.getString("host"),
                    jsonObject.getString("networkType"),
                    jsonObject.getString("errMsg")
                )
            }

            "onSdkReady" -> requestSdkReady()
            "onConnectionStateUpdated" -> {
                // Both idle and disconnected become UNCONNECTED, and any other string reaches
                // onStatusChanged as null.
                listener?.onStatusChanged(
                    when (call.arguments.toString()) {
                        "loggedIn" -> IMConnectionStatus.LOGIN_SUCCESS
                        "idle" -> IMConnectionStatus.UNCONNECTED
                        "connected" -> IMConnectionStatus.CONNECTED
                        "connecting" -> IMConnectionStatus.CONNECTING
                        "networkUnavailable" -> IMConnectionStatus.NETWORK_UNAVAILABLE
                        "disconnected" -> IMConnectionStatus.UNCONNECTED
                        else -> null
                    }
                )
            }

            "onReceiveProto" -> {
                // A fresh id for each proto lets log lines from both parsers be matched to one
                // message.
                val messageId = UUID.randomUUID().toString()
                logDebug("receiveMessage -> id($messageId)")
                // In foreground the foreground parser is tried first. return leaves onMethodCall
                // only when that parser reports true; false or a missing parser falls through.
                if (GlobalPreferences.getOnForeground()) {
                    createForegroundParser()
                    foregroundParser?.parseMessage(messageId, call.arguments)?.let {
                        if (it) {
                            // message parsed by ForegroundIMParser
                            return
                        }
                    }
                    // message not parsed by ForegroundIMParser
                    log("ForegroundIMParser parseMessage failed, use BackgroundIMParser instead")
                }
                // Handles every proto received in background and every one the foreground parser
                // did not take; its result is not checked.
                createBackgroundParser()
                backgroundParser?.parseMessage(messageId, call.arguments)
            }

            "onReceivePong" -> {
                // A pong from Dart is forwarded as onFlush.
                listener?.onFlush()
            }

            "onLogDebug" -> {
                listener?.onDebug("FlutterIMEngine", "${call.arguments}")
            }

            "onLogInfo" -> {
                listener?.onInfo("FlutterIMEngine", "${call.arguments}")
            }

            "onLogError" -> {
                // Error logs from Dart are passed on at warning level.
                listener?.onWarn("FlutterIMEngine", "${call.arguments}")
            }

            "onLogReportError" -> {
                val args = call.arguments.toString()
                // Reports are sent with code 4008, except for this one message text, which is
                // dropped.
                if (!args.contains("start failed -> Null check operator used on a null value")) {
                    listener?.onReport("FlutterIMEngine", args, "4008")
                }
            }

            "onStartAlarm" -> {
                // Arguments are JSON carrying alarmAction and alarmInterval, and actions other
                // than the alarm action are ignored.
                val arguments = JSONObject(call.arguments.toString())
                val alarmAction = arguments.getString("alarmAction")
                if (alarmAction == AlarmActions.getAction()) {
                    // Cancelling first keeps at most one alarm scheduled.
                    AlarmUtil.cancel(alarmIntent)
                    alarmIntent = null
                    alarmIntent = AlarmUtil.start(
                        alarmAction,
                        arguments.getLong("alarmInterval")
                    )
                    // In foreground this reruns onBackgroundChanged(false), which resends the
                    // foreground state and checks parser expiry.
                    if (GlobalPreferences.getOnForeground()) {
                        onBackgroundChanged(false)
                    }
                }
            }

            "onCancelAlarm" -> {
                // Here the arguments are compared directly with the action string rather than
                // parsed as JSON.
                if (call.arguments == AlarmActions.getAction()) {
                    AlarmUtil.cancel(alarmIntent)
                    alarmIntent = null
                }
            }

            else -> {
                // Unknown methods are only logged.
                log("unknown method(${call.method})")
            }
        }
    }

    // Keeps the device awake while the alarm-triggered request is running
    private val broadcastReceiver = object : BroadcastReceiver() {
        // The wake lock is taken before ReconnectRequest is sent, and each callback path releases
        // it; if no callback arrives, the 2000 ms timeout ends it.
        override fun onReceive(context: Context, intent: Intent) {
            logDebug("onReceive -> intent($intent)")
            if (intent.action == AlarmActions.getAction()) {
                acquirePingWakeLock()
                request(ReconnectRequest())
                    .send(object : ResultCallback() {
                        override fun success(result: Any?) {
                            super.success(result)
                            releasePingWakeLock()
                        }

                        override fun error(
                            errorCode: String,
                            errorMessage: String?,
                            errorDetails: Any?
                        ) {
                            super.error(errorCode, errorMessage, errorDetails)
                            releasePingWakeLock()
                        }

                        override fun notImplemented() {
                            super.notImplemented()
                            releasePingWakeLock()
                        }
                    })
            }
        }
    }

    private val wakeLockMonitor = Any()

    companion object
}
