/*
 * Handles "call" messages. Each one is parsed into CallMessage.Content and routed on its status.
 * Status 10 builds a PrivateRoomInfo holding the calling user and creates a remote invitation.
 * Status 30 records a remote invitation state for the channel, and any other status is recorded as
 * a local invitation state. JSON that fails to parse is dropped.
 */
package app.consumer

import app.call.RtmCallManager
import app.ui.JsonUtils as JsonParser
import base.BaseConsumer
import me.peltazo.app.bean.chat.private_.CallMessage
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.user.UserDetail

class CallConsumer : BaseConsumer(), Consumer {

  companion object {}

  override fun getConsumerName(): String = "CallConsumer"

  override fun consume(uid: String?, json: String?) {
    JsonParser.fromJson(json, CallMessage.Content::class.java)?.let { content ->
      when (content.status) {
        10 -> {
          val info = PrivateRoomInfo()
          info.roomNumber = content.channelName
          val user = UserDetail()
          user.userId = content.user?.userId
          user.username = content.user?.username
          user.avatar = content.user?.avatar
          // Falls back to false when the user or the flag is absent.
          user.newVip = content.user?.newVip ?: false
          info.calledUser = user
          info.roomType = content.extra
          RtmCallManager.createRemoteInvitation(info)
        }

        30 ->
          RtmCallManager
            .addRemoteInvitationState(content.channelName, 30)

        else ->
          RtmCallManager
            .addLocalInvitationState(content.channelName, content.status)
      }
    }
  }

  override fun type(): List<Any> = mutableListOf("call")
}
