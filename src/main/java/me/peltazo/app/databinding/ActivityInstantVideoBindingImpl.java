/*
 * Concrete binding that maps five views, wraps one ViewStub in a ViewStubProxy and tracks one
 * dirty bit. It binds no values of its own. Each pass clears the flag and, once the stub has been
 * inflated, runs that stub's pending bindings.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityInstantVideoBindingImpl extends ActivityInstantVideoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot indices for views found by id; mapBindings fills slot 0, the root, from its tag.
        sViewsWithIds.put(me.peltazo.app.R.id.background_image, 1);
        sViewsWithIds.put(me.peltazo.app.R.id.play_layout, 2);
        sViewsWithIds.put(me.peltazo.app.R.id.loading_view, 3);
        sViewsWithIds.put(me.peltazo.app.R.id.cover_image, 4);
    }

    public ActivityInstantVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 sizes the bindings array for slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityInstantVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes to the base class's rootLayout field, so this class needs no
        // private root field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (me.peltazo.app.view.pagestate.TLoadingView) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Links the proxy to this binding, which the proxy uses when its stub inflates.
        this.playerStub.setContainingBinding(this);
        this.rootLayout.setTag(null);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared before the stub pass, so an invalidateAll during it sets the bit
            // again.
            mDirtyFlags = 0;
        }
        // Skipped until the stub is inflated, because getBinding is null before then.
        if (playerStub.getBinding() != null) {
            executeBindingsOn(playerStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
