/*
 * Abstract base for the call-history tab item binding: it holds the bound tab as a bindable field
 * and leaves all view wiring to ItemCallHistoryTabBindingImpl.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.tab.CallHistoryTab;

public abstract class ItemCallHistoryTabBinding extends ViewDataBinding {
    @Bindable
    protected CallHistoryTab mTab;
    /**
     * Passes the observable-slot count through; the subclass asks for one, for the tab.
     */
    protected ItemCallHistoryTabBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
