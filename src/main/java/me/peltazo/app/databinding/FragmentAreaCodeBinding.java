/*
 * Holds the views of the area-code screen layout: a search container, a search input field and an
 * indexable list. The subclass maps them out of the inflated root and passes them once to the
 * protected constructor, which keeps them in final public fields.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_area_code.xml.
 */
public abstract class FragmentAreaCodeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout searchContainer;
    @NonNull
    public final me.peltazo.app.view.skin.SkinEditText searchInput;
    @NonNull
    public final com.solrinix.aar.indexablelayout.IndexableLayout indexList;

    protected FragmentAreaCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout searchContainer,
        me.peltazo.app.view.skin.SkinEditText searchInput,
        com.solrinix.aar.indexablelayout.IndexableLayout indexList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchContainer = searchContainer;
        this.searchInput = searchInput;
        this.indexList = indexList;
    }
}
