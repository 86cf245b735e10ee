/*
 * Maps the one-month VIP subscription dialog's views into the base class fields and keeps them
 * bound. mapBindings fills a ten-slot array from the id table and the binding tags. The private
 * constructor passes the views on, attaches the view stub to this binding and calls invalidateAll
 * to schedule the first pass. Each executeBindings pass sets the subtitle's line height when bit
 * 0x1 is set, then runs the stub's binding if the stub has one.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

import app.binding.TextViewAttributeBindings;

public class DialogFragmentVipSubscriptionOneMonthBindingImpl extends DialogFragmentVipSubscriptionOneMonthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root layout and slot 1 the tagged subtitle text, which leaves slots 2 to 9 of
     * the ten for these ids. Field names differ from the ids here: description becomes titleText,
     * subContainerLabel becomes constraintLayout and subContainerMessage becomes footerText.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.linearLayout, 2);
        sViewsWithIds.put(R.id.viewStub, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.spacer, 5);
        sViewsWithIds.put(R.id.guidePointView, 6);
        sViewsWithIds.put(R.id.subContainerLabel, 7);
        sViewsWithIds.put(R.id.subContainerMessage, 8);
        sViewsWithIds.put(R.id.description, 9);
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout rootLayout;

    public DialogFragmentVipSubscriptionOneMonthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogFragmentVipSubscriptionOneMonthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , (me.peltazo.app.view.skin.SkinGuidePointView) bindings[6]
            , (me.peltazo.app.view.skin.SkinLinearLayout) bindings[2]
            , (android.widget.Space) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[7]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[8]
            );
        // Links the stub to this binding so that its inflated binding can be driven from
        // executeBindings.
        this.viewStub.setContainingBinding(this);
        this.rootLayout = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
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

        // Bit 0x1 is set only by invalidateAll or by the initial all-ones value. The subtitle line
        // height of 18 is therefore applied on the first pass and again after each full
        // invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
                TextViewAttributeBindings.setLineHeight(this.subtitleText, 18);
        }
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
