/*
 * Connects the subscription success dialog's views to the base class fields and forwards binding
 * passes to its view stub. mapBindings fills eight slots, and the private constructor passes them
 * on, attaches the stub and calls invalidateAll to request the first pass. This layout has no
 * attribute of its own to set, so each executeBindings pass only clears the dirty flags and runs
 * the stub's binding if one exists.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

public class DialogFragmentVipSubscriptionSuccessBindingImpl extends DialogFragmentVipSubscriptionSuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the root takes a slot outside this table (slot 0), so these ids fill slots 1 to 7.
     * messageText becomes the subtitleText field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.linearLayout, 1);
        sViewsWithIds.put(R.id.viewStub, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.spacer, 4);
        sViewsWithIds.put(R.id.guidePointView, 5);
        sViewsWithIds.put(R.id.titleText, 6);
        sViewsWithIds.put(R.id.messageText, 7);
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout rootLayout;

    public DialogFragmentVipSubscriptionSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogFragmentVipSubscriptionSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , (me.peltazo.app.view.skin.SkinGuidePointView) bindings[5]
            , (me.peltazo.app.view.skin.SkinLinearLayout) bindings[1]
            , (android.widget.Space) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[7]
            );
        this.viewStub.setContainingBinding(this);
        this.rootLayout = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Still needed although no bit is read: it schedules the pass that forwards to an inflated
        // stub, and it makes hasPendingBindings report true until that pass runs.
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
                // Not used
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags without reading them is enough here, because no view in this class
        // depends on a flag bit.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
