/*
 * Binds the profile album layout, which has no variables. The constructor maps three views, passes
 * the RecyclerView up, keeps the root and one SkinTextView, and queues a first pass. The only work
 * a pass does is give that text view a line height of 20, and it does so only when bit 0x1 is
 * dirty.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewAttributeBindings;

public class FragmentUserProfileAlbumBindingImpl extends FragmentUserProfileAlbumBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is looked up by id, in slot 2. Slots 0 and 1 are filled by
        // mapBindings without an entry here.
        sViewsWithIds.put(2131361875, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView1;

    /**
     * All bits start set, and the constructor's invalidateAll then replaces them with 0x1.
     */
    private long mDirtyFlags = -1;

    public FragmentUserProfileAlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentUserProfileAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // Taking and clearing the flags under the lock means a change that arrives during the
            // pass sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set only by invalidateAll, so the line height is applied on the first pass
        // and again after each full invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
            TextViewAttributeBindings.setLineHeight(this.mboundView1, 20);
        }
    }
}
