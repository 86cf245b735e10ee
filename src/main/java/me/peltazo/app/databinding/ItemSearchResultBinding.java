/*
 * Declares the left and right icon views plus the bindable SearchUser for a search result row. The
 * generated subclass hands in both icons and implements setSearchUser, while getSearchUser returns
 * the stored value or null.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_search_result.xml.
 */
public abstract class ItemSearchResultBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview leftIconView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview rightIconView;
    @Bindable
    protected me.peltazo.app.bean.search.SearchUser mSearchUser;

    protected ItemSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinImageview leftIconView,
        me.peltazo.app.view.skin.SkinImageview rightIconView) {
        // Both icons are fixed here and stay the same instances for the binding's lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIconView = leftIconView;
        this.rightIconView = rightIconView;
    }

    public abstract void setSearchUser(@Nullable me.peltazo.app.bean.search.SearchUser searchUser);

    @Nullable
    public me.peltazo.app.bean.search.SearchUser getSearchUser() {
        return mSearchUser;
    }
}
