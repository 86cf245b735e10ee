/*
 * Abstract binding base for a home layout that exposes its views as public final fields. These are
 * several SkinImageview views and a SkinView, a divider view, a refresh layout, a recycler view, a
 * page-state view group and a proxy for a view stub. The subclass builds each instance and passes
 * it in; there are no data variables.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class FragmentHomeBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview skinImageFirst;
    /**
     * A ViewStubProxy rather than a view. The stub's layout is inflated on demand, and the proxy
     * gives access to the inflated view and its binding once that happens.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStubProxy;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview skinImageSecond;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView skinView;
    @NonNull
    public final com.solrinix.aar.pagestate.StateViewGroup stateView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refreshLayout;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview skinImageThird;
    @NonNull
    public final View dividerView;

    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinImageview skinImageFirst
        , androidx.databinding.ViewStubProxy viewStubProxy
        , me.peltazo.app.view.skin.SkinImageview skinImageSecond
        , me.peltazo.app.view.skin.SkinView skinView
        , com.solrinix.aar.pagestate.StateViewGroup stateView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refreshLayout
        , me.peltazo.app.view.skin.SkinImageview skinImageThird
        , View dividerView
        ) {
        // The fields are assigned only here and are final, so the views held never change for the
        // life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.skinImageFirst = skinImageFirst;
        this.viewStubProxy = viewStubProxy;
        this.skinImageSecond = skinImageSecond;
        this.skinView = skinView;
        this.stateView = stateView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.skinImageThird = skinImageThird;
        this.dividerView = dividerView;
    }

}
