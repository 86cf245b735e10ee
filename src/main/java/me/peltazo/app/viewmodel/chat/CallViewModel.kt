/*
 * Drives the API side of voice calls. acceptInvitation accepts an incoming invitation, logs a
 * timed call event, and posts the result or an error. callUser looks up the callee. Calls that are
 * not free open the pre-call screen; free calls are handed back to the caller through
 * onRequestPermission. requestPermissionAndCall connects IM and checks that no other call is
 * active. It then creates a private room, logs a timed event and builds a local invitation before
 * opening the outgoing call screen. Results reach the UI through acceptResult, errorState,
 * toastMessage and refreshTrigger.
 */
package me.peltazo.app.viewmodel.chat

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.call.CallEventManager
import app.call.RtmCallManager
import imengine.BooleanCallback
import app.im.IMManager
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.ui.JsonUtils
import app.util.AppContextHolder
import app.util.StopWatch
import me.peltazo.app.R
import me.peltazo.app.bean.chat.private_.AcceptInvitationResult
import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.user.QueryUserBriefResult
import me.peltazo.app.ui.activity.call.OutgoingCallActivity
import me.peltazo.app.ui.activity.call.PreOutgoingCallActivity
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity
import me.peltazo.app.viewmodel.base.BaseViewModel

class CallViewModel : BaseViewModel() {
    companion object

    /**
     * Carries no data; it is set to null only as a signal once the outgoing call screen has been
     * started.
     */
    val refreshTrigger = MutableLiveData<Any?>()
    val acceptResult = MutableLiveData<AcceptInvitationResult>()
    val toastMessage = MutableLiveData<String?>()

    fun acceptInvitation(context: Context, roomNumber: String) {
        // 添加呼叫事件: 接受来电邀请
        val stopWatch = StopWatch().start()
        // This subscription is not added to subscriptions, so clearSubscriptions does not cancel
        // it.
        ApiClient.getApiService().acceptInvitation(roomNumber)
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<AcceptInvitationResult>(context, false) {
                override fun onSuccess(result: AcceptInvitationResult) {
                    // stop returns the elapsed milliseconds. Success and failure both log event
                    // code 403, and only the text marks the result.
                    val took = stopWatch.stop()
                    val event = CallEvent(
                        stopWatch.endTime, 403,
                        "startTime(${stopWatch.startTime}) endTime(${stopWatch.endTime}) took(${took}ms) result(success)"
                    )
                    CallEventManager.appendEvent(roomNumber, event)

                    acceptResult.value = result
                }

                // On failure, the call event is logged before errorState is updated.
                override fun showErrorToast(throwable: ResponseException) {
                    super.showErrorToast(throwable)

                    val took = stopWatch.stop()
                    val event = CallEvent(
                        stopWatch.endTime, 403,
                        "startTime(${stopWatch.startTime}) endTime(${stopWatch.endTime}) took(${took}ms) result(failed) errMsg(${throwable.message})"
                    )
                    CallEventManager.appendEvent(roomNumber, event)

                    handleError(throwable)
                }
            })
    }

    fun callUser(context: Context, uid: String, from: String?, onRequestPermission: () -> Unit) {
        // The single uid is sent as a one-element JSON list.
        ApiClient.getApiService().queryUserBrief(10, JsonUtils.toJson(listOf(uid)))
            .compose(IoScheduler.io())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<QueryUserBriefResult>(context) {
                override fun onSuccess(result: QueryUserBriefResult) {
                    // A null or empty list shows a toast and ends here, so onRequestPermission is
                    // not called.
                    if (result.userList.isNullOrEmpty()) {
                        AppContextHolder.showToast(R.string.call_user_error)
                        return
                    }
                    // Only the first returned user is used.
                    val toUser = result.userList!![0]
                    if (!toUser.isFreeToMe) {
                        // 非免费通话，跳转到呼叫前界面
                        val intent = Intent(context, PreOutgoingCallActivity::class.java)
                        intent.putExtra("user_detail", toUser)
                        intent.putExtra("from", from)
                        context.startActivity(intent)
                        return
                    }

                    // 免费通话，交给调用方请求权限
                    onRequestPermission()
                }
            })
    }


    // 请求RTM连接，成功后发出呼叫邀请
    fun requestPermissionAndCall(context: Context, uid: String, from: String?) {
        // Runs the rest of the flow inside the connect callback. A failed connect shows a toast,
        // re-initialises IM and makes no call.
        IMManager.connect(object : BooleanCallback {
            override fun onResult(value: Boolean) {
                if (!value) {
                    AppContextHolder.showToast(R.string.chat_init_im_error)
                    IMManager.init()
                    return
                }

                // Stops before any network request if another invitation or call is already in
                // progress.
                if (!RtmCallManager.canCreateLocalInvitation("")) {
                    // 当前需要处理的其他呼叫邀请或处于通话状态，不可创建新的呼叫邀请，提示用户稍后
                    AppContextHolder.showToast(R.string.call_modal_others_is_calling)
                    return
                }

                // 连接成功，开始呼叫
                // 添加呼叫事件：创建call
                val stopWatch = StopWatch().start()
                // Like acceptInvitation, this request is not tracked in subscriptions.
                ApiClient.getApiService().createPrivateRoom(uid)
                    .compose(IoScheduler.io())
                    .compose(RxSchedulers.schedulersTransformer())
                    .subscribe(object : ProgressSubscriber<PrivateRoomInfo>(context, false) {
                        override fun onSuccess(chatRoom: PrivateRoomInfo) {
                            val took = stopWatch.stop()
                            val roomNumber = chatRoom.roomNumber!!
                            val event = CallEvent(
                                stopWatch.endTime, 401,
                                "startTime(${stopWatch.startTime}) endTime(${stopWatch.endTime}) took(${took}ms) result(success)"
                            )
                            CallEventManager.appendEvent(roomNumber, event)

                            // 拨打电话
                            chatRoom.roomType = "default"
                            // Both fields are set before the invitation is built and before
                            // chatRoom is put in the intent, so both see the changed values.
                            chatRoom.roomCreator = true
                            val invitation = RtmCallManager.createLocalInvitation(chatRoom)
                            // If no invitation could be created, event code 100 is logged, the
                            // record is reported, and the error text goes through toastMessage.
                            if (invitation != null) {
                                // 跳转到呼叫邀请界面
                                val intent = Intent(context, OutgoingCallActivity::class.java)
                                intent.putExtra("from", from)
                                intent.putExtra("room", chatRoom)
                                context.startActivity(intent)
                                refreshTrigger.value = null
                            } else {
                                // 添加呼叫事件：呼叫失败
                                CallEventManager.appendEvent(roomNumber, CallEvent(stopWatch.endTime, 100))
                                CallEventManager.reportRecord(roomNumber, chatRoom.chatRecordId)
                                toastMessage.value = AppContextHolder.getString(R.string.call_user_error)
                            }
                        }

                        override fun showErrorToast(throwable: ResponseException) {
                            // Code 4001 opens InsufficientCoinActivity with "2" and shows no
                            // toast. All other errors show the default toast and post their
                            // message. errorState is not updated on this path.
                            if (throwable.code == 4001) {
                                // 余额不足
                                InsufficientCoinActivity.start("2")
                            } else {
                                super.showErrorToast(throwable)
                                toastMessage.value = throwable.message
                            }
                        }
                    })
            }
        })
    }

    override fun getTag(): String {
        return "CallViewModel"
    }
}
