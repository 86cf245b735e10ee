/*
 * Concrete binding for the coin store layout, with no variables and one fixed binding: on each
 * full rebind it sets the line height of skinActionText to 30. mapBindings fills eight slots, with
 * the root ConstraintLayout in slot 0, skinActionText in slot 1 and the six views from the static
 * id table in slots 2 to 7. The dirty bit set by invalidateAll is what lets executeBindings apply
 * that line height.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewAttributeBindings;

public class ActivityCoinStoreBindingImpl extends ActivityCoinStoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Slot 1 is not listed here because skinActionText carries a binding and is found by its
        // tag, which the constructor later clears.
        viewsWithIds.put(2131362019, 2);
        viewsWithIds.put(2131362214, 3);
        viewsWithIds.put(2131361912, 4);
        viewsWithIds.put(2131362567, 5);
        viewsWithIds.put(2131362429, 6);
        viewsWithIds.put(2131361960, 7);
    }

    /**
     * Starts nonzero, so a binding is pending from construction; invalidateAll sets it to bit 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityCoinStoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }
    private ActivityCoinStoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            , (me.peltazo.app.view.base.BaseTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[3]
            , (com.solrinix.aar.pagestate.StateViewGroup) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags on the two tag-mapped views, then setRootTag marks the root with this
        // binding.
        this.skinActionText.setTag(null);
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the flags under the lock, so an invalidateAll that arrives meanwhile is
     * handled by a later pass. Bit 0x1 is the only bit, so the line height is reapplied on the
     * first bind and after every invalidateAll.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                TextViewAttributeBindings.setLineHeight(this.skinActionText, 30);
        }
    }
}
