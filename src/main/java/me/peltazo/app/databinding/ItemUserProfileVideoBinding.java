/*
 * Exposes the cover image view and the play icon of a profile video row as non-null final fields
 * assigned once in the constructor. The class declares no bindable variable, so these views are
 * filled by code holding the binding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_user_profile_video.xml.
 */
public abstract class ItemUserProfileVideoBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView coverIv;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview playIcon;

    protected ItemUserProfileVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView coverIv,
        me.peltazo.app.view.skin.SkinImageview playIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverIv = coverIv;
        this.playIcon = playIcon;
    }
}
