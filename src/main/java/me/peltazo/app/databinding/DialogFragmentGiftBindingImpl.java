/*
 * Builds the gift dialog's binding. mapBindings collects eight views; the private constructor
 * passes slot 0 as the public root layout and slots 1 to 7 as the other fields, wrapping the last
 * one in a ViewStubProxy. executeBindings resets the dirty flag and then forwards to the stub's
 * own binding once the stub has been inflated. As a result, a rebind of this dialog also runs the
 * pending bindings of the inflated section.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds dialog_fragment_gift.xml.
 */
public class DialogFragmentGiftBindingImpl extends DialogFragmentGiftBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Seven IDs take slots 1 to 7. The root has no entry here and lands in slot 0, which gives
        // the array size of 8.
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.pager, 2);
        sViewsWithIds.put(R.id.guidePoint, 3);
        sViewsWithIds.put(R.id.itemGroup, 4);
        sViewsWithIds.put(R.id.countText, 5);
        sViewsWithIds.put(R.id.priceText, 6);
        sViewsWithIds.put(R.id.bottomStub, 7);
    }

    public DialogFragmentGiftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogFragmentGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            , (me.peltazo.app.view.base.GuidePointView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            );
        this.rootLayout.setTag(null);
        // Gives the proxy this binding as its container, which the proxy uses when it creates a
        // binding for the layout it inflates.
        this.bottomStub.setContainingBinding(this);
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
        // getBinding is null until the stub is inflated, and it stays null if the inflated layout
        // has no binding. In both cases the child pass is skipped.
        if (bottomStub.getBinding() != null) {
            executeBindingsOn(bottomStub.getBinding());
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
