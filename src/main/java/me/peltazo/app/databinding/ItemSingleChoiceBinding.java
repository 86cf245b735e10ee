/*
 * Declares the bindable SingleChoiceMenu for a single-choice item, with no view fields. The
 * generated subclass implements setMenu, and getMenu returns the stored menu or null.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_single_choice.xml.
 */
public abstract class ItemSingleChoiceBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.dialog.SingleChoiceMenu menu;

    protected ItemSingleChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMenu(@Nullable me.peltazo.app.bean.dialog.SingleChoiceMenu menu);

    @Nullable
    public me.peltazo.app.bean.dialog.SingleChoiceMenu getMenu() {
        return menu;
    }
}
