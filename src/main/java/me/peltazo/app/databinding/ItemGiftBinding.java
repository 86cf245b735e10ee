/*
 * Declares a binding with no variables that only exposes the gift image view, which is set once in
 * the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_gift.xml.
 */
public abstract class ItemGiftBinding extends ViewDataBinding {
    /**
     * Nothing in this binding writes to the view, so its content has to be set from outside.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView giftIv;

    protected ItemGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView giftIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftIv = giftIv;
    }
}
