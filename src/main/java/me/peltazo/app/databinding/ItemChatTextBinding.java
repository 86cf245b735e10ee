/*
 * Abstract base for the chat text item binding: it exposes the avatar, root layout, content text,
 * bubble view and status icon, and holds the bound chat text as a bindable field that
 * ItemChatTextBindingImpl observes and renders.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemChatTextBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    /**
     * This inner layout is separate from the binding's root view; the subclass fills it from an
     * id-mapped slot.
     */
    @NonNull
    public final me.peltazo.app.view.skin.SkinConstraintLayout rootLayout;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView contentText;
    /**
     * Filled from an id-mapped slot like rootLayout, so the subclass never clears its tag.
     */
    @NonNull
    public final me.peltazo.app.view.skin.SkinView bubbleView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview statusIcon;
    @Bindable
    protected me.peltazo.app.bean.chat.text.ChatText mChatText;
    /**
     * Views arrive already resolved and are only stored; _localFieldCount sets how many observable
     * slots the base class reserves.
     */
    protected ItemChatTextBinding(Object _bindingComponent, View _root, int _localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarView, me.peltazo.app.view.skin.SkinConstraintLayout rootLayout, me.peltazo.app.view.skin.SkinTextView contentText, me.peltazo.app.view.skin.SkinView bubbleView, me.peltazo.app.view.skin.SkinImageview statusIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.rootLayout = rootLayout;
        this.contentText = contentText;
        this.bubbleView = bubbleView;
        this.statusIcon = statusIcon;
    }
}
