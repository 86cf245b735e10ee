/*
 * Base type that holds the NormalMenu bound to a menu row; mMenu is protected and bindable, so the
 * subclass can set and read it.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.dialog.NormalMenu;

public abstract class ItemNormalMenuBinding extends ViewDataBinding {
    @Bindable
    protected NormalMenu mMenu;

    protected ItemNormalMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
