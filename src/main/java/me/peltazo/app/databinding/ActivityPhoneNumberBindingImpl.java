/*
 * Concrete binding for a layout with no variables: the constructor resolves eleven views through
 * mapBindings, hands them to the base class and marks everything dirty. Updates run through a
 * one-bit dirty flag. invalidateAll sets bit 0 and requests a rebind. executeBindings takes and
 * clears the flags under the object's lock, writes the single line height when bit 0 was set, then
 * executes the binding of the stub's layout if the stub has been inflated.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.TextViewAttributeBindings;

/**
 * Binds the phone number layout. The only expression sets the line height of titleText, and the
 * binding of the viewStub stub is rebound along with this one.
 */
public class ActivityPhoneNumberBindingImpl extends ActivityPhoneNumberBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        // Indices start at 2 because slot 0 holds the root and slot 1 holds titleText, which is
        // located by its binding tag; these remaining views are located by id instead.
        sViewsWithIds.put(2131362213, 2);
        sViewsWithIds.put(2131362672, 3);
        sViewsWithIds.put(2131362445, 4);
        sViewsWithIds.put(2131361892, 5);
        sViewsWithIds.put(2131362034, 6);
        sViewsWithIds.put(2131361891, 7);
        sViewsWithIds.put(2131362446, 8);
        sViewsWithIds.put(2131362395, 9);
        sViewsWithIds.put(2131362405, 10);
    }

    public ActivityPhoneNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 11 sizes the array to cover indices 0 through 10; sIncludes is null because no
        // included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityPhoneNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange has no cases. Slots reach the base fields in an order unlike their
        // indices: slot 10 becomes the ViewStubProxy and slot 0 the keyboard layout, for example.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            , (me.peltazo.app.view.base.KeyboardConstraintLayout) bindings[0]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[9]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
            , (me.peltazo.app.view.skin.SkinView) bindings[4]
            , (me.peltazo.app.view.skin.SkinEditText) bindings[8]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            );
        this.keyboardLayout.setTag(null);
        // Links the proxy to this binding so that, once the stub inflates, the binding made for
        // its layout is the one executeBindings reaches through getBinding.
        this.viewStub.setContainingBinding(this);
        this.titleText.setTag(null);
        setRootTag(root);
        // Runs last because every field must already be set; the flag it sets makes the first
        // executeBindings apply the line height.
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
        // Copying and zeroing the flags in one locked step means an invalidateAll arriving during
        // this pass sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0 is set only by invalidateAll, so the line height of 36 is written on the first
        // pass and after each full invalidation, not on every rebind.
        if ((dirtyFlags & 0x1L) != 0) {
                    TextViewAttributeBindings.setLineHeight(this.titleText, 36);
        }
        // getBinding is null until the stub is inflated; after that its binding is executed on
        // every pass, whatever the flags held.
        if (viewStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleText.lineHeight
    flag mapping end*/
}
