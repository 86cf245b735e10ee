/*
 * Base type for a friend list item binding. It holds the avatar and name views and the observable
 * Friend shown in them. The subclass supplies the views and assigns the friend.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.contacts.Friend;
import me.peltazo.app.view.skin.SkinSimpleDraweeView;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemFriendBinding extends ViewDataBinding {

    /**
     * These are public and non-null, set once in the constructor from the views the subclass maps.
     */
    @NonNull
    public final me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView nameView;

    /**
     * This stays null until the subclass's setter binds a friend.
     */
    @Bindable
    protected Friend friend;

    protected ItemFriendBinding(Object bindingComponent, View root, int localFieldCount, SkinSimpleDraweeView avatarView, SkinTextView nameView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.nameView = nameView;
    }
}
