/*
 * Draws one Friend entry. The friend's avatar string is passed to FrescoBindings.loadAvatar, and
 * its username is set as the name text. Bit 0x1 means the friend was replaced or all its
 * properties changed, and 0x2 means full invalidation. Either bit causes both views to be
 * refreshed in executeBindings, which clears the flags under the lock first.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.contacts.Friend;

import app.binding.FrescoBindings;

public class ItemFriendBindingImpl extends ItemFriendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * This holds all ones until the constructor's invalidateAll sets it to 0x2. It is only touched
     * inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three tagged views: index 0 is the root ConstraintLayout, 1 is the avatar and
        // 2 is the name, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[1]
                , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
        );
        this.avatarView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            // Id 16 is the only accepted variable. Other ids return false.
            setFriend((Friend) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFriend(@Nullable Friend friend) {
        // This registers the friend as observed field 0, so its change notifications reach
        // onChangeFriend.
        updateRegistration(0, friend);
        this.friend = friend;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFriend((Friend) object, fieldId);
        }
        return false;
    }

    /**
     * Only id 0, meaning all properties changed, marks 0x1. A notification for any single property
     * returns false and does not rebind.
     */
    private boolean onChangeFriend(Friend Friend, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed in one locked step, so flags raised during the
            // update remain for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String friendAvatar = null;
        me.peltazo.app.bean.contacts.Friend Friend = friend;
        java.lang.String friendName = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null friend leaves the avatar and name null. Both are still applied below.
            if (Friend != null) {
                // read Friend.avatar
                friendAvatar = Friend.getAvatar();
                // read Friend.username
                friendName = Friend.getUsername();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the avatar string is variable in this call. The remaining arguments are
            // constants.
            FrescoBindings.loadAvatar(this.avatarView, friendAvatar, 0.0F, 0.0F, 0.0F, 0.0F, true, 0, 0.0F, null, null, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, friendName);
        }
    }

}
