/*
 * Exposes typed, non-null references to the edit dialog's text field and its cancel and confirm
 * buttons, so callers can reach them without looking them up. Each field is final and is set once
 * by the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_edit.xml.
 */
public abstract class DialogEditBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinEditText editText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView cancelButton;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView confirmButton;

    /**
     * Stores the three views in parameter order. The subclass passes them from mapped slots 1 to
     * 3, so the parameter order must stay editText, cancelButton, confirmButton.
     */
    protected DialogEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinEditText editText,
        me.peltazo.app.view.skin.SkinTextView cancelButton,
        me.peltazo.app.view.skin.SkinTextView confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}
