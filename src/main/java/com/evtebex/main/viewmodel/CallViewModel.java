/*
 * Drives the network side of one-to-one calls: creating an outgoing call, accepting an invitation
 * and finishing a call. Each request times itself from a startTime captured before sending and
 * logs a CallEvent for the room through CallEventManager. The event codes are 401 for create, 403
 * for accept and 402 for finish, with success or failed in the text. createCall starts
 * OutgoingCallActivity and records a local invitation. finishCall clears the room's cached local
 * message and saves the server's closing message under the peer's name and avatar.
 */
package com.evtebex.main.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.main.account.UserManager;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.api.ApiErrorState;
import com.evtebex.main.bean.call.AcceptInvitationResult;
import com.evtebex.main.bean.call.FinishInvitationResult;
import com.evtebex.main.bean.user.UserDetail;
import com.evtebex.main.cache.MessageCacheHelper;
import com.evtebex.main.chat.event.CallEvent;
import com.evtebex.main.chat.event.CallEventManager;
import com.evtebex.main.chat.invitation.InvitationManager;
import com.evtebex.main.chat.room.RoomInfo;
import com.evtebex.main.db.model.HiNowDbMessage;
import com.evtebex.main.im.IMClient;
import com.evtebex.main.message.MessageHelper;
import com.evtebex.main.ui.activity.call.OutgoingCallActivity;

public class CallViewModel extends BaseViewModel {

    private MutableLiveData<ApiErrorState> errorState = new MutableLiveData<>();
    private MutableLiveData<AcceptInvitationResult> acceptResult = new MutableLiveData<>();
    /**
     * Both signals carry no data; observers react to the setValue(null) event itself.
     */
    private MutableLiveData<Object> outgoingCallFailed = new MutableLiveData<>();
    private MutableLiveData<Object> outgoingCallStarted = new MutableLiveData<>();

    public MutableLiveData<AcceptInvitationResult> getAcceptResult() {
        return acceptResult;
    }

    public MutableLiveData<ApiErrorState> getErrorState() {
        return errorState;
    }

    public MutableLiveData<Object> getOutgoingCallFailed() {
        return outgoingCallFailed;
    }

    public MutableLiveData<Object> getOutgoingCallStarted() {
        return outgoingCallStarted;
    }

    /**
     * A login task is triggered when IMClient reports no session, and the room request below is
     * sent right after without checking that login's result.
     */
    public void createCall(final Activity activity, final String peerUid, int callType) {
        if (!IMClient.instance().isLoggedIn()) {
            IMClient.instance().executeLoginTask();
        }

        // startTime is taken before the request, so the logged duration covers the round trip up
        // to the callback.
        final long startTime = System.currentTimeMillis();
        ApiClient.apiService.createChatRoom(peerUid, callType)
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<RoomInfo>(activity, false) {

                    @Override
                    protected void next(RoomInfo roomInfo) {
                        long nt = System.currentTimeMillis();
                        // The event text records start, end and elapsed time; for example start
                        // 1000 and end 1250 give took:250ms. Only success is logged for creation.
                        CallEvent event = new CallEvent(nt,
                                401,
                                "startTime:" + startTime + ",endTime:" + nt + ",took:"
                                        + (nt - startTime) + "ms,result:success");
                        CallEventManager.instance()
                                .logCallEvent(roomInfo.getRoomNumber(), event);

                        // The peer uid is set on the room info before it goes into the Intent
                        // extra, so OutgoingCallActivity receives it under ROOM_INFO.
                        roomInfo.setRemoteUid(peerUid);
                        Intent intent = new Intent(activity, OutgoingCallActivity.class);
                        intent.putExtra("ROOM_INFO", roomInfo);
                        activity.startActivity(intent);
                        // The local invitation is created after the activity is started, from the
                        // signed-in user id and the same room info.
                        InvitationManager.instance()
                                .createLocalInvitation(UserManager.getInstance().getUserId(),
                                        roomInfo);
                        // outgoingCallStarted fires last, after the activity launch and the local
                        // invitation.
                        outgoingCallStarted.setValue(null);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        super.error(responseException);
                        // A failed creation logs no call event; observers only learn that the
                        // outgoing call failed.
                        outgoingCallFailed.setValue(null);
                    }
                });
    }

    /**
     * Success logs a 403 success event and publishes the accept result. Failure logs a failed 403
     * event and publishes an ApiErrorState instead.
     */
    public void acceptCall(Context context, final String roomNumber) {
        final long startTime = System.currentTimeMillis();
        ApiClient.apiService.acceptInvitation(roomNumber)
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<AcceptInvitationResult>(context, false) {
                    @Override
                    protected void next(AcceptInvitationResult acceptInvitationResult) {
                        long nt = System.currentTimeMillis();
                        CallEvent event = new CallEvent(nt,
                                403,
                                "startTime:" + startTime + ",endTime:" + nt + ",took:"
                                        + (nt - startTime) + "ms,result:success");
                        CallEventManager.instance().logCallEvent(roomNumber, event);
                        acceptResult.setValue(acceptInvitationResult);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        super.error(responseException);
                        long nt = System.currentTimeMillis();
                        CallEvent event = new CallEvent(nt,
                                403,
                                "startTime:" + startTime + ",endTime:" + nt + ",took:"
                                        + (nt - startTime) + "ms,result:failed");
                        CallEventManager.instance().logCallEvent(roomNumber, event);
                        errorState.setValue(buildErrorState(responseException));
                    }
                });
    }

    /**
     * finishCall publishes no LiveData; its effects are the call event, the cache cleanup and the
     * saved closing message.
     */
    public void finishCall(final UserDetail peerUser, final String roomNumber,
            String invitationId, String duration) {
        final long startTime = System.currentTimeMillis();
        ApiClient.apiService.finishInvitation(roomNumber, invitationId, duration)
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<FinishInvitationResult>() {
                    @Override
                    protected void next(FinishInvitationResult result) {
                        long nt = System.currentTimeMillis();
                        CallEvent event = new CallEvent(nt,
                                402,
                                "startTime:" + startTime + ",endTime:" + nt + ",took:"
                                        + (nt - startTime) + "ms,result:success");
                        CallEventManager.instance().logCallEvent(roomNumber, event);

                        // PreferenceCache maps the room number to a local message id. That cache
                        // entry is removed on success and on failure alike whenever an id is
                        // stored; the empty default means nothing is removed.
                        final String localId =
                                PreferenceCache.getInstance().get(roomNumber, "");
                        if (!TextUtils.isEmpty(localId)) {
                            MessageCacheHelper.removeCache(roomNumber, localId);
                        }

                        // The closing message is saved only when the server returns one and the
                        // peer is known, with the peer's avatar and username as sender.
                        if (result != null && result.getMessage() != null && peerUser != null) {
                            HiNowDbMessage msg = result.getMessage();
                            msg.setSendUserAvatar(peerUser.getAvatar());
                            msg.setSendUsername(peerUser.getUsername());
                            MessageHelper.saveMessage(msg);
                        }
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        super.error(responseException);
                        long nt = System.currentTimeMillis();
                        CallEvent event = new CallEvent(nt,
                                402,
                                "startTime:" + startTime + ",endTime:" + nt + ",took:"
                                        + (nt - startTime) + "ms,result:failed");
                        CallEventManager.instance().logCallEvent(roomNumber, event);

                        final String localId =
                                PreferenceCache.getInstance().get(roomNumber, "");
                        if (!TextUtils.isEmpty(localId)) {
                            MessageCacheHelper.removeCache(roomNumber, localId);
                        }
                    }
                });
    }
}
