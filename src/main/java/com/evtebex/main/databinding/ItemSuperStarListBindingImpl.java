/*
 * Fills one super-star row from an Anchor: the avatar, username, country, and a status pill whose
 * background and text show offline, online or busy. The anchor is the only variable and is
 * observed as local field 0. setAnchor and its change callback set bit 0x1 and invalidateAll sets
 * 0x2. executeBindings copies and clears these bits and rewrites all five views when either bit is
 * present. Only a whole-object change notification (field id 0) triggers a refresh; notifications
 * for single properties return false and leave the row as it is.
 */
package com.evtebex.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.R;

public class ItemSuperStarListBindingImpl extends ItemSuperStarListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all are found through their binding tags.
        sViewsWithIds = null;
    }
    // 0x1 anchor, 0x2 invalidateAll
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView usernameText;
    @NonNull
    private final android.widget.TextView countryText;

    public ItemSuperStarListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at index 0 and five child views at indices 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSuperStarListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the anchor.
        super(bindingComponent, root, 1
            , (com.evtebex.main.ui.view.PressEffectSimpleDraweeView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.avatarImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.usernameText = (android.widget.TextView) bindings[4];
        this.usernameText.setTag(null);
        this.countryText = (android.widget.TextView) bindings[5];
        this.countryText.setTag(null);
        this.statusBackground.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the only mask in use, 0x3, so it forces a full pass.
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
        // Id 2 is the anchor; any other id is refused with false.
        if (2 == variableId) {
            setAnchor((com.evtebex.main.bean.user.Anchor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAnchor(@Nullable com.evtebex.main.bean.user.Anchor Anchor) {
        // A null anchor is accepted and renders the offline state with null texts and a null
        // avatar string.
        updateRegistration(0, Anchor);
        this.mAnchor = Anchor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAnchorChanged((com.evtebex.main.bean.user.Anchor) object, fieldId);
        }
        return false;
    }
    private boolean onAnchorChanged(com.evtebex.main.bean.user.Anchor Anchor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock makes changes that arrive during binding schedule another
            // pass.
            mDirtyFlags = 0;
        }
        com.evtebex.main.bean.user.Anchor anchor = mAnchor;
        boolean anchorOnlineStatus = false;
        java.lang.String anchorUsername = null;
        java.lang.String anchorCountryName = null;
        java.lang.String anchorAvatar = null;
        android.graphics.drawable.Drawable statusBackgroundDrawable = null;
        java.lang.String statusTextValue = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // read anchor != null ? anchor.avatar : null
                anchorAvatar = ((anchor != null) ? (anchor.getAvatar()) : (null));
                // read anchor.onlineStatus
                anchorOnlineStatus = ((anchor != null) ? (anchor.isOnlineStatus()) : (false));
                // read anchor != null ? anchor.username : null
                anchorUsername = ((anchor != null) ? (anchor.getUsername()) : (null));
                // read anchor != null ? anchor.countryName : null
                anchorCountryName = ((anchor != null) ? (anchor.getCountryName()) : (null));
            // Online anchors set 0x80 and 0x200, the local bits that enable the online-or-busy
            // choice below; offline anchors skip that block.
            if((dirtyFlags & 0x3L) != 0) {
                if(anchorOnlineStatus) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }

        }
        if ((dirtyFlags & 0x280L) != 0) {
            // an available status of 10 means online, anything else busy
            boolean anchorAvailable = (anchor != null ? anchor.getAvailableStatus() : 0) == 10;
            if ((dirtyFlags & 0x80L) != 0) {
                dirtyFlags |= anchorAvailable ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x200L) != 0) {
                dirtyFlags |= anchorAvailable ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x80L) != 0) {
                statusBackgroundDrawable = getDrawableFromResource(statusBackground, anchorAvailable ? R.drawable.bg_anchor_online : R.drawable.bg_anchor_busy);
            }
            if ((dirtyFlags & 0x200L) != 0) {
                statusTextValue = statusText.getResources().getString(anchorAvailable ? R.string.anchor_status_online : R.string.anchor_status_busy);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Offline anchors, including a missing one, always get the offline background and
            // text, whatever their available status, since the block above never ran for them.
            if (!anchorOnlineStatus) {
                statusBackgroundDrawable = getDrawableFromResource(statusBackground, R.drawable.bg_anchor_offline);
                statusTextValue = statusText.getResources().getString(R.string.anchor_status_offline);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All five views are rewritten together on any anchor or full refresh, so a partial
            // change still resets every field.
            com.evtebex.main.bean.user.Anchor.loadAvatar(this.avatarImage, anchorAvatar, 0,0,0,0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, anchorUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryText, anchorCountryName);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.statusBackground, statusBackgroundDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusTextValue);
        }
    }
}
