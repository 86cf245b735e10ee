/*
 * Abstract base for the friend-request chat item binding: it exposes the avatar, message text and
 * status icon views and holds the bound chat text as a bindable field for
 * ItemChatFriendRequestBindingImpl.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemChatFriendRequestBinding extends ViewDataBinding {
    @NonNull
    public final SkinImageview avatarView;
    @NonNull
    public final SkinTextView messageText;
    @NonNull
    public final SkinImageview statusIcon;
    @Bindable
    protected me.peltazo.app.bean.chat.text.ChatText mChatText;
    /**
     * The views arrive already resolved; the subclass maps them from the inflated layout and
     * passes them in this order.
     */
    protected ItemChatFriendRequestBinding(Object _bindingComponent, View _root, int _localFieldCount, SkinImageview avatarView, SkinTextView messageText, SkinImageview statusIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.messageText = messageText;
        this.statusIcon = statusIcon;
    }
}
