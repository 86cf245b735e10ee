package chatview

/**
 * A view placed inside a chat view's container that must be released when it is taken out.
 */
interface LayoutChatView {
    fun release()
}
