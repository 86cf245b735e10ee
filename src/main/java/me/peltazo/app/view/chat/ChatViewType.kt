/*
 * Lists the kinds of chat views; ChatTextRecordView reports CHAT_TEXT_RECORD through getType.
 */
package me.peltazo.app.view.chat

enum class ChatViewType {
    REMOTE_USER_INFO,

    LOCAL_RENDER,
    REMOTE_RENDER,

    GIFT,
    SVGA_ANIM,

    SEND_TEXT,
    CHAT_TEXT_RECORD,

    WAITING_REMOTE_JOIN,
    VOICE_TRANSLATE,

    LIKE,

    NATIVE_LANGUAGE_SETTING,
    REPORT,
    MASK,
    SEND_GIFT,
    EXIT,

    COUNT_DOWN
}
