/*
 * Holds the notification screen's SkinView, icon and RecyclerView as public final fields.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_notification.xml.
 */
public abstract class ActivityNotificationBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinView skinView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview icon;
    /**
     * The list view; a state view and a title view are bound only in the implementation.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected ActivityNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinView skinView,
        me.peltazo.app.view.skin.SkinImageview icon,
        androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.skinView = skinView;
        this.icon = icon;
        this.recyclerView = recyclerView;
    }
}
