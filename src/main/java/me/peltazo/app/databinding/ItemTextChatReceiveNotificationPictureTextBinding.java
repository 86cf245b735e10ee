/*
 * Holds the view fields of a received notification row and the message it shows: an image, a
 * picture and a time stub. A concrete subclass passes the looked-up views into this constructor,
 * which assigns each one once, and fills them from mMessage.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextChatReceiveNotificationPictureTextBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview imageView;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView pictureIv;
    @NonNull
    public final androidx.databinding.ViewStubProxy timeViewstub;
    /**
     * The message last set on the binding, read by subclasses while binding; it may be null.
     */
    @Bindable
    protected me.peltazo.app.db.model.DbMessage mMessage;

    protected ItemTextChatReceiveNotificationPictureTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinImageview imageView
        , com.facebook.drawee.view.SimpleDraweeView pictureIv
        , androidx.databinding.ViewStubProxy timeViewstub
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.pictureIv = pictureIv;
        this.timeViewstub = timeViewstub;
    }
}
