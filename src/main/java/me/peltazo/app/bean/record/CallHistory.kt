/*
 * Models one call-history entry and derives display values from its raw fields: callState builds a
 * localized text through AppContextHolder, while callStateDrawable and callStateTextColor return
 * resource names picked by isSuccess and isOutgoing. The status checks compare fixed strings, so
 * any status other than connected is shown as a failure.
 */
package me.peltazo.app.bean.record

import me.peltazo.app.R
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.utils.DateUtil
import app.util.AppContextHolder

/**
 *通话记录
 */
data class CallHistory(var statusCode:Int=0, var isDialogOpened:Boolean=false, var chatRoomType:Int=0, var targetUser: BaseUserInfo?=null, var status:String?=null, var chatType:String?=null, var targetUserId:String?=null, var createdTime:Long=0L,var durationSeconds:Long=0L) {
    /**
     * A chatRoomType of 20 makes callState start with the dialog_record text and a space.
     */
    private val isVoiceChat: Boolean
        get() = chatRoomType == 20

    fun formatDate(): String? {
        return DateUtil.formatSmartTime(createdTime)
    }

    val callState: String
        get() {
            // Built as an optional prefix plus exactly one outcome text; e.g. chatRoomType 20,
            // status connected and chatType outgoing yield the dialog_record text, a space, then
            // format_outgoing_voice_call.
            var ret = ""
            if (isVoiceChat) {
                ret += AppContextHolder.getString(R.string.dialog_record) + " "
            }
            //成功
            if (isSuccess) {
                ret += AppContextHolder.getString(if (isOutgoing) R.string.format_outgoing_voice_call else R.string.format_incoming_voice_call)
            } else {
                //显示弹框
                if (isDialogOpened) {
                    // Detailed failure reasons appear only when isDialogOpened is true; otherwise
                    // the generic call_failed text is used.
                    ret += if (statusCode == 0) {
                        //去电
                        if (isOutgoing) {
                            AppContextHolder.getString(if (isCanceled) R.string.cancelled_short_outgoing else R.string.remotely_short_cancelled)
                        } else { //来电
                            AppContextHolder.getString(if (isCanceled) R.string.missed_incoming else R.string.missed_call)
                        }
                    } else if (statusCode == 130) {
                        // Code 130 selects a balance message: insufficient_balance for outgoing
                        // calls, recipient_insufficient_balance for incoming ones.
                        AppContextHolder.getString(if (isOutgoing) R.string.insufficient_balance else R.string.recipient_insufficient_balance)
                    } else {
                        // Any other nonzero code is passed as the format argument, e.g. 500 goes
                        // into connect_failed.
                        AppContextHolder.getString(R.string.connect_failed, statusCode)
                    }
                } else {
                    ret +=
                        AppContextHolder.getString(R.string.call_failed)
                }
            }
            return ret
        }

    /**
     * Failed calls share one error icon whatever their direction.
     */
    val callStateDrawable: String
        get() =if (isSuccess) {
            if (isOutgoing) "ic_call_state_success_outgoing" else "ic_call_state_success_incoming"
        } else {
            "ic_call_state_error"
        }

    val callStateTextColor: String
        get() = if (isSuccess) {
            "color_call_history_record_fragment_call_state_success"
        } else {
            "color_call_history_record_fragment_call_state_error"
        }

    val isCanceled: Boolean
        get() = "cancelled" == status

    /**
     * 是否是去电
     *
     * @return `true` 是
     */

    val isOutgoing: Boolean
        get() = "outgoing" == chatType

    /**
     * 是否是被拒绝
     *
     * @return `true` 是
     */

    val isRejected: Boolean
        get() = "rejected" == status

    /**
     * 通话是否已连接，即通话成功
     *
     * @return `true` 通话已接通
     */
    val isSuccess: Boolean
        get() = "connected" == status
}
