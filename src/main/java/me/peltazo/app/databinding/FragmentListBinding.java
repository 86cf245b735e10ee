/*
 * Abstract binding base for a list layout that exposes a page-state view group and a recycler view
 * as public final fields, set once by the subclass constructor; no data variables are declared.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class FragmentListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.solrinix.aar.pagestate.StateViewGroup stateView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected FragmentListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solrinix.aar.pagestate.StateViewGroup stateView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stateView = stateView;
        this.recyclerView = recyclerView;
    }

}
