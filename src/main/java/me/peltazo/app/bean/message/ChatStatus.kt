/*
 * Turns a finished call record into the text shown for it in a chat. getContent compares who ended
 * the call with who dialed and who was called. It then uses the status code and the current
 * account to choose canceled, no answer, missed, declined or a formatted duration. isVoiceChat
 * picks voice or video wording.
 */
package me.peltazo.app.bean.message

import app.account.AccountManager
import app.util.AppContextHolder
import me.peltazo.app.R
import me.peltazo.app.utils.DateUtil

class ChatStatus {
    private var duration: String? = null
    private var finishCallUserId: String? = null
    private var calledUserId: String? = null
    private var dialingUserId: String? = null
    private var roomNumber: String? = null
    private var statusCode: String? = null

    /**
     * A room number containing "voice" means voice; a null or empty room number counts as video.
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
     * isDialing selects the short wording with no voice/video label. Branches are checked in
     * order, so a call ended by the dialer is always canceled whatever its status code. Two null
     * ids also compare equal here.
     */
    fun getContent(isDialing: Boolean) = if (dialingUserId == finishCallUserId) {
        AppContextHolder.getString(
            if (isDialing) {
                R.string.chat_status_canceled
            } else if (isVoiceChat()) {
                R.string.chat_status_voice_canceled
            } else {
                R.string.chat_status_video_canceled
            }
        )
    } else if (calledUserId == finishCallUserId) {
        // Only REMOTE_NOT_ANSWER leads to no-answer or missed; any other code, null included,
        // reads as declined.
        if (statusCode == REMOTE_NOT_ANSWER) {
            // Example: the current user "a" dialed, callee "b" ended with "130", room "voice_1",
            // isDialing false, giving chat_status_voice_no_answer; on "b"'s side the same record
            // gives missed.
            if (dialingUserId == AccountManager.getUserId()) {
                AppContextHolder.getString(
                    if (isDialing) {
                        R.string.chat_status_no_answer
                    } else if (isVoiceChat()) {
                        R.string.chat_status_voice_no_answer
                    } else {
                        R.string.chat_status_video_no_answer
                    }
                )
            } else {
                AppContextHolder.getString(
                    if (isDialing) {
                        R.string.chat_status_missed
                    } else if (isVoiceChat()) {
                        R.string.chat_status_voice_missed
                    } else {
                        R.string.chat_status_video_missed
                    }
                )
            }
        } else {
            AppContextHolder.getString(
                if (isDialing) {
                    R.string.chat_status_declined
                } else if (isVoiceChat()) {
                    R.string.chat_status_voice_declined
                } else {
                    R.string.chat_status_video_declined
                }
            )
        }
    } else {
        //通话完成，time
        if (isDialing) {
            // Neither party matched finishCallUserId, so the call counts as completed and shows
            // its duration.
            DateUtil.formatSeconds(duration)
        } else {
            AppContextHolder.formatString(
                if (isVoiceChat()) {
                    R.string.chat_status_voice_duration
                } else {
                    R.string.chat_status_video_duration
                },
                DateUtil.formatSeconds(duration)
            )
        }
    }

    override fun toString(): String {
        return "ChatStatus(duration=$duration, finishCallUserId=$finishCallUserId, calledUserId=$calledUserId, dialingUserId=$dialingUserId, roomNumber=$roomNumber, statusCode=$statusCode)"
    }


}
