/*
 * Base type for a main-tab item binding: it holds the bindable MainTab and exposes the
 * SkinImageview passed to its constructor as iconView, so callers can reach the tab icon directly.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.tab.MainTab;
import me.peltazo.app.view.skin.SkinImageview;

public abstract class ItemMainTabBinding extends ViewDataBinding {
    @Bindable
    protected MainTab mTab;
    @NonNull
    public final SkinImageview iconView;

    protected ItemMainTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SkinImageview iconView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
    }

}
