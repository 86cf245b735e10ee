/*
 * Base binding for the edit-profile dialog fragment layout. It exposes no view fields and only
 * passes the binding component, the root view and the local field count on to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_fragment_edit_profile.xml.
 */
public abstract class DialogFragmentEditProfileBinding extends ViewDataBinding {

    protected DialogFragmentEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
