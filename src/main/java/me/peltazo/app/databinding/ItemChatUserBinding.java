/*
 * Abstract base for the chat user item binding: it exposes the avatar, nickname, remark, online
 * icon, time and summary views, and holds the bound DbChatUser as a bindable field for an
 * implementing subclass to render.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemChatUserBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView nicknameView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView remarkView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview onlineIcon;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView timeView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView summaryView;
    @Bindable
    protected me.peltazo.app.db.model.DbChatUser mUser;
    /**
     * The views are passed in already resolved and only stored; _localFieldCount tells the base
     * class how many observable slots to reserve.
     */
    protected ItemChatUserBinding(Object _bindingComponent, View _root, int _localFieldCount, me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView, me.peltazo.app.view.skin.SkinTextView nicknameView, me.peltazo.app.view.skin.SkinTextView remarkView, me.peltazo.app.view.skin.SkinImageview onlineIcon, me.peltazo.app.view.skin.SkinTextView timeView, me.peltazo.app.view.skin.SkinTextView summaryView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nicknameView = nicknameView;
        this.remarkView = remarkView;
        this.onlineIcon = onlineIcon;
        this.timeView = timeView;
        this.summaryView = summaryView;
    }
}
