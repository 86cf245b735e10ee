/*
 * Exposes the impression fragment's WrapLinearLayout list as a public final field. Subclasses
 * locate the view and pass it in, and the base ViewDataBinding stores the root and the local-field
 * count.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentUserProfileImpressionBinding extends ViewDataBinding {

    @NonNull
    public final me.peltazo.app.view.base.WrapLinearLayout impressionList;

    protected FragmentUserProfileImpressionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.base.WrapLinearLayout impressionList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.impressionList = impressionList;
    }

}
