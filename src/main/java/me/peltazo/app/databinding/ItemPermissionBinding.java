/*
 * Base type for a permission row. It exposes the title, subtitle, icon and status views and holds
 * the Permission that the subclass writes into them. The view fields are final and are assigned
 * once from constructor arguments.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.permission.Permission;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemPermissionBinding extends ViewDataBinding {
    @NonNull
    public final SkinTextView titleView;
    @NonNull
    public final SkinImageview iconView;
    @NonNull
    public final SkinImageview statusView;
    @NonNull
    public final SkinTextView subtitleView;

    /**
     * Not observed: the row changes only when setPermission in the subclass stores a new object
     * and requests a rebind.
     */
    @Bindable
    protected Permission mPermission;

    protected ItemPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount, SkinTextView titleView, SkinImageview iconView, SkinImageview statusView, SkinTextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.statusView = statusView;
        this.subtitleView = subtitleView;
    }
}
