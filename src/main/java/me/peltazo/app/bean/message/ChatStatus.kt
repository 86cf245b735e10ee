package me.peltazo.app.bean.message

import app.account.AccountManager
import app.util.AppContextHolder
import me.peltazo.app.utils.DateUtil

class ChatStatus {
    private var duration: String? = null
    private var finishCallUserId: String? = null
    private var calledUserId: String? = null
    private var dialingUserId: String? = null
    private var roomNumber: String? = null
    private var statusCode: String? = null

    /**
     * True only when roomNumber contains "voice"; a null or empty room number counts as video.
     */
    private fun isVoiceChat() = roomNumber?.isNotEmpty() == true && roomNumber!!.contains("voice")

    companion object {
        /**
         * 被叫方无响应
         */
        const val NOT_RECEIVE_RESPONSE_INVITATION = "120"
        /**
         * 被叫方未接听
         */
        const val REMOTE_NOT_ANSWER = "130"
    }

    /**
     * The party that ended the call picks the text: the dialer, then the called user, else the
     * call completed. Two nulls compare equal, so with neither id set the first branch is taken.
     */
    fun getContent(isDialing: Boolean) = if (dialingUserId == finishCallUserId) {
        AppContextHolder.getString(
            if (isDialing) {
                2131886589
            } else if (isVoiceChat()) {
                2131886617
            } else {
                2131886611
            }
        )
    } else if (calledUserId == finishCallUserId) {
        // Only REMOTE_NOT_ANSWER is told apart here; the text then depends on whether the
        // signed-in account placed the call.
        if (statusCode == REMOTE_NOT_ANSWER) {
            if (dialingUserId == AccountManager.getUserId()) {
                AppContextHolder.getString(
                    if (isDialing) {
                        2131886592
                    } else if (isVoiceChat()) {
                        2131886621
                    } else {
                        2131886615
                    }
                )
            } else {
                AppContextHolder.getString(
                    if (isDialing) {
                        2131886591
                    } else if (isVoiceChat()) {
                        2131886620
                    } else {
                        2131886614
                    }
                )
            }
        } else {
            AppContextHolder.getString(
                if (isDialing) {
                    2131886590
                } else if (isVoiceChat()) {
                    2131886618
                } else {
                    2131886612
                }
            )
        }
    } else {
        //通话完成，time
        if (isDialing) {
            DateUtil.formatSeconds(duration)
        } else {
            AppContextHolder.formatString(
                if (isVoiceChat()) {
                    2131886619
                } else {
                    2131886613
                },
                DateUtil.formatSeconds(duration)
            )
        }
    }

    override fun toString(): String {
        return "ChatStatus(duration=$duration, finishCallUserId=$finishCallUserId, calledUserId=$calledUserId, dialingUserId=$dialingUserId, roomNumber=$roomNumber, statusCode=$statusCode)"
    }


}
