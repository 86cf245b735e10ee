/*
 * Connects the multiple-choice dialog layout to DialogMultipleChoiceBinding's title, divider,
 * choice list and confirm text. mapBindings fills a five-slot array by view id, and the private
 * constructor casts each slot to its field type. No variables or observed fields exist, so the
 * dirty flag alone records pending work: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.peltazo.app.view.skin.SkinTextView;

public class DialogMultipleChoiceBindingImpl extends DialogMultipleChoiceBinding  {

    /**
     * The included layouts.
     */
    @Nullable
    private final static ViewDataBinding.IncludedLayouts includedLayouts =null;

    /**
     * The views.
     */
    @Nullable
    private final static SparseIntArray viewIdMap;

    static {
        // Slot 0 is the root; slots 1 to 4 come from the ids below, and slot 4 is the title text.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.peltazo.app.R.id.confirmText, 1);
        viewIdMap.put(me.peltazo.app.R.id.divider, 2);
        viewIdMap.put(me.peltazo.app.R.id.choiceList, 3);
        viewIdMap.put(2131362010, 4);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * dirty flag
     */
    private long dirtyFlags = -1;

    /**
     * Instantiates a new dialog multiple choice binding impl.
     *
     * @param bindingComponent the binding component
     * @param view the view
     */
    public DialogMultipleChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 5 slots: the root plus the four mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includedLayouts, viewIdMap));
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int localFieldId2) {
        // The local field count is 0, so nothing registered can report a change.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    private DialogMultipleChoiceBindingImpl(DataBindingComponent bindingComponent, View view, Object[] values) {
        // The parent's order is title, divider, list, confirm, so the slots go 4, 2, 3, 1; the
        // divider stays a plain View.
        super(bindingComponent, view, 0, (SkinTextView) values[4], (View) values[2],
            (RecyclerView) values[3], (SkinTextView) values[1]);

        this.rootLayout = (ConstraintLayout) values[0];
        // Drops the mapping tag on the root before setRootTag attaches this binding to it.
        rootLayout.setTag(null);

        setRootTag(view);

        // Starts with the flag set, so a first executeBindings pass is pending.
        invalidateAll();
    }
}
