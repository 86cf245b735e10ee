/*
 * Concrete binding that maps eight views, keeps the root as the private mboundView0 and links the
 * header stub to itself before the first rebind. A one-bit dirty flag drives updates.
 * invalidateAll sets bit 0 and requests a rebind. executeBindings takes and clears the flags under
 * the lock, sets the line height of emptyText when the bit was set, and always runs the header
 * stub's binding once the stub is inflated.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.TextViewAttributeBindings;

public class ActivitySayHiBindingImpl extends ActivitySayHiBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is missing from the map because emptyText is located by its binding tag; slots 2
        // to 7 are located by id.
        sViewsWithIds.put(2131362565, 2);
        sViewsWithIds.put(2131362676, 3);
        sViewsWithIds.put(2131361885, 4);
        sViewsWithIds.put(2131362518, 5);
        sViewsWithIds.put(2131362018, 6);
        sViewsWithIds.put(2131362429, 7);
    }
    /**
     * Holds slot 0, the root, which the base class has no field for; it is typed
     * SkinConstraintLayout, so a root of another type fails the cast in the constructor.
     */
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;

    public ActivitySayHiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySayHiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the ViewStub and is wrapped in a new proxy; slot 1 goes to emptyText, the
        // third argument.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (com.solrinix.aar.pagestate.StateViewGroup) bindings[7]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            );
        this.emptyText.setTag(null);
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The proxy uses this link when the stub inflates, to create the header's binding that
        // getBinding later returns.
        this.headerStub.setContainingBinding(this);
        setRootTag(root);
        // Runs after every field is set, so the first pass can write to emptyText and check the
        // stub.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after invalidateAll the flags hold 0x1, so this pass passes 24 to setLineHeight
        // for emptyText and leaves the flags at 0; a later rebind with no invalidation skips this
        // write.
        if ((dirtyFlags & 0x1L) != 0) {
                    TextViewAttributeBindings.setLineHeight(this.emptyText, 24);
        }
        // Runs on every pass regardless of the flags, but only after the header stub has been
        // inflated.
        if (headerStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(headerStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyText.lineHeight
    flag mapping end*/
}
