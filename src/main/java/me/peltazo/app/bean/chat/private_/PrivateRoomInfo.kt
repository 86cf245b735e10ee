/*
 * Adds a nullable chat record id and a creator flag, which defaults to false, to BaseRoomInfo.
 */
package me.peltazo.app.bean.chat.private_

import me.peltazo.app.bean.chat.BaseRoomInfo

class PrivateRoomInfo : BaseRoomInfo() {

    var chatRecordId: String? = null
    var roomCreator = false
}
