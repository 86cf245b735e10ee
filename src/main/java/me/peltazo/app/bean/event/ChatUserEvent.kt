/*
 * Describes a change to the conversation list for listeners to apply. The action field holds one
 * of the companion codes, and the position fields name the rows affected. All fields are written
 * only through the chained setters, each of which returns the same event.
 */
package me.peltazo.app.bean.event

/**
 * 消息会话列表刷新
 */
class ChatUserEvent {

    companion object {
        const val INSERT = 1
        const val DELETE = 2
        const val DELETE_AND_INSERT = 3
        const val UPDATE = 4
        const val RELOAD = 5
    }

    /**
     * This default of 0, like the default of action, matches none of the companion codes. An event
     * that is never configured therefore names no known action.
     */
    var chatUserType = 0
        private set
    var uid: String? = null
        private set
    var action = 0
        private set
    /**
     * A value of -1 means no row was given. For example, a DELETE_AND_INSERT event sets both the
     * delete and the insert positions.
     */
    var insertPosition = -1
        private set
    var deletePosition = -1
        private set
    var updatePosition = -1
        private set

    fun setChatUserType(chatUserType: Int): ChatUserEvent {
        this.chatUserType = chatUserType
        return this
    }

    fun setUid(uid: String): ChatUserEvent {
        this.uid = uid
        return this
    }

    fun setAction(action: Int): ChatUserEvent {
        this.action = action
        return this
    }

    fun setInsertPosition(insertPosition: Int): ChatUserEvent {
        this.insertPosition = insertPosition
        return this
    }

    fun setDeletePosition(deletePosition: Int): ChatUserEvent {
        this.deletePosition = deletePosition
        return this
    }

    fun setUpdatePosition(updatePosition: Int): ChatUserEvent {
        this.updatePosition = updatePosition
        return this
    }

    override fun toString(): String {
        return "ChatUserEvent(chatUserType=$chatUserType, uid=$uid, action=$action, insertPosition=$insertPosition, deletePosition=$deletePosition, updatePosition=$updatePosition)"
    }
}
