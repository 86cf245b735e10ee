/*
 * Binds the profile impression layout, which has no variables. The constructor maps three views,
 * passes the WrapLinearLayout to the base class, keeps the root and a SkinTextView, and queues a
 * first pass. Each pass that finds bit 0x1 dirty sets the text view's line height to 20, and only
 * invalidateAll sets that bit.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewAttributeBindings;

public class FragmentUserProfileImpressionBindingImpl extends FragmentUserProfileImpressionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The WrapLinearLayout in slot 2 is the only view registered by id. Slots 0 and 1 have no
        // entry here.
        sViewsWithIds.put(2131362239, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView1;

    /**
     * Starts at -1 so every bit is dirty until invalidateAll in the constructor sets exactly 0x1.
     */
    private long mDirtyFlags = -1;

    public FragmentUserProfileImpressionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Three slots: the root, the text view and the impression list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentUserProfileImpressionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.base.WrapLinearLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The cast assumes slot 1 holds a SkinTextView. A different view type there would throw
        // ClassCastException during construction.
        this.mboundView1 = (me.peltazo.app.view.skin.SkinTextView) bindings[1];
        this.mboundView1.setTag(null);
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock lets a concurrent invalidateAll set bits
            // for the following pass without being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the first pass sees 0x1, so setLineHeight(mboundView1, 20) runs. The next pass,
        // without an invalidation, sees 0 and does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            TextViewAttributeBindings.setLineHeight(this.mboundView1, 20);
        }
    }
}
