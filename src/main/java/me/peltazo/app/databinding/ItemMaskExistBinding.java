/*
 * Declares the abstract binding for an existing-mask item. It exposes the skinnable
 * SimpleDraweeView icon as a public field set once in the constructor and holds the bound
 * AiyaEffect for the implementation to read.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMaskExistBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinSimpleDraweeView iconView;
    @Bindable
    protected me.peltazo.app.bean.aiya.AiyaEffect mEffect;
    protected ItemMaskExistBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinSimpleDraweeView iconView
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.iconView = iconView;
    }
}
