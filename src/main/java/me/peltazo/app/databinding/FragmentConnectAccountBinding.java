/*
 * Holds a lazily inflated stub container for the connect-account layout, wrapped in a
 * ViewStubProxy that the subclass creates from the mapped ViewStub.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_connect_account.xml.
 */
public abstract class FragmentConnectAccountBinding extends ViewDataBinding {
    @NonNull
    public final androidx.databinding.ViewStubProxy stubContainer;

    protected FragmentConnectAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.databinding.ViewStubProxy stubContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stubContainer = stubContainer;
    }
}
