/*
 * Read-receipt payload; the two constructors differ only in whether serverMessageId is set.
 */
package me.peltazo.app.bean.im.transmission

/**
 * 消息已读回执
 */
class ReceiptMessage {
    var type: Int // 发送者：1, 接收者：2
    /**
     * Declared nullable, yet both constructors assign a non-null String.
     */
    var uid: String?
    var serverMessageId: String? = null

    /**
     * Leaves serverMessageId null, for receipts that name no single message.
     */
    constructor(type: Int, uid: String) {
        this.type = type
        this.uid = uid
    }

    constructor(type: Int, uid: String, serverMessageId: String) {
        this.type = type
        this.uid = uid
        this.serverMessageId = serverMessageId
    }

    override fun toString(): String {
        return "ReceiptMessage(type=$type, uid=$uid, serverMessageId=$serverMessageId)"
    }
}
