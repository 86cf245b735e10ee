/*
 * Binds the anchor filter dialog layout. mapBindings fills a 2-slot array: slot 0 is the root
 * SkinLinearLayout, kept privately, and slot 1 is the filter layout from the id table. The layout
 * has no expressions, so a binding pass only clears the dirty flags. hasPendingBindings therefore
 * reports true only until the first pass runs after construction or after invalidateAll.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogAnchorFilterBindingImpl extends DialogAnchorFilterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The one id-table entry puts the view with this id into slot 1, which becomes
        // filterLayout.
        sViewsWithIds.put(2131362168, 1);
    }
    private long mDirtyFlags;
    @NonNull
    private final me.peltazo.app.view.skin.SkinLinearLayout mboundView0;

    public DialogAnchorFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DialogAnchorFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            );
        // All bits start set; invalidateAll below narrows this to 0x1 and schedules a pass.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (me.peltazo.app.view.skin.SkinLinearLayout) bindings[0];
        // The root was found by tag during mapping; clearing the tag leaves no binding tag behind.
        this.mboundView0.setTag(null);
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
        // No variables exist in this layout; every id is answered with true and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing needs applying, so the pass only resets the flags under the lock; this is what
        // makes hasPendingBindings return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
