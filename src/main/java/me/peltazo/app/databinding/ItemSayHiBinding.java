/*
 * Declares the avatar view and the bindable BaseUserInfo for the say-hi item. The generated
 * subclass supplies the avatar view and implements setUser, and getUser returns the stored user or
 * null.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_say_hi.xml.
 */
public abstract class ItemSayHiBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @Bindable
    protected me.peltazo.app.bean.user.BaseUserInfo mUser;

    protected ItemSayHiBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView avatarIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarIv = avatarIv;
    }

    public abstract void setUser(@Nullable me.peltazo.app.bean.user.BaseUserInfo user);

    @Nullable
    public me.peltazo.app.bean.user.BaseUserInfo getUser() {
        return mUser;
    }
}
