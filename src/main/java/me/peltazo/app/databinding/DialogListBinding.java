/*
 * Holds the list dialog's title text and recycler view as public final fields, which the
 * constructor sets once after ViewDataBinding receives the root.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogListBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    /**
     * A subclass must pass the title before the list.
     */
    protected DialogListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinTextView titleText
        , androidx.recyclerview.widget.RecyclerView listView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.listView = listView;
    }
}
