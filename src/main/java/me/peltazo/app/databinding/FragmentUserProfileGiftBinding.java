/*
 * Exposes the gift fragment's RecyclerView as a public final field. Subclasses locate the view and
 * pass it in, while ViewDataBinding keeps the root and the local-field count.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentUserProfileGiftBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView giftRecyclerView;

    protected FragmentUserProfileGiftBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView giftRecyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftRecyclerView = giftRecyclerView;
    }

}
