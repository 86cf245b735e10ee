/*
 * Binds a picture item layout that has no variables. It locates the root ConstraintLayout, the
 * picture view, the reload ViewStub and the loading view by id. Rebinds are then passed on to the
 * stub's own binding once that binding exists. setVariable stores nothing, and executeBindings
 * only clears the dirty bits and runs any binding the reload stub has produced.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemNormalPictureBindingImpl extends ItemNormalPictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // view id -> index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to slots in the bindings array; the slots match the constructor's casts: 1
        // picture view, 2 reload stub, 3 loading view.
        sViewsWithIds.put(2131362447, 1);
        sViewsWithIds.put(2131362489, 2);
        sViewsWithIds.put(2131362289, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemNormalPictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: index 0 holds the root layout and indexes 1 to 3 are filled through the id
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemNormalPictureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.pagestate.TLoadingView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]) // reloadViewstub
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Gives the proxy a reference to this binding, which it needs when the stub later
        // inflates.
        this.reloadViewstub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist; the value is ignored and true is returned for every id.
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
            this.dirtyFlags = 0;
        }
        // getBinding stays null until the stub inflates, so before that only the flags are
        // cleared.
        if (reloadViewstub.getBinding() != null) {
            executeBindingsOn(reloadViewstub.getBinding());
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
