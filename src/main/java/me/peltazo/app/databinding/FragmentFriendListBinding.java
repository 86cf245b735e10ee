/*
 * Abstract binding base that holds the two views of its layout, an indexable list and a page-state
 * view group, as public final fields for callers to use directly; it declares no variables.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class FragmentFriendListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.solrinix.aar.indexablelayout.IndexableLayout friendList;
    @NonNull
    public final com.solrinix.aar.pagestate.StateViewGroup stateView;

    protected FragmentFriendListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solrinix.aar.indexablelayout.IndexableLayout friendList
        , com.solrinix.aar.pagestate.StateViewGroup stateView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.friendList = friendList;
        this.stateView = stateView;
    }

}
