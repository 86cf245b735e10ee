/*
 * Binds a UserDetail to the profile header. setUserDetail registers the object as observable local
 * field 0, marks bit 0x1 and requests a rebind, and onFieldChange marks the same bit when the
 * object reports field 0. executeBindings reads the serial and status values, prefixes the serial
 * with "ID: ", and writes the text, text color and avatar background. It then runs any pending
 * bindings of stubs that have inflated. Bit 0x2 is the full-invalidation bit, and either bit
 * triggers the same refresh.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewStubProxy;

import me.peltazo.app.bean.user.UserDetail;

import app.binding.SkinBackgroundBindings;

public class FragmentUserProfileHeaderBindingImpl extends FragmentUserProfileHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the three ViewStubs are looked up by id, in slots 4 to 6. The views in slots 0 to 3
        // have no entry here.
        sViewsWithIds.put(2131361907, 4);
        sViewsWithIds.put(2131362723, 5);
        sViewsWithIds.put(2131362210, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView1;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView3;

    private long mDirtyFlags = -1;

    public FragmentUserProfileHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Seven slots: the root, two text views, the avatar and three stubs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentUserProfileHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The local-field count is 1 because the UserDetail is observed in slot 0. Each ViewStub
        // is wrapped in a ViewStubProxy so that its layout's binding can be reached once the stub
        // inflates.
        super(bindingComponent, root, 1
            , new ViewStubProxy((ViewStub) bindings[4])
            , new ViewStubProxy((ViewStub) bindings[6])
            , (me.peltazo.app.view.skin.SkinView) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[5])
            );
        // Each proxy is linked to this binding before invalidateAll runs, so the link is in place
        // by the first pass.
        this.badgeViewStub.setContainingBinding(this);
        this.extraViewStub.setContainingBinding(this);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (me.peltazo.app.view.skin.SkinTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.avatarView.setTag(null);
        this.statusViewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2, kept apart from the variable bit 0x1. executeBindings tests the
                // mask 0x3, so a full invalidation refreshes everything the detail feeds.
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

    @Override
    public void setUserDetail(@Nullable UserDetail UserDetail) {
        // Registers the new object in local field 0, replacing any earlier registration, so later
        // changes to it arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, UserDetail);
        this.mUserDetail = UserDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 8 before asking for a rebind, so observers of the
        // variable learn of it even if the pass is deferred.
        notifyPropertyChanged(8);
        super.requestRebind();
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
        // Field id 0 stands for a change to the whole observable, so only that marks the binding
        // dirty. Any specific property id returns false.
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
        // All derived values start as null, so when userDetail is null the status text, color and
        // background are written as null.
        java.lang.String serialText = null;
        java.lang.String userDetailSerial = null;
        java.lang.String userDetailStatusTextColor = null;
        java.lang.String userDetailStatusText = null;
        java.lang.String userDetailStatusViewBackground = null;
        UserDetail userDetail = mUserDetail;

        // Example: after invalidateAll dirtyFlags is 0x2, and 0x2 & 0x3 is nonzero, so the values
        // are recomputed. After setUserDetail it is 0x1, which gives the same result.
        if ((dirtyFlags & 0x3L) != 0) {

                if (userDetail != null) {
                    // read userDetail.serial
                    userDetailSerial = userDetail.getSerial();
                    // read userDetail.statusTextColor
                    userDetailStatusTextColor = userDetail.getStatusTextColor();
                    // read userDetail.statusText
                    userDetailStatusText = userDetail.getStatusText();
                    // read userDetail.statusViewBackground
                    userDetailStatusViewBackground = userDetail.getStatusViewBackground();
                }

                // The concatenation runs even without a detail. A null serial yields "ID: null",
                // and a serial of "1234" yields "ID: 1234".
                serialText = "ID: " + userDetailSerial;
        }
        // Same mask as above, so the views are written exactly when their values were just
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, serialText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, userDetailStatusText);
            SkinBackgroundBindings.setTextViewColor(this.mboundView3, userDetailStatusTextColor);
            SkinBackgroundBindings.setViewBackground(this.avatarView, userDetailStatusViewBackground);
        }
        // A stub has a binding only after it inflates, so each is checked for null before its
        // pending bindings are run within this same pass.
        if (badgeViewStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(badgeViewStub.getBinding());
        }
        if (extraViewStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(extraViewStub.getBinding());
        }
        if (statusViewStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(statusViewStub.getBinding());
        }
    }
}
