/*
 * Concrete binding for the customer service layout, which has no variables or expressions.
 * mapBindings fills fifteen slots: slot 0 is the root, which becomes keyboardLayout, and slots 1
 * to 14 are the views listed in the static id table. The private constructor passes them to the
 * abstract binding in field order, so slot numbers and field order differ. Rebinding only clears a
 * dirty flag.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityCustomerServiceBindingImpl extends ActivityCustomerServiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131362660, 1);
        viewsWithIds.put(2131362429, 2);
        viewsWithIds.put(2131362219, 3);
        viewsWithIds.put(2131362680, 4);
        viewsWithIds.put(2131362388, 5);
        viewsWithIds.put(2131362676, 6);
        viewsWithIds.put(2131362327, 7);
        viewsWithIds.put(2131361935, 8);
        viewsWithIds.put(2131362068, 9);
        viewsWithIds.put(2131361938, 10);
        viewsWithIds.put(2131362324, 11);
        viewsWithIds.put(2131362089, 12);
        viewsWithIds.put(2131362332, 13);
        viewsWithIds.put(2131362549, 14);
    }

    /**
     * Nonzero while a rebind is pending; invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityCustomerServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root plus the fourteen ids in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewsWithIds));
    }
    private ActivityCustomerServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, rootLayout comes from slot 8 and messageList from slot 1; changing the
        // table means updating these casts to match.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (me.peltazo.app.view.skin.SkinView) bindings[10]
            , (me.peltazo.app.view.skin.SkinView) bindings[9]
            , (me.peltazo.app.view.skin.SkinView) bindings[12]
            , (me.peltazo.app.view.skin.SkinView) bindings[3]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[11]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[7]
            , (me.peltazo.app.view.skin.SkinEditText) bindings[13]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[5]
            , (com.solrinix.aar.pagestate.StateViewGroup) bindings[2]
            , (me.peltazo.app.view.base.KeyboardConstraintLayout) bindings[0]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , (android.view.View) bindings[4]
            );
        // Only the root view is tag-mapped, so only its tag is cleared before setRootTag records
        // this binding on it.
        this.keyboardLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * No variables exist, so any id is accepted and the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing to bind; clearing the flag makes hasPendingBindings false until the next
     * invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
