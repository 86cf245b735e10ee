/*
 * Shows a robot incoming-call screen to signed-in users without VIP benefit, at most as many times
 * as a configured trigger count allows, tracked by a persisted counter. Two delayed jobs lead to
 * queryRobotIncomingCall: a timeout job for an unread robot message, and an after-read job whose
 * start cancels the timeout job. Each job's handle stays in a field, so a second start is ignored
 * while one is pending. The query fetches a robot video, and RobotVideoCallback opens
 * RobotIncomingCallActivity only when no call, invitation or room is active, incrementing the
 * counter.
 */
package me.peltazo.app.manager.robot

import app.account.AccountManager
import app.analytics.EventManager
import android.content.Intent
import app.call.RtmCallManager
import com.solrinix.aar.task.TaskUtil
import kotlinx.coroutines.Job
import tracker.ActivityTracker
import app.log.Logger2
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.robot.RobotVideo
import me.peltazo.app.ui.activity.robot.RobotIncomingCallActivity
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.robot.RobotConfigManager
import room.RtmRoomManager

object RobotIncomingCallManager {

    private const val TAG = "RobotIncomingCallManager"

    /**
     * Pending job for an unread robot message; null when none is scheduled.
     */
    private var readTimeoutJob: Job? = null
    /**
     * Pending job started after a robot message is read; null when none is scheduled.
     */
    private var afterReadJob: Job? = null

    /**
     * True only when the tracked foreground activity is already the robot call screen, so a second
     * one is not stacked on top.
     */
    private fun isRobotCallActivityVisible(): Boolean {
        val forgroundHolder = ActivityTracker.currentActivityRef()
        val activity = forgroundHolder?.get()
        return activity is RobotIncomingCallActivity
    }

    private fun doCancelAfterReadJob() {
        if (afterReadJob != null) {
            Logger2.info(TAG, "cancelAfterReadRobotMessageJob")
            afterReadJob?.cancel()
            afterReadJob = null
        }
    }

    /**
     * The from value is only passed on as the analytics value when the screen is shown; the
     * callers here pass "0", "1" or "2".
     */
    fun queryRobotIncomingCall(from: String, userId: String? = null) {
        if (AccountManager.hasVipBenefit()) {
            Logger2.warn(TAG, "queryRobotIncomingCall failed -> user has recharged")
            return
        }

        val currentCount = AppPreferences.getRobotIncomingCallNum()
        // The cap is reached when the stored count is at or above the configured trigger count,
        // e.g. trigger count 3 with a stored count of 3 stops here.
        if (currentCount >= RobotConfigManager.getAiRobotTriggerCnt()) {
            Logger2.warn(
                TAG,
                "queryRobotIncomingCall failed -> currentCount($currentCount) maxCount(${RobotConfigManager.getAiRobotTriggerCnt()})"
            )
            return
        }
        Logger2.info(TAG, "queryRobotIncomingCall -> userId($userId)")
        ApiClient.getApiService().getRobotVideo(userId)
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(RobotVideoCallback(from))
    }

    fun cancelRobotMessageJobs() {
        cancelReadRobotMessageTimeoutJob()
        doCancelAfterReadJob()
    }

    /**
     * 启动延时处理任务
     */
    fun startAfterReadRobotMessageJob(userId: String) {
        // Reading the message makes the unread timeout pointless, so it is cancelled even when the
        // cap check below returns early.
        cancelReadRobotMessageTimeoutJob()
        val currentCount = AppPreferences.getRobotIncomingCallNum()
        if (currentCount >= RobotConfigManager.getAiRobotTriggerCnt()) {
            Logger2.warn(
                TAG,
                "startAfterReadRobotMessageJob failed -> currentCount($currentCount) maxCount(${RobotConfigManager.getAiRobotTriggerCnt()})"
            )
            return
        }

        if (afterReadJob != null) {
            Logger2.warn(TAG, "startAfterReadRobotMessageJob failed -> AfterReadRobotMessageJob is running")
            return
        }

        val delayTime = RobotConfigManager.getAiRobotMsgTime()
        Logger2.info(TAG, "startAfterReadRobotMessageJob -> ${delayTime}s")

        // The configured delay is in seconds, so 30 becomes 30000 ms.
        afterReadJob = TaskUtil.delayOnSharedScope(delayTime * 1000L) {
            // Clearing the handle first lets a later start schedule a new job.
            doCancelAfterReadJob()
            Logger2.info(TAG, "execute AfterReadRobotMessageJob")
            // A user id in the text chat set is sent to the API with source "0"; otherwise no user
            // id is sent and the source is "1".
            if (GlobalPreferences.containsTextChatUid(userId)) {
                queryRobotIncomingCall("0", userId)
            } else {
                queryRobotIncomingCall("1")
            }
        }
    }

    fun cancelReadRobotMessageTimeoutJob() {
        if (readTimeoutJob != null) {
            Logger2.info(TAG, "cancelReadRobotMessageTimeoutJob")
            readTimeoutJob?.cancel()
            readTimeoutJob = null
        }
    }

    fun startReadRobotMessageTimeoutJob() {
        val currentCount = AppPreferences.getRobotIncomingCallNum()
        if (currentCount >= RobotConfigManager.getAiRobotTriggerCnt()) {
            Logger2.warn(
                TAG,
                "startReadRobotMessageTimeoutJob failed -> currentCount($currentCount) maxCount(${RobotConfigManager.getAiRobotTriggerCnt()})"
            )
            return
        }

        if (readTimeoutJob != null) {
            Logger2.warn(TAG, "startReadRobotMessageTimeoutJob failed -> ReadRobotMessageTimeoutJob is running")
            return
        }

        val delayTime = RobotConfigManager.getAiRobotUnReadMsgTime();
        Logger2.info(TAG, "startReadRobotMessageTimeoutJob -> ${delayTime}s")
        readTimeoutJob = TaskUtil.delayOnSharedScope(delayTime * 1000L) {
            Logger2.info(TAG, "execute ReadRobotMessageTimeoutJob")
            // Clears the handle so a new timeout can be started later.
            cancelReadRobotMessageTimeoutJob()
            queryRobotIncomingCall("2")
        }
    }

    private class RobotVideoCallback(private val source: String) : ProgressSubscriber<RobotVideo>() {

        override fun showErrorToast(throwable: ResponseException) {
            // Turns off the toast before the base class handles the error, so the user sees no
            // error message.
            throwable.toast = false
            super.showErrorToast(throwable)
            // code=110 时将次数置为上限，后续请求不再发起
            if (throwable.code == 110) {
                // Setting the count to the cap makes every later start and query return at its cap
                // check.
                AppPreferences.setRobotIncomingCallNum(RobotConfigManager.getAiRobotTriggerCnt())
                RobotIncomingCallManager.cancelRobotMessageJobs()
            }
        }

        override fun onSuccess(video: RobotVideo) {
            if (AccountManager.hasAccount()
                && !AccountManager.hasVipBenefit()
                && GlobalPreferences.getOnForeground()
            ) {
                // Any active call, invitation, room or visible robot screen skips the launch
                // without counting it.
                if (
                    RtmCallManager.existNotExpiredLocalInvitation()
                    || RtmCallManager.existNotExpiredRemoteInvitation()
                    || RtmRoomManager.existNotExpiredRoom()
                    || RobotIncomingCallManager.isRobotCallActivityVisible()
                ) {
                    return
                }

                // The count is raised before the activity lookup, so it still grows when no
                // foreground activity is available to start the screen.
                AppPreferences.setRobotIncomingCallNum(AppPreferences.getRobotIncomingCallNum() + 1)
                val forgroundHolder = ActivityTracker.currentActivityRef()
                if (forgroundHolder != null) {
                    forgroundHolder.get()?.run {
                        val intent = Intent(this, RobotIncomingCallActivity::class.java)
                        intent.putExtra("robot_video", video)
                        startActivity(intent)
                        // Logged only after startActivity, with the source label given to the
                        // query.
                        EventManager.logByType(event = "robotcall_page_show", value = source)
                    }
                }
            }
        }

    }

}
