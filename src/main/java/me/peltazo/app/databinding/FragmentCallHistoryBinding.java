/*
 * Holds the tab view and the view pager of the call-history layout in final fields, which the
 * subclass fills once through the protected constructor after mapping the root.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_call_history.xml.
 */
public abstract class FragmentCallHistoryBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.base.TabView tabView;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 historyPager;

    protected FragmentCallHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.base.TabView tabView,
        androidx.viewpager2.widget.ViewPager2 historyPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabView = tabView;
        this.historyPager = historyPager;
    }
}
