/*
 * Fills a VIP privilege row from a VipPrivilege: the title text, the description text and the icon
 * image, plus a constant line height on the description. setPrivilege, or setVariable with id 16,
 * stores the object, registers it as observed local field 0 and raises flag 0x1. Property changes
 * reported by the object raise 0x1, 0x2 or 0x4 through onFieldChange. executeBindings snapshots
 * and clears the flags, calls only the getters whose masks are dirty and pushes the results into
 * the views.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.bean.pay.VipPrivilege;

import app.binding.SkinBackgroundBindings;
import app.binding.TextViewAttributeBindings;

public class ItemVipPrivilegeBindingImpl extends ItemVipPrivilegeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemVipPrivilegeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots are used: the root at 0, the icon at 1, the title at 2 and the description at 3;
        // all of them are found by tag, so no id table is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemVipPrivilegeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields, which here is only the privilege.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            );
        this.descView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every binding mask in executeBindings (0xb, 0xd, 0x9), so setting
                // it alone refreshes the title, description, icon and line height.
                mDirtyFlags = 0x8L;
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
        // Id 16 is the only variable this layout accepts; any other id returns false so the caller
        // can tell it was not applied.
        if (16 == variableId) {
            setPrivilege((VipPrivilege) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrivilege(@Nullable VipPrivilege Privilege) {
        // Registers the privilege as observed field 0 so its change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Privilege);
        this.mPrivilege = Privilege;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that variable 16 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPrivilegeChanged((VipPrivilege) object, fieldId);
        }
        return false;
    }
    private boolean onPrivilegeChanged(VipPrivilege Privilege, int fieldId) {
        // Field id 0 means the whole object changed; 29 maps to the title bit 0x2 and 7 to the
        // description bit 0x4, as the flag mapping lists, so only dependent views update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other property id affects no view here, so false tells the caller no rebind is
        // needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh flags and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String privilegeTitle = null;
        java.lang.String desc = null;
        VipPrivilege privilege = mPrivilege;
        java.lang.String privilegeIcon = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a title-only change sets 0x2; 0x2 & 0xb is non-zero so the title is read,
            // while 0x2 & 0xd and 0x2 & 0x9 are zero, so the description and icon are skipped.
            if ((dirtyFlags & 0xbL) != 0) {
                    // With a null privilege the locals stay null, and the views receive null text
                    // and a null icon value.
                    if (privilege != null) {
                        // read privilege.title
                        privilegeTitle = privilege.getTitle();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    if (privilege != null) {
                        // read privilege.desc
                        desc = privilege.getDesc();
                    }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                    if (privilege != null) {
                        // read privilege.icon
                        privilegeIcon = privilege.getIcon();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descView, desc);
        }
        // Runs only on invalidateAll, because the height is a constant 18 that no property change
        // affects.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewAttributeBindings.setLineHeight(this.descView, 18);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The icon depends only on the whole-object bit or the invalidate bit, not on title or
            // description changes.
            SkinBackgroundBindings.setImageViewSrc(this.iconView, privilegeIcon);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, privilegeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): privilege
        flag 1 (0x2L): privilege.title
        flag 2 (0x4L): privilege.desc
        flag 3 (0x8L): null
    flag mapping end*/
}
