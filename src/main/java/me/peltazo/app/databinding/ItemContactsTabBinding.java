/*
 * Base type for a contacts tab item binding. It holds the observable ContactsTab that the subclass
 * sets and draws into its text view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.tab.ContactsTab;

public abstract class ItemContactsTabBinding extends ViewDataBinding {

    @Bindable
    protected ContactsTab tab;

    protected ItemContactsTabBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
