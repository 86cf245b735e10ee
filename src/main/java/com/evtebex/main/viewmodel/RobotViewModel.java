/*
 * Fetches the robot incoming-call schedule, caches it in PreferenceCache and starts
 * RobotIncomingCall. A stored boolean flag gates the request, so later calls skip the network once
 * a query has succeeded or has failed with error code 110.
 */
package com.evtebex.main.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evtebex.base.log.Logger;
import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.robot.RobotIncomingCallTimeList;
import com.evtebex.main.chat.robot.RobotIncomingCall;

public class RobotViewModel extends ViewModel {

    public void queryRobotIncomingCallTimes() {
        // The flag defaults to true, so the first call on fresh storage always sends the query.
        boolean needQuery = PreferenceCache.getInstance().getBoolean("need_query_robot_incoming_call_time_list", true);
        if (!needQuery) {
            Logger.debug("RobotViewModel", "not need query RobotIncomingCallTimeList");
            return;
        }
        ApiClient.apiService.queryRobotIncomingCallTimeList()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<RobotIncomingCallTimeList>() {
                    @Override
                    protected void next(RobotIncomingCallTimeList robotIncomingCallTimeList) {
                        // The flag is cleared and the list stored before start() runs.
                        PreferenceCache.getInstance().put("need_query_robot_incoming_call_time_list", false);
                        PreferenceCache.getInstance().put("robot_incoming_call_time_list", robotIncomingCallTimeList);
                        RobotIncomingCall.instance().start();
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        // Only code 110 stops future queries. Any other failure leaves the flag
                        // true, so the next call tries again. super.error is not called here.
                        if (e.getCode() == 110) {
                            PreferenceCache.getInstance().put("need_query_robot_incoming_call_time_list", false);
                        }
                    }
                });
    }
}
