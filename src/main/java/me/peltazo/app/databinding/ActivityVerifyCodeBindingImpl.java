/*
 * Binds the verification code layout. mapBindings fills a 7-slot array: slot 0 is the root
 * KeyboardConstraintLayout, slot 1 is submitText, found by its tag, and slots 2 to 6 come from the
 * id table. On the first pass, and after any invalidateAll, executeBindings applies line height 36
 * to submitText, then runs the binding of any inflated stub.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewAttributeBindings;

public class ActivityVerifyCodeBindingImpl extends ActivityVerifyCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362213, 2);
        sViewsWithIds.put(2131362550, 3);
        sViewsWithIds.put(2131362423, 4);
        sViewsWithIds.put(2131362497, 5);
        sViewsWithIds.put(2131362405, 6);
    }
    /**
     * Bit 0x1 is the only flag used; nonzero means the line height still has to be applied.
     */
    private long mDirtyFlags;

    public ActivityVerifyCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityVerifyCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            , (me.peltazo.app.view.base.KeyboardConstraintLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            );
        // All bits start set; invalidateAll below narrows this to 0x1.
        this.mDirtyFlags = -1L;
        // The root and submitText were found by tag during mapping; their tags are cleared
        // afterwards.
        this.keyboardLayout.setTag(null);
        // Lets the stub's own binding be linked back to this one after inflation.
        this.stubProxy.setContainingBinding(this);
        this.submitText.setTag(null);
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
        // This layout declares no variables; every id is answered with true and nothing is stored.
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
            // Taking and clearing the flags under the lock keeps an invalidateAll made during the
            // pass from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                TextViewAttributeBindings.setLineHeight(this.submitText, 36);
        }
        // The stub has a binding only after inflation, so this step does nothing before then.
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(this.stubProxy.getBinding());
        }
    }
}
