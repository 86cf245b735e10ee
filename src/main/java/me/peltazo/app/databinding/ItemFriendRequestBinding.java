/*
 * Base type for a friend request item binding. It exposes four views (an icon, an avatar, an
 * action icon and a message text) and holds the bound FriendRequest. The views are assigned once
 * in the constructor. The request is meant to be stored by a subclass setter and is read back
 * through getFriendRequest.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.contacts.FriendRequest;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinSimpleDraweeView;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemFriendRequestBinding extends ViewDataBinding {

    /**
     * These references are public, final and non-null. They are fixed when the binding is built.
     */
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview iconView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview actionIcon;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView messageView;

    /**
     * This is null until a request is bound.
     */
    @Bindable
    protected FriendRequest friendRequest;

    protected ItemFriendRequestBinding(Object bindingComponent, View root, int localFieldCount, SkinImageview iconView, SkinSimpleDraweeView avatarView, SkinImageview actionIcon, SkinTextView messageView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.avatarView = avatarView;
        this.actionIcon = actionIcon;
        this.messageView = messageView;
    }

    /**
     * Returns the bound request, or null if none is set.
     */
    @Nullable
    public FriendRequest getFriendRequest() {
        return friendRequest;
    }
}
