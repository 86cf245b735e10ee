/*
 * Base type for a follow list item binding. It exposes four views (avatar, left icon, name, right
 * icon) and holds the bound Follow. The views are fixed once at construction. The follow is
 * assigned later by a subclass's setter and read back through getFollow.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.contacts.Follow;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinSimpleDraweeView;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemFollowBinding extends ViewDataBinding {

    /**
     * These view references are public, final and non-null. Callers can reach each view directly
     * once the binding exists.
     */
    @NonNull
    public final me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview leftIcon;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView nameView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview rightIcon;

    /**
     * This stays null until a follow is bound.
     */
    @Bindable
    protected Follow follow;

    protected ItemFollowBinding(Object bindingComponent, View root, int localFieldCount, SkinSimpleDraweeView avatarView, SkinImageview leftIcon, SkinTextView nameView, SkinImageview rightIcon) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.leftIcon = leftIcon;
        this.nameView = nameView;
        this.rightIcon = rightIcon;
    }

    /**
     * Returns the follow last bound, or null if none has been set or null was set.
     */
    @Nullable
    public Follow getFollow() {
        return follow;
    }
}
