/*
 * Concrete binding over a ConstraintLayout root with three ViewStub slots wrapped in ViewStubProxy
 * objects and one dirty bit. It binds no values of its own. Each pass clears the flag, then runs
 * pending bindings for whichever stubs have been inflated.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityInstantPictureBindingImpl extends ActivityInstantPictureBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot indices for views found by id; mapBindings fills slot 0, the root, from its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(me.peltazo.app.R.id.header_layout, 1);
        sViewsWithIds.put(me.peltazo.app.R.id.error_layout, 2);
        sViewsWithIds.put(me.peltazo.app.R.id.loading_view, 3);
        sViewsWithIds.put(me.peltazo.app.R.id.banner_stub, 4);
        sViewsWithIds.put(me.peltazo.app.R.id.empty_stub, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityInstantPictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 sizes the bindings array for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityInstantPictureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            , (me.peltazo.app.view.pagestate.TLoadingView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        // Links the proxy to this binding, which the proxy uses when its stub inflates; the other
        // two proxies are linked the same way below.
        this.bannerStub.setContainingBinding(this);
        // The root is kept in a private field because the base class has no field for it; its tag
        // is cleared once mapping is done.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorStub.setContainingBinding(this);
        this.emptyStub.setContainingBinding(this);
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
        // With no cases, no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared first, so an invalidateAll during the stub passes sets it again
            // for a later pass.
            mDirtyFlags = 0;
        }
        // A proxy whose stub is not inflated has a null binding and is skipped. Inflated stubs run
        // in the order banner, error, empty.
        if (bannerStub.getBinding() != null) {
            executeBindingsOn(bannerStub.getBinding());
        }
        if (errorStub.getBinding() != null) {
            executeBindingsOn(errorStub.getBinding());
        }
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
