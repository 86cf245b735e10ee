/*
 * Declares the abstract binding for one choice row of a multiple-choice dialog, holding the bound
 * MultipleChoiceMenu whose name and selection the implementation shows.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMultipleChoiceBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.dialog.MultipleChoiceMenu mMenu;
    protected ItemMultipleChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
}
