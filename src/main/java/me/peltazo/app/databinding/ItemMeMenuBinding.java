/*
 * Declares the abstract binding for a menu row, holding the bound MeMenu whose icon and name the
 * implementation displays.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMeMenuBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.me.MeMenu mMenu;
    protected ItemMeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
}
