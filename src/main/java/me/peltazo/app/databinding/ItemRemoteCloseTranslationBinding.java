/*
 * Declares the bindable ChatText and the translation text view of a translation item; the
 * implementing class supplies the text view once it has located it.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ItemRemoteCloseTranslationBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected me.peltazo.app.bean.chat.text.ChatText mChatText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView translationText;

    protected ItemRemoteCloseTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount, me.peltazo.app.view.skin.SkinTextView translationText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.translationText = translationText;
    }
}
