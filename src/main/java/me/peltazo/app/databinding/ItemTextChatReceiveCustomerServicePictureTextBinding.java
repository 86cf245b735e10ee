/*
 * Declares the views and bindable message of a received customer service picture-and-text row: an
 * avatar image, a picture view and a time stub, for a concrete binding to fill.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinImageview;

public abstract class ItemTextChatReceiveCustomerServicePictureTextBinding extends ViewDataBinding {
  @NonNull
  public final SkinImageview avatarIv;

  @NonNull
  public final SimpleDraweeView pictureIv;

  @NonNull
  public final ViewStubProxy timeViewstub;

  /**
   * Held for subclasses to bind. Nothing in this class reads it.
   */
  @Bindable
  protected DbMessage mMessage;

  /**
   * Keeps the views exactly as the subclass located them. The count reserves observed-object
   * slots.
   */
  protected ItemTextChatReceiveCustomerServicePictureTextBinding(Object _bindingComponent,
      View _root, int _localFieldCount, SkinImageview avatarIv, SimpleDraweeView pictureIv,
      ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.pictureIv = pictureIv;
    this.timeViewstub = timeViewstub;
  }
}
