/*
 * Declares the bindable BaseUserInfo and the two Fresco image views, avatar and flag, of a
 * recommended-host item; the implementing class locates the views and binds user data into the
 * row.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ItemRecommendHostBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected me.peltazo.app.bean.user.BaseUserInfo mUserInfo;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView flagView;

    protected ItemRecommendHostBinding(Object _bindingComponent, View _root, int _localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarIv, com.facebook.drawee.view.SimpleDraweeView flagView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarIv = avatarIv;
        this.flagView = flagView;
    }
}
