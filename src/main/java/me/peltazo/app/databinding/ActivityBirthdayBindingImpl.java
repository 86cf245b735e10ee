/*
 * Concrete binding for the birthday layout, which has no variables or expressions. The static
 * table maps each view id to a slot, and mapBindings fills seven slots: slot 0 is the root
 * FrameLayout and slots 1 to 6 are the listed views. The private constructor hands those slots to
 * the abstract binding in its field order. Binding work only tracks a dirty flag, which
 * invalidateAll sets and executeBindings clears.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityBirthdayBindingImpl extends ActivityBirthdayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131362683, 1);
        viewsWithIds.put(2131361936, 2);
        viewsWithIds.put(2131362346, 3);
        viewsWithIds.put(2131362045, 4);
        viewsWithIds.put(2131362751, 5);
        viewsWithIds.put(2131362395, 6);
    }

    /**
     * Nonzero means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public ActivityBirthdayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }
    private ActivityBirthdayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order; for example, slot 2 becomes skinView and slot 1
        // becomes skinOverlay.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinView) bindings[2]
            , (me.peltazo.app.view.register.TimeWheelView) bindings[4]
            , (me.peltazo.app.view.register.TimeWheelView) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , (me.peltazo.app.view.skin.SkinView) bindings[1]
            , (me.peltazo.app.view.register.TimeWheelView) bindings[5]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag left on the root for binding lookup, then setRootTag records this binding
        // on the root view.
        this.rootLayout.setTag(null);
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
