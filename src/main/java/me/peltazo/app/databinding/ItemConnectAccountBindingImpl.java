/*
 * Marks the binding dirty and clears the mark again, because its layout's single root view, a
 * SettingsItemView, has no bound values. The constructor maps that view and hands it to the base
 * class. It then calls invalidateAll, and the next executeBindings resets the flag to zero.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemConnectAccountBindingImpl extends ItemConnectAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * This starts with every bit set. The constructor's invalidateAll narrows it to 0x1, and
     * executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1L;

    public ItemConnectAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemConnectAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero here is the count of observed fields. Nothing is registered for property
        // callbacks, which is why onFieldChange returns false for every input.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.settings.SettingsItemView) bindings[0]
            );
        // This clears the tag that mapBindings used to find this view during mapping.
        this.settingsView.setTag(null);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // no bound expressions; only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
