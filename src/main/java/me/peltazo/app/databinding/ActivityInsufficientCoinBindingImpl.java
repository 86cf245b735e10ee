/*
 * Concrete binding that resolves seven views, passes six to ActivityInsufficientCoinBinding and
 * keeps the root itself in a private field. It has no variables or observable fields and tracks a
 * single dirty bit. executeBindings only clears that bit, so a rebind changes nothing on screen.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityInsufficientCoinBindingImpl extends ActivityInsufficientCoinBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot indices for views found by id; mapBindings fills slot 0, the root, from its tag.
        sViewsWithIds.put(me.peltazo.app.R.id.balance_layout, 1);
        sViewsWithIds.put(me.peltazo.app.R.id.header_background, 2);
        sViewsWithIds.put(me.peltazo.app.R.id.title_text, 3);
        sViewsWithIds.put(me.peltazo.app.R.id.recycler_view, 4);
        sViewsWithIds.put(me.peltazo.app.R.id.state_view, 5);
        sViewsWithIds.put(me.peltazo.app.R.id.message_text, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;

    public ActivityInsufficientCoinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 sizes the bindings array for slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityInsufficientCoinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class's rootLayout receives slot 1, a ConstraintLayout inside the root; the
        // root at slot 0 is stored below as rootLayout2.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.base.BaseTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            , (com.solrinix.aar.pagestate.StateViewGroup) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            );
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then stores this binding on root.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is tracked; setting it replaces the all-ones initial value and
                // requests a pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ignores both arguments and returns true for every id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // With no cases, no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag under the lock is the whole pass; after it,
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
