package chatview;

import me.peltazo.app.view.chat.ChatViewType;

/**
 * A view of the call screen that DefaultChatViewGroup finds in its layout and drives by its type.
 */
public interface ChatView {
    ChatViewType getType();

    void show();

    void hide();

    void release();
}
