/*
 * Holds the view fields of a received video row and the message it shows: an avatar, a preview
 * picture, a mirrored image and a time stub. A concrete subclass looks up these views, passes them
 * into the constructor, which assigns each one once, and binds them from mMessage.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextChatReceiveInstantVideoBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView pictureIv;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview scaledImageView;
    @NonNull
    public final androidx.databinding.ViewStubProxy timeViewstub;
    /**
     * The message set on the binding for subclasses to read; it may be null.
     */
    @Bindable
    protected me.peltazo.app.db.model.DbMessage mMessage;

    protected ItemTextChatReceiveInstantVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.facebook.drawee.view.SimpleDraweeView avatarIv
        , com.facebook.drawee.view.SimpleDraweeView pictureIv
        , me.peltazo.app.view.skin.SkinImageview scaledImageView
        , androidx.databinding.ViewStubProxy timeViewstub
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarIv = avatarIv;
        this.pictureIv = pictureIv;
        this.scaledImageView = scaledImageView;
        this.timeViewstub = timeViewstub;
    }
}
