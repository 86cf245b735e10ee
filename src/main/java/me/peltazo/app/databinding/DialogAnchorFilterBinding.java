/*
 * Holds the single named LinearLayout of the anchor filter dialog, which the subclass finds in the
 * inflated view and passes to the constructor for storage.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAnchorFilterBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout filterLayout;

    protected DialogAnchorFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout filterLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterLayout = filterLayout;
    }

}
