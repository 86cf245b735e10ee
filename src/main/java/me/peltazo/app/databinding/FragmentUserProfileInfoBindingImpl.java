/*
 * Wires the profile info layout. The constructor maps thirteen views into slots, passes twelve of
 * them to the base class by position, clears the tags on the root and idText, and queues a first
 * pass. setVariable accepts only id 8, and onFieldChange marks bit 0x1 when the registered detail
 * reports field 0. A pass sets idText's line height to 24 when bit 0x2, which invalidateAll sets,
 * is dirty.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.bean.user.UserDetail;

import app.binding.TextViewAttributeBindings;

public class FragmentUserProfileInfoBindingImpl extends FragmentUserProfileInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Eleven ids fill slots 2 to 12. Slot 0 is the root and slot 1 is idText, which has no
        // entry here.
        sViewsWithIds.put(2131361906, 2);
        sViewsWithIds.put(2131361992, 3);
        sViewsWithIds.put(2131362461, 4);
        sViewsWithIds.put(2131362034, 5);
        sViewsWithIds.put(2131362035, 6);
        sViewsWithIds.put(2131361925, 7);
        sViewsWithIds.put(2131362068, 8);
        sViewsWithIds.put(2131361889, 9);
        sViewsWithIds.put(2131362417, 10);
        sViewsWithIds.put(2131361953, 11);
        sViewsWithIds.put(2131362291, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1;

    public FragmentUserProfileInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Thirteen slots: the root plus the twelve views the base class exposes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentUserProfileInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // A local-field count of 1 reserves slot 0 for the UserDetail that onFieldChange handles.
        // The casts follow the base constructor's parameter order, not slot order: for example,
        // slot 9 goes to personSignature and slot 1 goes to idText.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinTextView) bindings[9]
            , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[2]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[7]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[11]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , (me.peltazo.app.view.skin.SkinView) bindings[8]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[12]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[10]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Of the base class's fields, only idText has its tag cleared here, and it is the one view
        // executeBindings writes to.
        this.idText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, the bit executeBindings tests before applying the line height.
                mDirtyFlags = 0x2L;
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
        // 8 is the variable id of the bound UserDetail
        if (8 == variableId) {
            setUserDetail((UserDetail) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserDetail(@Nullable UserDetail UserDetail) {
        this.mUserDetail = UserDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUserDetailChanged((UserDetail) object, fieldId);
        }
        return false;
    }
    private boolean onUserDetailChanged(UserDetail object, int fieldId) {
        // 0 is the id for a change to the whole observable. Any other field id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: the constructor's invalidateAll leaves 0x2, so the first pass calls
        // setLineHeight(idText, 24). A later value of 0x1 alone fails this test and skips the
        // call.
        if ((dirtyFlags & 0x2L) != 0) {
                TextViewAttributeBindings.setLineHeight(this.idText, 24);
        }
    }
}
