/*
 * Schedules one delayed robot incoming call and, when it fires, fetches a call from the server and
 * opens the incoming call screen. start reads the cached RobotIncomingCallTimeList, picking the
 * user record list when logged in and the IP record list otherwise, and uses a stored call count
 * as the index into that list. startRobotTask replaces any pending task on the shared Timer. When
 * the task runs, it queries only if the app is in the foreground and no listed screen or login is
 * active. queryRobotIncomingCallVideo raises the matching count only after a result arrives and a
 * usable top activity exists, so the next start moves to the next delay. Logged-in users with
 * isNewVip get neither a scheduled task nor a call.
 */
package com.evtebex.main.chat.robot;

import android.app.Activity;
import android.text.TextUtils;

import com.evtebex.base.log.Logger;
import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.base.storage.session.AppSessionStore;
import com.evtebex.base.ui.activity.BaseActivity;
import com.evtebex.base.util.ActivityStack;
import com.evtebex.base.util.SingletonHolder;
import com.evtebex.main.account.LoginManager;
import com.evtebex.main.account.UserManager;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.crush.CrushResult;
import com.evtebex.main.bean.robot.RobotIncomingCallTime;
import com.evtebex.main.bean.robot.RobotIncomingCallTimeList;
import com.evtebex.main.media.CallSoundManager;
import com.evtebex.main.router.ChatNavigator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RobotIncomingCall {
  private static final String TAG = "RobotIncomingCall";

  private static SingletonHolder<RobotIncomingCall> singleton =
      new SingletonHolder<RobotIncomingCall>() {
        @Override
        public RobotIncomingCall instance() {
          return new RobotIncomingCall();
        }
      };

  public static RobotIncomingCall instance() {
    return singleton.getInstance();
  }

  /**
   * A single Timer lives as long as this singleton. java.util.Timer runs every task on its own
   * background thread, not the main thread.
   */
  private Timer mTimer = new Timer();
  /**
   * Holds the only pending task; cancelRobotTask clears it, so at most one robot call is queued at
   * a time.
   */
  private TimerTask mRobotTask;

  /**
   * Example: user records with delays [30, 60] and a stored count of 1 schedule the task for 60
   * seconds; once the count reaches 2, nothing is scheduled.
   */
  public void start() {
    if (UserManager.get().isLoggedIn()) {
      if (UserManager.get().getUser().isNewVip()) {
        Logger.error(TAG, "user is vip, " + TAG + " start failed");
      } else {
        // 普通用户不存在相应的数据,则不开启任务
        RobotIncomingCallTimeList robotIncomingCallTimeList =
                PreferenceCache.get().getObject("robot_incoming_call_time_list", RobotIncomingCallTimeList.class, null);
        // Returns before the count is read when the cache has no list or the user list is null or
        // empty, so no task is started.
        if (robotIncomingCallTimeList == null || robotIncomingCallTimeList.getUserRecordList()== null || robotIncomingCallTimeList.getUserRecordList().isEmpty()) {
          Logger.error(TAG, "RobotIncomingCallTimeList is empty, " + TAG + " start failed");
          return;
        }

        List<RobotIncomingCallTime> robotIncomingCallTimeUserList = robotIncomingCallTimeList.getUserRecordList();
        // The count is the number of robot calls this logged-in user has received, and it doubles
        // as the index of the next delay entry.
        int count = PreferenceCache.get().getInt("robot_incoming_call", 0);
        Logger.info(TAG, "RobotIncomingCall num(" + count + ")");
        // A count equal to or above the list size means every entry has been used; start then only
        // logs.
        if (count >= robotIncomingCallTimeUserList.size()) {
          Logger.error(TAG, "count>=" + robotIncomingCallTimeUserList.size() + ", " + TAG + " start failed");
        } else {
          RobotIncomingCallTime t = robotIncomingCallTimeUserList.get(count);
          startRobotTask(t.getSleepSeconds());
        }
      }
    } else {
      // 不存在相应的数据,则不开启任务
      RobotIncomingCallTimeList robotIncomingCallTimeList =
              PreferenceCache.get().getObject("robot_incoming_call_time_list", RobotIncomingCallTimeList.class, null);
      if (robotIncomingCallTimeList == null || robotIncomingCallTimeList.getIpRecordList()== null || robotIncomingCallTimeList.getIpRecordList().isEmpty()) {
        Logger.error(TAG, "RobotIncomingCallTimeList is empty, " + TAG + "NotLogin start failed");
        return;
      }

      List<RobotIncomingCallTime> robotIncomingCallTimeList2 = robotIncomingCallTimeList.getIpRecordList();
      // This is a separate counter for the logged-out case, so the two sequences advance
      // independently of each other.
      int count = PreferenceCache.get().getInt("robot_incoming_call_not_login", 0);
      Logger.info(TAG, "RobotIncomingCallNotLogin num(" + count  + ")");
      if (count >= robotIncomingCallTimeList2.size()) {
        Logger.error(TAG, "count>=" + robotIncomingCallTimeList2.size() + ", " + TAG + "NotLogin start failed");
      } else {
        RobotIncomingCallTime t = robotIncomingCallTimeList2.get(count);
        startRobotTask(t.getSleepSeconds());
      }
    }
  }

  /**
   * Only the pending task is cancelled; the Timer stays usable, so start can schedule again later.
   */
  public void stop() {
    cancelRobotTask();
  }

  /**
   * The delay is in seconds and is multiplied by 1000 for Timer.schedule, which takes
   * milliseconds.
   */
  private void startRobotTask(int second) {
    // Cancelling first means a second start replaces the earlier pending task instead of queuing
    // another call.
    cancelRobotTask();
    mRobotTask =
        new TimerTask() {
          @Override
          public void run() {
            // These checks run when the task fires, not when it is scheduled, so the app state at
            // that moment decides. If any check fails, the call is dropped and nothing is
            // rescheduled; only a later start queues another.
            if (AppSessionStore.get().getBoolean("on_foreground", false)) {
              if (AppSessionStore.get().getBoolean("in_crush_result_activity", false)) {
                Logger.error(TAG, "user is in CrushResultActivity, " + TAG + " start failed");
              } else if (AppSessionStore.get().getBoolean("in_robot_incoming_call_activity", false)) {
                Logger.error(TAG, "user is in RobotIncomingCallActivity, " + TAG + " start failed");
              } else if (AppSessionStore.get().getBoolean("in_robot_video_chat_activity", false)) {
                Logger.error(TAG, "user is in RobotVideoChatActivity, " + TAG + " start failed");
              } else if (AppSessionStore.get().getBoolean("in_enter_phone_fragment", false)) {
                Logger.error(TAG, "user is in EnterPhoneFragment, " + TAG + " start failed");
              } else if (AppSessionStore.get().getBoolean("in_verify_otp_fragment", false)) {
                Logger.error(TAG, "user is in VerifyOtpFragment, " + TAG + " start failed");
              } else if (LoginManager.get().isLoggingIn()) { // 用户正处在登录注册过程中
                Logger.error(TAG, "user is in Login Operation, " + TAG + " start failed");
              } else {
                queryRobotIncomingCallVideo();
              }
            } else {
              Logger.error(TAG, "user is in background, " + TAG + " start failed");
            }
          }
        };
    Logger.info(TAG, "startRobotTask -> " + second + "s");
    mTimer.schedule(mRobotTask, second * 1000);
  }

  /**
   * The null check turns repeated calls into no-ops after the first.
   */
  private void cancelRobotTask() {
    if (null != mRobotTask) {
      Logger.info(TAG, "cancelRobotTask");
      mRobotTask.cancel();
      mRobotTask = null;
    }
  }

  /**
   * The request is chained with BackgroundScheduler, MainScheduler and an ApiSubscriber. Its error
   * and next callbacks handle the outcome, and neither one schedules another task.
   */
  public void queryRobotIncomingCallVideo() {
    ApiClient.apiService
        .queryRobotIncomingCallVideo()
        .a(BackgroundScheduler.get())
        .a(MainScheduler.get())
        .a(
            new ApiSubscriber<CrushResult>() {
              @Override
              protected void error(ExceptionHandler.ResponseException e) {
                // Only code 110 has an effect, which is to store false under
                // need_query_robot_incoming_call_time_list. Other errors are ignored and leave the
                // call count unchanged.
                if (e.getCode() == 110) {
                  PreferenceCache.get().put("need_query_robot_incoming_call_time_list", false);
                }
              }

              @Override
              protected void next(CrushResult t) {
                // Sound and navigation need a live, not destroyed BaseActivity on top. Without one
                // the method returns before counting, so the same delay entry is used on the next
                // start.
                WeakReference<Activity> weakReference = ActivityStack.get().getTopActivity();

                if (weakReference == null
                    || weakReference.get() == null
                    || weakReference.get().isDestroyed()
                    || !(weakReference.get() instanceof BaseActivity)) {
                  return;
                }

                // Example: a stored robot_incoming_call of 0 becomes 1 here, so the next start
                // reads entry 1 of the user list.
                int count = 0;
                boolean isNeedIncomingCall = true;
                if (UserManager.get().isLoggedIn()) {
                  if (UserManager.get().getUser().isNewVip()) {
                    isNeedIncomingCall = false;
                  } else {
                    count = PreferenceCache.get().getInt("robot_incoming_call", 0);
                    count++;
                    PreferenceCache.get().put("robot_incoming_call", count);
                  }
                } else {
                  count = PreferenceCache.get().getInt("robot_incoming_call_not_login", 0);
                  count++;
                  PreferenceCache.get().put("robot_incoming_call_not_login", count);
                }

                if (isNeedIncomingCall) {
                  // The encrypted play URL is played when it is non-empty and does not end in
                  // ".m3u8". Otherwise the target user's video is played.
                  if (!TextUtils.isEmpty(t.getEncryptPlayUrl()) && !t.getEncryptPlayUrl().endsWith(".m3u8")) {
                    CallSoundManager.get().play(weakReference.get(), t.getEncryptPlayUrl());
                  } else {
                    CallSoundManager.get().play(weakReference.get(), t.getTargetUser().getVideo());
                  }
                  // The screen opens after the call sound has started, using the same top
                  // activity.
                  ChatNavigator.openIncomingCall(weakReference.get(), t);
                }
              }
            });
  }
}
