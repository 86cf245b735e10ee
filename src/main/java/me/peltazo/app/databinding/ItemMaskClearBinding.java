/*
 * Declares the abstract binding for the mask-clear item layout, holding the bound AiyaEffect that
 * its implementation reads for the selection background.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMaskClearBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.aiya.AiyaEffect mEffect;
    protected ItemMaskClearBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
}
