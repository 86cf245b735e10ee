/*
 * Base type for an anchor filter item binding. It holds the observable AnchorFilter that the
 * subclass renders into a single text view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.home.AnchorFilter;

public abstract class ItemDialogAnchorFilterBinding extends ViewDataBinding {

    @Bindable
    protected AnchorFilter filter;

    protected ItemDialogAnchorFilterBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
