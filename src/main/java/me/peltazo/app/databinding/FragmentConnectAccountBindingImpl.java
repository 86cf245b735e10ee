/*
 * Connects the connect-account layout to its fields. mapBindings places the root in slot 0, a
 * RecyclerView in slot 1 and a ViewStub in slot 2. The stub is wrapped in a ViewStubProxy for the
 * base class, and the RecyclerView is kept privately. Once the stub has been inflated,
 * executeBindings also runs the pending bindings of the stub's own layout, so this binding drives
 * its child as well.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds fragment_connect_account.xml.
 */
public class FragmentConnectAccountBindingImpl extends FragmentConnectAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView has an id in this table but is held only in a private field, so outside
        // code cannot reach it through this binding.
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.stubContainer, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;

    public FragmentConnectAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentConnectAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The proxy is built around the raw ViewStub before super() returns, so the final
        // stubContainer field in the base class is set from the start.
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        // Links the proxy back to this binding, so a layout inflated from the stub later becomes a
        // child binding that this one can run.
        this.stubContainer.setContainingBinding(this);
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
        variableSet = false;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Before the stub is inflated, getBinding returns null and only the dirty flags are
        // cleared. After inflation, the child's bindings are executed in the same pass.
        if (stubContainer.getBinding() != null) {
            executeBindingsOn(stubContainer.getBinding());
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
