/*
 * Concrete binding that resolves seven views through mapBindings, passes them to
 * ActivityPreOutgoingCallBinding and drives one write through a one-bit dirty flag. invalidateAll
 * sets bit 0 and requests a rebind. executeBindings reads and clears the flags under the object's
 * lock and, if bit 0 was set, sets the line height of actionText. The layout has no variables,
 * observed fields or stubs, so that write is the only work a pass can do.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.TextViewAttributeBindings;

public class ActivityPreOutgoingCallBindingImpl extends ActivityPreOutgoingCallBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 6 are located by id; slot 0 is the root and slot 1 is actionText, which is
        // located by its binding tag.
        sViewsWithIds.put(2131362036, 2);
        sViewsWithIds.put(2131361906, 3);
        sViewsWithIds.put(2131362712, 4);
        sViewsWithIds.put(2131362024, 5);
        sViewsWithIds.put(2131362396, 6);
    }

    public ActivityPreOutgoingCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 7 covers slot 0 for the root through slot 6, the highest index in the
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPreOutgoingCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: slot 3 becomes avatarIv, slot 1 actionText and
        // slot 0 rootLayout.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            );
        // Only actionText and the root carry binding tags, so only those two have their tags
        // cleared.
        this.actionText.setTag(null);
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
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock keeps an invalidateAll that arrives
        // mid-pass from being wiped: it sets bit 0 again and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When bit 0 is set, the constant 24 is passed to TextViewAttributeBindings.setLineHeight
        // for actionText; otherwise the pass changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {
                    TextViewAttributeBindings.setLineHeight(this.actionText, 24);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionText.lineHeight
    flag mapping end*/
}
