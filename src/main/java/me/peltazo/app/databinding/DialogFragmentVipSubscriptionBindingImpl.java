/*
 * Maps the VIP subscription dialog's views into the base class fields and keeps them bound.
 * mapBindings fills an eleven-slot array from the id table and the binding tags. The private
 * constructor hands over the views, links the view stub to this binding and calls invalidateAll,
 * which schedules the first executeBindings. That pass sets the primary text's line height once
 * per invalidation, and it forwards to the stub's own binding whenever the stub has been inflated.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

import app.binding.TextViewAttributeBindings;

public class DialogFragmentVipSubscriptionBindingImpl extends DialogFragmentVipSubscriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the scroll view root and slot 1 the tagged primary text, so these ids take slots 2
     * to 10. The view whose id is subContainerMessage, in slot 10, becomes the secondaryText
     * field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.draweeImage, 2);
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.viewStub, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
        sViewsWithIds.put(R.id.spacer, 6);
        sViewsWithIds.put(R.id.guidePointView, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.stateViewGroup, 9);
        sViewsWithIds.put(R.id.subContainerMessage, 10);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;

    public DialogFragmentVipSubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogFragmentVipSubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            , (me.peltazo.app.view.skin.SkinGuidePointView) bindings[7]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (me.peltazo.app.view.skin.SkinLinearLayout) bindings[3]
            , (android.widget.Space) bindings[6]
            , (com.solrinix.aar.pagestate.StateViewGroup) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[10]
            );
        // Makes this binding the parent of whatever binding the stub produces when it inflates,
        // which is what lets executeBindings below reach it.
        this.viewStub.setContainingBinding(this);
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.primaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever used; it replaces the all-ones starting value, which also
                // has that bit set.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
                TextViewAttributeBindings.setLineHeight(this.primaryText, 18);
        }
        // getBinding is null before inflation or when the inflated layout has no binding;
        // otherwise its pending bindings run within this same pass.
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
