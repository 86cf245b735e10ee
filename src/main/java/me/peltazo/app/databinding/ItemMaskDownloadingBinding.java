/*
 * Declares the abstract binding for the mask-downloading item. It exposes the background image
 * view and the Fresco SimpleDraweeView icon as public fields and holds the bound AiyaEffect. The
 * constructor only stores the two views passed in by the implementation.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMaskDownloadingBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview bgView;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView iconView;
    @Bindable
    protected me.peltazo.app.bean.aiya.AiyaEffect mEffect;
    protected ItemMaskDownloadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinImageview bgView
        , com.facebook.drawee.view.SimpleDraweeView iconView
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.bgView = bgView;
        this.iconView = iconView;
    }
}
