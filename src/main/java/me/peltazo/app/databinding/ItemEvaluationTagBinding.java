/*
 * Base type for an evaluation tag item binding. It holds the observable EvaluationTag that the
 * subclass renders into one text view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.search.EvaluationTag;

public abstract class ItemEvaluationTagBinding extends ViewDataBinding {

    @Bindable
    protected EvaluationTag tag;

    protected ItemEvaluationTagBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
