/*
 * Declares the single text view and the bindable ChatText for the open-translation item. A
 * generated subclass supplies the view and implements setChatText, and getChatText returns the
 * stored value, which may be null.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_remote_open_translation.xml.
 */
public abstract class ItemRemoteOpenTranslationBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView textView;
    @Bindable
    protected me.peltazo.app.bean.chat.text.ChatText mChatText;

    protected ItemRemoteOpenTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinTextView textView) {
        // The view arrives already resolved from the inflated layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setChatText(@Nullable me.peltazo.app.bean.chat.text.ChatText chatText);

    @Nullable
    public me.peltazo.app.bean.chat.text.ChatText getChatText() {
        return mChatText;
    }
}
