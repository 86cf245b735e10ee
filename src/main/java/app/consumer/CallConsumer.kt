package app.consumer

import app.call.RtmCallManager
import app.ui.JsonUtils as JsonParser
import base.BaseConsumer
import me.peltazo.app.bean.chat.private_.CallMessage
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.bean.user.UserDetail

class CallConsumer : BaseConsumer(), Consumer {

  companion object

  override fun getConsumerName(): String = "CallConsumer"

  override fun consume(uid: String?, json: String?) {
    // A null parse result drops the message without any report.
    JsonParser.fromJson(json, CallMessage.Content::class.java)?.let { content ->
      when (content.getStatus()) {
        // Status 10 builds a room from the payload's user. A missing user leaves its fields null
        // and new-VIP false.
        10 -> {
          val info = PrivateRoomInfo()
          info.setRoomNumber(content.getChannelName())
          val user = UserDetail()
          user.setUserId(content.getUser()?.getUserId())
          user.setUsername(content.getUser()?.getUsername())
          user.setAvatar(content.getUser()?.getAvatar())
          user.setNewVip(content.getUser()?.getNewVip() ?: false)
          info.setCalledUser(user)
          info.setRoomType(content.getExtra())
          RtmCallManager.getInstance().createRemoteInvitation(info)
        }

        // Status 30 updates the remote state. Every other status, including unknown ones, goes to
        // the local state as its raw value.
        30 ->
          RtmCallManager.getInstance()
            .addRemoteInvitationState2(content.getChannelName(), 30)

        else ->
          RtmCallManager.getInstance()
            .addLocalInvitationState2(content.getChannelName(), content.getStatus())
      }
    }
  }

  override fun type(): List<Any> = mutableListOf("call")
}
