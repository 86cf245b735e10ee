/*
 * Holds an AnchorFilter marked @Bindable and exposes no view fields. The constructor only forwards
 * the component, root and local-field count to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.home.AnchorFilter;

public abstract class ItemAnchorFilterBinding extends ViewDataBinding {

    @Bindable
    protected AnchorFilter mAnchorFilter;

    protected ItemAnchorFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
