/*
 * Holds the bindable RankTab for a rank tab item; the implementing class binds it into its root
 * text view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;

public abstract class ItemRankTabBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected me.peltazo.app.bean.tab.RankTab mTab;

    protected ItemRankTabBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
