/*
 * Holds one bindable FriendTab. The subclass implements setTab, and getTab returns the last tab
 * stored, or null before any is set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_friend_tab.xml.
 */
public abstract class ItemFriendTabBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.tab.FriendTab mTab;

    protected ItemFriendTabBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations have to store the tab in mTab, since getTab reads only that field.
     */
    public abstract void setTab(@Nullable me.peltazo.app.bean.tab.FriendTab tab);

    @Nullable
    public me.peltazo.app.bean.tab.FriendTab getTab() {
        return mTab;
    }
}
