/*
 * Declares a row binding that exposes one image view as a field and holds a bindable BaseUserInfo.
 * setUser is left to the subclass, and getUser returns the last user stored, or null.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_block_list.xml.
 */
public abstract class ItemBlockListBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview imageView;
    @Bindable
    protected me.peltazo.app.bean.user.BaseUserInfo mUser;

    protected ItemBlockListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinImageview imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Assigned once here, so the field refers to the same view for the whole life of the
        // binding.
        this.imageView = imageView;
    }

    public abstract void setUser(@Nullable me.peltazo.app.bean.user.BaseUserInfo user);

    @Nullable
    public me.peltazo.app.bean.user.BaseUserInfo getUser() {
        return mUser;
    }
}
