/*
 * Drives one incoming call invitation on the receiving side. create() checks and stores a
 * PrivateRoomInfo, canAddState vets each numbered state, and onStateAdded acts on it. State 10
 * shows IncomingCallActivity and arms delayed checks, and 25 marks the invitation as shown and
 * arms a 30 s expiry. States 30, 40, 50, 61 and 62 each end it with messages, events and
 * release(). Ringtone and vibration run from reset()/begin() until stop() or release(). The
 * delayed jobs run in a Main-dispatcher scope that release() closes, and each job re-checks the
 * released flag before acting.
 */
package me.peltazo.app.manager.call

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.util.AppContextHolder
import app.util.DeviceInfoHelper as AppInfo
import app.util.NotificationUtil
import app.util.VibratorUtil
import com.solrinix.aar.task.TaskUtil
import audio.AudioPlayConfig
import app.network.ApiClient
import app.network.ProgressSubscriber
import network.ResponseTransformer
import app.network.RxSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import coroutine.CloseableScope
import app.call.CallEventManager
import app.invitation.InvitationManager
import app.invitation.InvitationSession
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.R
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.chat.private_.CallMessage
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.event.NewCallEvent
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.ui.activity.call.IncomingCallActivity
import me.peltazo.app.utils.audio.player.AudioPlayer
import app.account.AccountManager
import tracker.ActivityTracker
import app.analytics.EventManager
import app.file.FileManager
import app.prefs.AppPreferences
import app.im.IMManager

/**
 * Before create() succeeds, released is true, so canAddState refuses every state except 10.
 */
class RemoteInvitation : InvitationManager(), InvitationSession {

    /**
     * The Main dispatcher lets the delayed callbacks start activities and post notifications on
     * the UI thread. The SupervisorJob keeps one failing child from cancelling its siblings. The
     * scope is closed in release().
     */
    private val scope = CloseableScope(SupervisorJob().plus(Dispatchers.Main))
    /**
     * Set only by a successful create(), so roomNumber is non-empty and calledUser is non-null
     * wherever the !! accessors below read them.
     */
    private var roomInfo: PrivateRoomInfo? = null

    /**
     * True until create() succeeds and again after release(). isActive() returns it directly, and
     * the delayed jobs use it to skip work once the invitation has ended.
     */
    private var released = true
    /**
     * Each cancel helper cancels and nulls its handle, and each scheduler calls its helper first,
     * so rescheduling replaces a job instead of stacking a second one.
     */
    private var expiredJob: Job? = null
    private var responseJob: Job? = null
    private var checkShowJob: Job? = null
    /**
     * Created by reset() and released and nulled by stopRingtone().
     */
    private var ringtonePlayer: AudioPlayer? = null
    /**
     * Handle returned by VibratorUtil.vibrate() in begin(); stopVibration() cancels it but keeps
     * the reference.
     */
    private var vibrator: Vibrator? = null

    /**
     * Turns off isToast on the ResponseException before the base error handling runs, so failures
     * of the room request are handled with toasting disabled.
     */
    internal class InvitationRequestCallback : ProgressSubscriber<Any>() {
        override fun showErrorToast(throwable: ResponseException) {
            throwable.isToast = false
            super.showErrorToast(throwable)
        }
    }

    /**
     * Fire-and-forget request that sends the stored room number to the hangUpCall endpoint. It
     * runs on an IO thread, is delivered on the main thread through ResponseTransformer, and its
     * body is ignored. Does nothing when roomInfo is null.
     */
    private fun requestCallRoom() {
        roomInfo?.let {
            ApiClient.api.hangUpCall(it.roomNumber!!)
                .compose(RxSchedulers.ioToMain())
                .compose(ResponseTransformer.handle())
                .subscribe(InvitationRequestCallback())
        }
    }

    private fun showIncomingCallUi() {
        // Only private video rooms get the activity. For other rooms nothing is shown here, and
        // the 10 s response job adds 61 unless state 25 arrives first.
        if (roomInfo!!.isPrivateVideoRoom) {
            var showed = false
            // Launching from the live top activity lets the new screen join that task without
            // extra intent flags.
            val topActivityRef = ActivityTracker.topActivityRef()
            val activity = topActivityRef?.get()
            if (activity != null && !activity.isDestroyed) {
                val intent = Intent(
                    topActivityRef?.get(),
                    IncomingCallActivity::class.java
                )
                val bundle = Bundle()
                bundle.putSerializable("room", roomInfo)
                intent.putExtras(bundle)
                topActivityRef?.get()?.startActivity(intent)
                showed = true
                logInfo("show IncomingCallActivity from TopActivity")
            }
            // Fallback when no usable activity exists: an application context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity. If that context is also null, nothing
            // launches, but the check job below still runs.
            if (!showed) {
                val context = AppContextHolder.context
                if (context != null) {
                    val intent = Intent(
                        context,
                        IncomingCallActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putSerializable("room", roomInfo)
                    intent.putExtras(bundle)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    logInfo("show IncomingCallActivity from Context")
                }
            }
            // After 2 s, checks whether the activity really reached the top, and falls back to a
            // notification otherwise.
            scheduleCheckShowJob()
        }
    }

    /**
     * Builds a notification whose full-screen intent and hang-up button both open
     * IncomingCallActivity with the room. It then starts ringtone and vibration and adds state 25.
     */
    private fun showIncomingCallNotification() {
        val context = AppContextHolder.context
        if (context == null) {
            logError("Show IncomingCall Notification failed -> Context is null")
            return
        }

        logError("show incomingCall notification")
        // Code 119 is recorded before any display attempt, even if posting the notification later
        // fails.
        reportCallState(119)
        // Intent 携带参数
        val intent = Intent(context, IncomingCallActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("room", roomInfo)
        intent.putExtras(bundle)

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same
        // activity, so the extras carry the current room. Android 12 and later also require an
        // explicit mutability flag.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_CANCEL_CURRENT
        )
        val remoteViews = RemoteViews(AppInfo.getPackageName(), R.layout.layout_notification_call)
        remoteViews.setTextViewText(R.id.textNickName, roomInfo?.calledUser?.username)
        remoteViews.setTextViewText(R.id.textDescribe, context.getString(R.string.tik_incoming_call))
        // 挂断点击意图设置
        remoteViews.setOnClickPendingIntent(R.id.buttonHangUp, pendingIntent)

        // The called user's id, converted to Int, serves as the notification id under tag
        // incoming_call, which is how release() clears it. A failed conversion or post is only
        // logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotificationWithChannel(context, roomInfo?.calledUser?.userId!!.toInt(), pendingIntent, remoteViews)
            } else {
                showLegacyNotification(context, roomInfo?.calledUser?.userId!!.toInt(), pendingIntent, remoteViews)
            }
        } catch (e: Exception) {
            logError("showIncomingCall failed -> ${e.message}")
        }
        // reset() and begin() start ringtone and vibration only when their preferences are on.
        // Adding 25 afterwards tells the response job the invitation was shown, even if the
        // notification failed.
        reset()
        begin()
        addState(25)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun showNotificationWithChannel(
        context: Context,
        id: Int,
        pendingIntent: PendingIntent,
        remoteViews: RemoteViews?
    ) {
        // IMPORTANCE_HIGH allows heads-up display on Android 8 and later. Once a channel with this
        // id exists, createNotificationChannel leaves its settings unchanged.
        val channel = NotificationChannel(
            NotificationUtil.getServiceChannelId(), "IncomingCall", NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)
        // Alternates wait and vibrate durations in milliseconds, starting with a 100 ms wait; the
        // nine values total 2800 ms.
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        NotificationManagerCompat.from(context).let { notificationManager ->
            notificationManager.createNotificationChannel(channel)
            // setTimeoutAfter(30000) removes the notification after 30 s, the same span as the
            // expiry job.
            val builder = NotificationCompat.Builder(context, NotificationUtil.getServiceChannelId())
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setTimeoutAfter(30000L)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setFullScreenIntent(pendingIntent, true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
            // With a custom view no content intent is set; the hang-up button and the full-screen
            // intent carry the PendingIntent instead.
            if (remoteViews != null) {
                builder.setCustomContentView(remoteViews)
            } else {
                builder.setContentIntent(pendingIntent)
            }
            val notification = builder.build()
            notificationManager.notify("incoming_call", id, notification)
        }
    }

    @SuppressLint("NewApi")
    private fun showLegacyNotification(
        context: Context,
        id: Int,
        pendingIntent: PendingIntent,
        remoteViews: RemoteViews?
    ) {
        // Path below Android 8, with no channel: HIGH priority plus a full-screen intent drive the
        // display, and unlike the channel path the content intent is always set.
        val builder = Notification.Builder(context).setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setColor(ContextCompat.getColor(context, R.color.purple))
            .setShowWhen(true).setContentIntent(pendingIntent)
            .setWhen(System.currentTimeMillis())
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setFullScreenIntent(pendingIntent, true)
        if (remoteViews != null) {
            builder.setContent(remoteViews)
        }
        // Uses the same tag and id as the channel path, so release() clears either kind.
        val managerService = context.getSystemService(Context.NOTIFICATION_SERVICE)
        val manager = managerService as NotificationManager
        val notification = builder.build()
        manager.notify("incoming_call", id, notification)
    }

    private fun scheduleCheckShowJob() {
        cancelCheckShowJob()
        logInfo("start CheckIncomingCallShowJob -> delay(2s)")
        // After 2 s, posts the notification when no live activity is on top or the top one is not
        // IncomingCallActivity. Does nothing if the invitation was released meanwhile.
        checkShowJob = TaskUtil.delay(2000L, {
            logInfo("execute CheckIncomingCallShowJob -> released($released)")
            if (released) {
                return@delay
            }
            val topActivityRef = ActivityTracker.topActivityRef()
            val activity = topActivityRef?.get()
            if (activity == null || activity.isDestroyed) {
                showIncomingCallNotification()
                return@delay
            }
            if (topActivityRef?.get() is IncomingCallActivity) {
                logInfo("TopActivity is IncomingCallActivity")
                return@delay
            }
            showIncomingCallNotification()
        }, scope)
    }

    private fun scheduleInvitationExpiry() {
        cancelExpiredJob()
        logInfo("start InvitationExpiredJob -> delay(30s)")
        // 30 s after scheduling, adds 62 unless already released. Example: if state 25 is handled
        // at 2 s, expiry fires at 32 s.
        expiredJob = TaskUtil.delay(30000L, {
            logInfo("execute InvitationExpiredJob -> released($released)")
            if (released) return@delay
            addState(62)
        }, scope)
    }

    private fun scheduleResponseJob() {
        cancelResponseJob()
        logInfo("start ResponseInvitationJob -> delay(10s)")
        // 10 s after state 10, adds 61 if state 25 was never added, for example when neither the
        // activity nor the notification path reached it. 61 releases without a call receipt.
        responseJob = TaskUtil.delay(10000L, {
            logInfo("execute ResponseInvitationJob -> released($released)")
            if (released) return@delay
            if (!hasState(25)) {
                addState(61)
            }
        }, scope)
    }

    /**
     * Releasing and nulling the player means reset() always builds a fresh AudioPlayer.
     */
    private fun stopRingtone() {
        ringtonePlayer?.let {
            logInfo("stopPlayIncomingCallRingtone")
            it.release()
            ringtonePlayer = null
        }
    }

    private fun stopVibration() {
        vibrator?.let {
            logInfo("stopPlayIncomingCallVibration")
            VibratorUtil.cancel(it)
        }
    }

    private fun cancelExpiredJob() {
        expiredJob?.let {
            logInfo("cancelInvitationExpiredJob")
            it.cancel()
            expiredJob = null
        }
    }

    private fun cancelResponseJob() {
        responseJob?.let {
            logInfo("cancelResponseInvitationJob")
            it.cancel()
            responseJob = null
        }
    }

    /**
     * Records an event code only for a non-empty room number; onStateAdded and the notification
     * path pass codes between 102 and 119.
     */
    private fun reportCallState(state: Int) {
        roomInfo?.roomNumber?.let {
            if (it.isNotEmpty()) {
                CallEventManager.recordEvent(it, state)
            }
        }
    }

    /**
     * Returns the released flag itself, so true means the invitation ended or was never created;
     * canAddState depends on this.
     */
    override fun isActive(): Boolean {
        return released
    }

    /**
     * Throws if called before a successful create().
     */
    override fun getRoomNumber(): String {
        return roomInfo?.roomNumber!!
    }

    /**
     * Delegates to addState with state 50 and the given string as data; the state-50 handler
     * forwards that data as muteVideoCallId.
     */
    override fun matchesRoom(roomNumber: String?): Boolean {
        return addState(50, roomNumber)
    }

    /**
     * When the ringtone preference is on, prepares a looping AudioPlayer on FileManager.errorUri,
     * releasing any previous player first so only one exists.
     */
    override fun reset() {
        if (AppPreferences.getIncomingCallRingtone()) {
            // 停止响铃
            stopRingtone()
            logInfo("playIncomingCallRingtone")
            // 播放响铃
            ringtonePlayer = AudioPlayer()
            ringtonePlayer?.setParams(
                AudioPlayConfig().apply {
                    uri = Uri.parse(FileManager.errorUri)
                    looping = true
                }
            )
            ringtonePlayer?.prepare()
        }
    }

    /**
     * Attempts to add state 25 and returns the result of that attempt.
     */
    override fun isEnded(): Boolean {
        return addState(25)
    }

    /**
     * Attempts to add state 40 and returns the result of that attempt.
     */
    override fun isWaiting(): Boolean {
        return addState(40)
    }

    /**
     * Silences sound and vibration without releasing; timers, state and notification remain.
     */
    override fun stop() {
        stopRingtone()
        stopVibration()
    }

    /**
     * When the vibration preference is on, cancels any earlier vibration before starting a new
     * one.
     */
    override fun begin() {
        if (AppPreferences.getIncomingCallVibration()) {
            // 取消震动
            stopVibration()
            logInfo("playIncomingCallVibration")
            vibrator = VibratorUtil.vibrate()
        }
    }

    /**
     * Validates before touching any field. A null or empty roomType or roomNumber, or a missing
     * calledUser, returns false and leaves released true.
     */
    fun create(roomInfo: PrivateRoomInfo): Boolean {
        if (roomInfo.roomType.isNullOrEmpty()) {
            logError("create failed -> roomType is null")
            return false
        }
        if (roomInfo.roomNumber.isNullOrEmpty()) {
            logError("create failed -> roomNumber is null")
            return false
        }
        if (roomInfo.calledUser == null) {
            logError("create failed -> calledUser is null")
            return false
        }
        released = false
        this.roomInfo = roomInfo

        logInfo("create success -> roomNumber(${this.roomInfo?.roomNumber})")
        return true
    }

    /**
     * Reacts to each newly added state and ignores unknown numbers. A typical accepted call runs
     * 10, then 25, then 40, which messages the caller and releases.
     */
    override fun onStateAdded(newState: Int, data: String?) {
        if (newState == 10) {
            reportCallState(102)
            //开启超时任务
            scheduleResponseJob()
            //发送新呼叫广播
            EventBus.getDefault().post(NewCallEvent())
            //显示视频通话Activity
            showIncomingCallUi()
        } else if (newState == 25) {
            reportCallState(103)
            // Tells the other user the invitation was shown, using 25 as the message code.
            val callMessage = CallMessage(
                25, AccountManager.getUserId(),
                roomInfo?.calledUser?.userId!!, roomInfo?.roomNumber!!
            )
            IMManager.sendToUser(roomInfo?.calledUser?.userId!!, callMessage)

            // Notifies the server of the room, then arms the expiry timer.
            requestCallRoom()
            // 开启来电过期任务
            scheduleInvitationExpiry()
        } else if (newState == 30) {
            // 30 is a remote cancel: the incoming page is told to finish, the invitation is closed
            // as passive, and everything is released.
            reportCallState(107)
            // 取消发送data事件,通知接听页面finish
            EventBus.getDefault().post(CallEvent(roomInfo?.roomNumber!!, 107))
            // finishInvitation must run before release(), which sets released and would make this
            // guard skip it.
            if (!released) {
                finishInvitation(
                    roomInfo!!.calledUser!!,
                    roomInfo!!.roomNumber!!,
                    roomInfo!!.chatRecordId,
                    "passive"
                )
            }
            release()
            // Analytics value 2 marks a cancel, 0 a refusal and 1 an expiry.
            EventManager.logByType(
                event = "video_callin_page_show_fail",
                value = "2"
            )
        } else if (newState == 40) {
            // 40 accepts: the caller only gets a message, and finishInvitation is not called.
            reportCallState(108)
            // 通知呼叫方接听本次通话
            val callMessage = CallMessage(
                40, AccountManager.getUserId(),
                roomInfo?.calledUser?.userId!!, roomInfo?.roomNumber!!
            )
            IMManager.sendToUser(roomInfo?.calledUser?.userId!!, callMessage)
            release()
            EventManager.logByType(
                event = "video_callin_page_show_success"
            )
        } else if (newState == 50) {
            // 50 refuses; the data supplied with the state, for example from matchesRoom, is
            // passed on as muteVideoCallId.
            reportCallState(110)
            // 通知呼叫方拒绝本次通话
            val callMessage = CallMessage(
                50, AccountManager.getUserId(),
                roomInfo?.calledUser?.userId!!, roomInfo?.roomNumber!!
            )
            IMManager.sendToUser(roomInfo?.calledUser?.userId!!, callMessage)
            if (!released) {
                finishInvitation(
                    roomInfo!!.calledUser!!,
                    roomInfo!!.roomNumber!!,
                    roomInfo!!.chatRecordId,
                    "active",
                    muteVideoCallId = data
                )
            }
            release()
            EventManager.logByType(
                event = "video_callin_page_show_fail",
                value = "0"
            )
        } else if (newState == 61) {
            // 61 ends silently, with no message, no finishInvitation and no EventBus post.
            reportCallState(113)
            release()
            //不发送通话回执
        } else if (newState == 62) {
            // 62 closes the invitation, then posts code 112 so the page can react to the expiry.
            reportCallState(112)
            if (!released) {
                finishInvitation(
                    roomInfo!!.calledUser!!,
                    roomInfo!!.roomNumber!!,
                    roomInfo!!.chatRecordId,
                    "active",
                    "130"
                )
            }
            // 发送来电过期
            EventBus.getDefault().post(CallEvent(roomInfo?.roomNumber!!, 112))
            release()
            EventManager.logByType(
                event = "video_callin_page_show_fail",
                value = "1"
            )
        }
    }

    /**
     * Repeat calls do nothing because of the released guard. Releasing closes the scope, cancels
     * the three jobs, clears the incoming_call notification by the called user's id, and stops
     * sound and vibration.
     */
    override fun release() {
        if (!released) {
            logInfo("release")
            released = true
            scope.close()
            cancelResponseJob()
            cancelExpiredJob()
            cancelCheckShowJob()
            NotificationUtil.clearNotificationByTag(
                "incoming_call", roomInfo!!.calledUser!!.userId!!.toInt()
            )
            stopRingtone()
            stopVibration()
        }
    }

    /**
     * A state may not repeat, and after release only 10 may be added. 30 is refused once 40 or 50
     * exists; 25, 40, 50, 61 and 62 are refused once 30 exists; any other number is refused.
     * Example: after 10 and 40, adding 30 fails as already accepted.
     */
    override fun canAddState(newState: Int): Boolean {
        if (hasState(newState)) {
            logError("invalid newState($newState), already existed")
            return false
        }
        if ((newState != 10) && isActive()) {
            logError("invalid newState($newState), already released")
            return false
        }
        when (newState) {
            10 -> return true
            30 -> {
                if (hasState(40)) {
                    logError("invalid newState($newState), already accepted")
                    return false
                }
                if (hasState(50)) {
                    logError("invalid newState($newState), already refused")
                    return false
                }
                return true
            }
            25, 40, 50, 61, 62 -> {
                if (hasState(30)) {
                    logError("invalid newState($newState), already canceled")
                    return false
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Public, unlike the other cancel helpers; also called by release() and before each
     * reschedule.
     */
    fun cancelCheckShowJob() {
        checkShowJob?.let {
            logInfo("cancelCheckIncomingCallShowedJob")
            it.cancel()
            checkShowJob = null
        }
    }

    override val tag: String get() {
        return "RemoteInvitation"
    }

    companion object
}
