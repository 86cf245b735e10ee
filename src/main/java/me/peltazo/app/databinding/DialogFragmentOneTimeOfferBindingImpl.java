/*
 * Finds the one-time offer dialog's views and applies its one fixed attribute. The public
 * constructor has mapBindings fill a twelve-slot array from the id table and the layout's binding
 * tags, and the private constructor passes those views to the base class and keeps the root
 * itself. invalidateAll sets bit 0x1 and schedules a rebind, and executeBindings later uses that
 * bit to set the badge text's line height. setVariable ignores its arguments and onFieldChange
 * reports no change, so within this class only invalidateAll marks the binding dirty.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewAttributeBindings;

import me.peltazo.app.R;

public class DialogFragmentOneTimeOfferBindingImpl extends DialogFragmentOneTimeOfferBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root and slot 1 the
     * tagged badge text, so these ids take slots 2 to 11 of the 12 that mapBindings is asked to
     * fill.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.containerCross, 2);
        sViewsWithIds.put(R.id.crossIcon, 3);
        sViewsWithIds.put(R.id.footerLayout, 4);
        sViewsWithIds.put(R.id.infoLayout, 5);
        sViewsWithIds.put(R.id.header, 6);
        sViewsWithIds.put(R.id.infoLabel, 7);
        sViewsWithIds.put(R.id.description, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.entryPointsContainer, 10);
        sViewsWithIds.put(R.id.stateViewGroup, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogFragmentOneTimeOfferBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogFragmentOneTimeOfferBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinView) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[7]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[9]
            , (com.solrinix.aar.pagestate.StateViewGroup) bindings[11]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[8]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            );
        // Clears the binding tag that mapBindings used to find this view, so the tag is no longer
        // left on it.
        this.badgeText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings pass; without it the line
        // height is never applied.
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
                // Not used
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock as invalidateAll, so an invalidation that
        // arrives while views are being set marks the binding dirty again instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
                TextViewAttributeBindings.setLineHeight(this.badgeText, 24);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
