/*
 * Exposes the album image view and the badge image view of a profile album row as non-null final
 * fields, set once by the constructor. The class declares no bindable variable, so these views are
 * filled by code holding the binding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_user_profile_album.xml.
 */
public abstract class ItemUserProfileAlbumBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView albumIv;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview badgeView;

    protected ItemUserProfileAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView albumIv,
        me.peltazo.app.view.skin.SkinImageview badgeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumIv = albumIv;
        this.badgeView = badgeView;
    }
}
