/*
 * Shows a friend request's username in messageView. setFriendRequest stores the request, sets
 * dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the bits under the lock, then writes the text when either bit is set. The four child
 * views found by id go to the superclass, and the root layout stays here.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds item_friend_request.xml.
 */
public class ItemFriendRequestBindingImpl extends ItemFriendRequestBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ties each id to a slot from 1 to 4, and the constructor casts each slot to a fixed view
        // type. A different view class under one of these ids would throw ClassCastException.
        sViewsWithIds.put(R.id.iconView, 1);
        sViewsWithIds.put(R.id.avatarView, 2);
        sViewsWithIds.put(R.id.actionIcon, 3);
        sViewsWithIds.put(R.id.messageView, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemFriendRequestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses five slots: the root at 0 plus the four views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFriendRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow slot order: icon, avatar, action icon, message view.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[2]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues a first pass. With no request set, it writes null text to messageView.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (16 == variableId) {
            setFriendRequest((me.peltazo.app.bean.contacts.FriendRequest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFriendRequest(@Nullable me.peltazo.app.bean.contacts.FriendRequest friendRequest) {
        // Stores the request in the friendRequest field, which executeBindings reads.
        this.friendRequest = friendRequest;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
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
        // This read happens outside the lock. The bits taken above decide whether the value is
        // applied.
        me.peltazo.app.bean.contacts.FriendRequest friendRequest = this.friendRequest;
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a fresh binding holds 0x2, and 0x2 & 0x3 is 2, so the username is written,
            // or null text for a null request.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, friendRequest != null ? friendRequest.getUsername() : null);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
