/*
 * Connects the dialog list layout's views to the DialogListBinding fields. The public constructor
 * has mapBindings walk the inflated view tree into a three-slot array, and the private constructor
 * casts those slots into the root layout, the title text and the list. No variables or observed
 * fields exist, so the only work is on the dirty flag: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.peltazo.app.view.skin.SkinConstraintLayout;
import me.peltazo.app.view.skin.SkinTextView;

public class DialogListBindingImpl extends DialogListBinding  {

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
        // Maps each view id to its slot in the array built by mapBindings; slot 0 is kept for the
        // root view, so the ids start at slot 1.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.peltazo.app.R.id.listView, 1);
        viewIdMap.put(me.peltazo.app.R.id.titleText, 2);
    }

    @NonNull
    private final SkinConstraintLayout rootLayout;
    /**
     * dirty flag
     */
    private long dirtyFlags = -1;

    /**
     * Instantiates a new dialog list binding impl.
     *
     * @param bindingComponent the binding component
     * @param view the view
     */
    public DialogListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 3 is the slot count: the root plus the two mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {

        // Nothing is bound to the views, so a binding pass only clears the flag that
        // hasPendingBindings reads.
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
            // Any nonzero value marks work as pending; requestRebind then schedules
            // executeBindings, which resets the flag to 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int localFieldId2) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    private DialogListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] values) {
        // The slots follow viewIdMap, so slot 2 (title) and slot 1 (list) are passed in the
        // parent's parameter order. A local field count of 0 means no observable is registered,
        // which is why onFieldChange returns false.
        super(bindingComponent, view, 0, (SkinTextView) values[2], (RecyclerView) values[1]);

        this.rootLayout = (SkinConstraintLayout) values[0];
        // Clears the root's layout tag after mapping; setRootTag then attaches this binding to the
        // root view.
        rootLayout.setTag(null);

        setRootTag(view);

        invalidateAll();
    }
}
