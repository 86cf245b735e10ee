/*
 * Concrete binding whose layout has no binding expressions: the constructor maps ten views, links
 * two stub proxies to this binding and marks it dirty. executeBindings only clears the flags, then
 * executes the bindings of whichever stubs have been inflated. Its sole job is to keep the stub
 * layouts bound whenever this binding rebinds.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityRobotIncomingCallBindingImpl extends ActivityRobotIncomingCallBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Every view except the root is located by id, so indices run from 1 to 9 with no tagged
        // slot among them.
        sViewsWithIds.put(2131362036, 1);
        sViewsWithIds.put(2131361906, 2);
        sViewsWithIds.put(2131362712, 3);
        sViewsWithIds.put(2131362487, 4);
        sViewsWithIds.put(2131362486, 5);
        sViewsWithIds.put(2131362488, 6);
        sViewsWithIds.put(2131361811, 7);
        sViewsWithIds.put(2131361810, 8);
        sViewsWithIds.put(2131361812, 9);
    }

    public ActivityRobotIncomingCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 10 entries: the root at index 0 and the mapped views at 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityRobotIncomingCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 8 and 5 hold ViewStubs and are wrapped in new ViewStubProxy objects here. The
        // other slots are cast to their view types, and a view of another type in the layout would
        // fail with ClassCastException.
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
            , (com.opensource.svgaplayer.SVGAImageView) bindings[7]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[9]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , (com.opensource.svgaplayer.SVGAImageView) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            );
        // Both proxies need this link before inflation so that the layouts they inflate get
        // bindings tied to this one.
        this.incomingStub.setContainingBinding(this);
        this.actionStub.setContainingBinding(this);
        // Only the root carries a tag to clear, since no other view has an expression.
        this.rootLayout.setTag(null);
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared without being read because no expression depends on them;
        // hasPendingBindings still reports true between invalidateAll and this pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Each stub is checked separately, so it is fine for one to be inflated while the other is
        // not: only the inflated stub's binding runs.
        if (incomingStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(incomingStub.getBinding());
        }
        if (actionStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(actionStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
