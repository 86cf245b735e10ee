/*
 * Concrete binding that maps fourteen views, wraps five ViewStubs in ViewStubProxy objects and
 * tracks one dirty bit. Each stub proxy is linked back to this binding, and the proxy relies on
 * that link when its stub inflates. executeBindings binds no values itself. It clears the flag,
 * then runs pending bindings on each stub that has been inflated and skips the rest.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityIncomingCallBindingImpl extends ActivityIncomingCallBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot indices for every view except the root, which mapBindings places at slot 0 from its
        // tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(me.peltazo.app.R.id.action_background, 1);
        sViewsWithIds.put(me.peltazo.app.R.id.background_image, 2);
        sViewsWithIds.put(me.peltazo.app.R.id.avatar_view, 3);
        sViewsWithIds.put(me.peltazo.app.R.id.name_text, 4);
        sViewsWithIds.put(me.peltazo.app.R.id.status_text, 5);
        sViewsWithIds.put(me.peltazo.app.R.id.timer_text, 6);
        sViewsWithIds.put(me.peltazo.app.R.id.switch_camera, 7);
        sViewsWithIds.put(me.peltazo.app.R.id.handup_action, 8);
        sViewsWithIds.put(me.peltazo.app.R.id.answerAction, 9);
        sViewsWithIds.put(me.peltazo.app.R.id.acceptAction, 10);
        sViewsWithIds.put(me.peltazo.app.R.id.decline_action, 11);
        sViewsWithIds.put(me.peltazo.app.R.id.action_content, 12);
        sViewsWithIds.put(me.peltazo.app.R.id.turnAction, 13);
    }

    public ActivityIncomingCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 sizes the bindings array for slots 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityIncomingCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type found at that slot, or construction fails with
        // ClassCastException. ViewStub slots are wrapped in a new proxy instead of being exposed
        // directly.
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            , (com.opensource.svgaplayer.SVGAImageView) bindings[8]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[10]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[11])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[13])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , (com.opensource.svgaplayer.SVGAImageView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            );
        // Links each proxy to this binding, which the proxy uses when its stub is inflated; all
        // five proxies need this link.
        this.effectStub.setContainingBinding(this);
        this.actionStubOne.setContainingBinding(this);
        this.actionStubTwo.setContainingBinding(this);
        this.actionStubThree.setContainingBinding(this);
        this.actionStubFour.setContainingBinding(this);
        // Clears the root's tag after mapping; setRootTag then stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is tracked, so hasPendingBindings is true until the next pass clears
                // it.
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
            // The flag is cleared before the stub passes, so an invalidateAll during them sets it
            // again for a later pass.
            mDirtyFlags = 0;
        }
        // A proxy whose stub has not been inflated has a null binding and is skipped. The pending
        // bindings of an inflated stub run now, in the order effect, then action stubs one to
        // four.
        if (effectStub.getBinding() != null) {
            executeBindingsOn(effectStub.getBinding());
        }
        if (actionStubOne.getBinding() != null) {
            executeBindingsOn(actionStubOne.getBinding());
        }
        if (actionStubTwo.getBinding() != null) {
            executeBindingsOn(actionStubTwo.getBinding());
        }
        if (actionStubThree.getBinding() != null) {
            executeBindingsOn(actionStubThree.getBinding());
        }
        if (actionStubFour.getBinding() != null) {
            executeBindingsOn(actionStubFour.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
