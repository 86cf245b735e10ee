/*
 * Describes a change to the text chat data. The action field takes a companion code, and the
 * insert, delete and update positions say which rows change. Fields are written only through the
 * chained setters, each returning the same event.
 */
package me.peltazo.app.bean.event

/**
 *文本聊天界面数据刷新
 */
class TextChatEvent {

    companion object {
        const val INSERT = 1
        const val DELETE = 2
        const val DELETE_AND_INSERT = 3
        const val UPDATE = 4
        const val RELOAD = 5
    }

    /**
     * Defaults to 0, which matches none of the companion codes, until setAction is called.
     */
    var action = 0
        private set
    var uid: String? = null
        private set
    /**
     * A value of -1 means no row was given. Each position is meaningful only for the actions that
     * use it.
     */
    var insertPosition = -1
        private set
    var deletePosition = -1
        private set
    var updatePosition = -1
        private set

    fun setAction(action: Int): TextChatEvent {
        this.action = action
        return this
    }

    /**
     * Unlike ChatUserEvent.setUid, this accepts null, so the uid can be cleared.
     */
    fun setUid(uid: String?): TextChatEvent {
        this.uid = uid
        return this
    }

    fun setInsertPosition(insertPosition: Int): TextChatEvent {
        this.insertPosition = insertPosition
        return this
    }

    fun setDeletePosition(deletePosition: Int): TextChatEvent {
        this.deletePosition = deletePosition
        return this
    }

    fun setUpdatePosition(updatePosition: Int): TextChatEvent {
        this.updatePosition = updatePosition
        return this
    }

    override fun toString(): String {
        return "TextChatEvent(action=$action, uid=$uid, insertPosition=$insertPosition, deletePosition=$deletePosition, updatePosition=$updatePosition)"
    }


}
