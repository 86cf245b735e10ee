/*
 * Routes outgoing instant messages through one shared IMEngine and hands incoming engine events to
 * a fixed list of message consumers. init() must run first, because sendRaw silently drops
 * anything sent while the engine is null, and release() returns to that state. Outgoing channel
 * control, channel messages and user messages are serialized with Gson and sent as a (uid, type,
 * JSON) triple. Incoming traffic arrives through IMEngineListener, which routes messages by type
 * to the consumers, turns connection status into IMStatusEvent posts on EventBus and forwards
 * engine logs to Logger. On each login success, a channel still recorded in AppPreferences is left
 * and its stored call events are reported.
 */
package app.im

import app.consumer.TextChatConsumer
import imengine.BooleanCallback
import imengine.IMEngine
import imengine.IMEngineCallback
import org.greenrobot.eventbus.EventBus
import app.im.consumer.InstantMessageConsumer
import app.im.consumer.JoinChannelConsumer
import app.im.consumer.JoinChannelResultConsumer
import app.im.consumer.LeaveChannelConsumer
import app.im.consumer.LeaveChannelResultConsumer
import app.im.consumer.MessageConsumer
import app.im.consumer.ReceiveChannelMessageConsumer
import app.im.consumer.SendChannelMessageResultConsumer
import json.ClassTypeAdapter
import app.log.Logger2 as Logger
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import report.ErrorReporter
import app.util.DeviceInfoHelper
import com.google.gson.Gson
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.event.IMStatusEvent
import me.peltazo.app.bean.im.channel.ChannelMessage
import me.peltazo.app.bean.im.channel.JoinChannelMessage
import me.peltazo.app.bean.im.channel.LeaveChannelMessage
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.manager.im.base.IMConnectionStatus
import me.peltazo.app.manager.im.engine.flutter.FlutterIMEngine

object IMManager {

    private val gson = Gson()

    /**
     * onMessage walks this list in order and delivers a message to every consumer whose type()
     * contains its type. The catch sits outside the loop, so one throwing consumer stops delivery
     * to the ones after it.
     */
    private val consumers = listOf<MessageConsumer>(
            JoinChannelConsumer(),
            JoinChannelResultConsumer(),
            LeaveChannelConsumer(),
            LeaveChannelResultConsumer(),
            ReceiveChannelMessageConsumer(),
            SendChannelMessageResultConsumer(),
            InstantMessageConsumer()
    )

    /**
     * This is null before init() and after release(). While it is null, sends do nothing and
     * connect() answers false.
     */
    private var engine: IMEngine? = null

    fun sendMessage(message: DbMessage) {
        dispatchMessage(message, true)
    }

    /**
     * The text consumer is looked up under InstantMessageConsumer before the try block, so only
     * exceptions thrown by deliver are caught and logged.
     */
    fun dispatchMessage(message: DbMessage, qos: Boolean, callback: (() -> Unit)? = null) {
        val instentConsumer = consumers.firstOrNull { it is InstantMessageConsumer } as InstantMessageConsumer
        val textConsumer = instentConsumer.getConsumers().firstOrNull { it is TextChatConsumer } as TextChatConsumer
        try {
            textConsumer.deliver(message, qos, callback)
        } catch (e: Exception) {
            Logger.warn("IMManager", "textChatConsumer.handleMessage failed -> ${e.message}")
        }
    }

    fun joinChannel(channel: String, privateChannel: String?) {
        Logger.info("IMManager", "joinChannel -> channel($channel) chatId($privateChannel)")
        val msg = JoinChannelMessage(channel, privateChannel)
        val msgString = gson.toJson(msg)
        // Channel join and leave go out with target uid "0", a fixed type and QoS always on.
        sendRaw("0", 3001, msgString, true)
    }

    fun leaveChannel(channel: String, reason: String? = null, action: String? = null) {
        Logger.info("IMManager", "leaveChannel -> channel($channel) chatId($reason) action($action)")
        val msg = LeaveChannelMessage(channel, reason, action)
        val msgString = gson.toJson(msg)
        sendRaw("0", 3011, msgString, true)
    }

    fun init() {
        // An existing engine is reused, and each call runs initialize with a new listener and then
        // start again.
        if (null == engine) {
            engine = FlutterIMEngine()
        }
        engine?.apply {
            initialize(IMEngineListener())
            start()
        }
    }

    /**
     * Without an engine, a non-null callback gets false immediately. Otherwise the engine's login
     * check answers the callback, which may be null.
     */
    fun connect(callback: BooleanCallback?) {
        if (engine == null) {
            callback?.onResult(false)
        } else {
            engine?.checkLoginStatus(callback)
        }
    }

    fun release() {
        Logger.logWarn(1, "IMManager", "release")
        engine?.release()
        // Clearing the reference makes later sends no-ops and lets the next init() create a fresh
        // engine.
        engine = null
    }

    fun sendChannelMessage(channel: String, msg: Any, qos: Boolean = true) {
        Logger.debug("IMManager", "sendChannelMessage channel($channel) QoS($qos)")
        // The payload is JSON-encoded twice: msg becomes a string inside ChannelMessage, and that
        // wrapper is serialized again.
        val msgObj = ChannelMessage(channel, gson.toJson(msg))
        val text = gson.toJson(msgObj)
        sendRaw("0", 3021, text, qos)
    }

    fun sendToUser(uid: String, obj: Any) {
        sendToUserWithQos(uid, obj, true)
    }

    fun sendToUserWithQos(uid: String, obj: Any, qos: Boolean) {
        val text = gson.toJson(obj)
        // Direct user messages use type -1 and carry the user id as the target.
        sendRaw(uid, -1, text, qos)
    }

    fun setForeground(inBackground: Boolean) {
        engine?.onBackgroundChanged(inBackground)
    }

    private fun postDisconnectedEvent() {
        EventBus.getDefault().post(IMStatusEvent(false))
    }

    private fun postConnectedEvent() {
        EventBus.getDefault().post(IMStatusEvent(true))
        // A non-empty stored channel is treated as left over from before the login. It is left,
        // and the stored value is cleared before events are reported, so the next login will not
        // handle it again.
        AppPreferences.getLastChannel()?.also {callId ->
            if (callId.isNotEmpty()) {
                Logger.warn("IMManager", "find last channel -> $callId")
                ErrorReporter.markChannel(callId, true)
                leaveChannel(callId)
                AppPreferences.setLastChannel("")
                AppPreferences.getCallEvents(callId)?.also {events ->
                    if (events.isNotEmpty()) {
                        val ces = gson.fromJson<MutableList<CallEvent>>(events, ClassTypeAdapter(CallEvent::class.java))
                        if (null != ces && ces.isNotEmpty()) {
                            // The extra event is added only when the stored JSON parses to a
                            // non-empty list.
                            ces.add(CallEvent(System.currentTimeMillis(), 307))
                            AppPreferences.setCallEvents(callId, ces)
                            // The events are read back after saving, so the report includes the
                            // event just appended.
                            ErrorReporter.reportCode(10, callId, "", AppPreferences.getCallEvents(callId)!!)
                        }
                    }
                }
            }
        }
    }

    private fun sendRaw(uid: String, type: Int, content: String, qos: Boolean) {
        engine?.sendMessage(uid, type, content, qos)
    }

    private class IMEngineListener : IMEngineCallback {

        override fun onStatusChanged(status: IMConnectionStatus?) {
            when (status) {
                // Any other status, including null, is ignored.
                IMConnectionStatus.UNCONNECTED, IMConnectionStatus.NETWORK_UNAVAILABLE -> postDisconnectedEvent()
                IMConnectionStatus.LOGIN_SUCCESS -> postConnectedEvent()
                else -> { }
            }
        }

        override fun onAddressUnavailable(url: String?, ip: String?, networkStatus: String?, errorMsg: String?) {
            val msg = "onAddressUnavailable -> url($url) host($ip) errMsg($errorMsg)"
            Logger.logInfo(1, "IMManager", msg)
            // An unreachable address is reported only when the network is up and the app is in the
            // foreground. Reports are limited to one per 30 seconds using a timestamp in
            // GlobalPreferences. For example, if the last report was at t, a call at t+10 s
            // returns early, and a call at t+31 s reports and stores the new time.
            if (DeviceInfoHelper.isNetworkAvailable()
                && GlobalPreferences.getOnForeground()) {
                if (System.currentTimeMillis() - GlobalPreferences.getUpdateImUrlTime() < 1000 * 30) {
                    return
                }
                GlobalPreferences.setUpdateImUrlTime(System.currentTimeMillis())
                // The URL is used unless it is null or empty, in which case the IP is used.
                ErrorReporter.reportError("4017", "cannot connect to(${if (url.isNullOrEmpty()) ip else url}) networkType($networkStatus) errMsg($errorMsg)")
            }
        }

        override fun onReport(tag: String?, msg: String?, types: String) {
            Logger.logError(1, tag, msg, types)
        }

        override fun onFlush() {
            Logger.flush()
        }

        override fun onInfo(tag: String?, msg: String?) {
            Logger.logInfo(1, tag, msg)
        }

        override fun onWarn(tag: String?, msg: String?) {
            Logger.logWarn(1, tag, msg)
        }

        override fun onDebug(tag: String?, msg: String?) {
            Logger.logDebug(1, tag, msg)
        }

        override fun onMessage(uid: String?, type: Int, body: String?, extra: String?) {
            try {
                // The type is matched against each consumer's declared set, so one message can
                // reach several consumers.
                consumers.forEach {
                    if (it.type().contains(type)) {
                        it.consume(type, uid, body, extra)
                    }
                }
            } catch (e: Exception) {
                Logger.logError(1, "IMManager", "consume failed -> ${e.message}", "4009")
            }
        }
    }
}
