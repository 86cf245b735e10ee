/*
 * Holds the title text and the choice list of the single-choice dialog layout in final fields,
 * filled once through the protected constructor by the subclass that maps the inflated root.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_single_choice.xml.
 */
public abstract class DialogSingleChoiceBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView choiceList;

    protected DialogSingleChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinTextView titleText,
        androidx.recyclerview.widget.RecyclerView choiceList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.choiceList = choiceList;
    }
}
