/*
 * Declares the views and bindable message of a received customer service picture row: the sender's
 * avatar, a picture view, a thumbnail image and a stub for the time view. The concrete binding
 * receives these views through its constructor and updates only the thumbnail's scale.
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

public abstract class ItemTextChatReceiveCustomerServicePictureBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SimpleDraweeView pictureIv;

  @NonNull
  public final SkinImageview thumbnailView;

  @NonNull
  public final ViewStubProxy timeViewstub;

  @Bindable
  protected DbMessage mMessage;

  /**
   * Keeps the views exactly as the subclass passes them.
   */
  protected ItemTextChatReceiveCustomerServicePictureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatarIv, SimpleDraweeView pictureIv,
      SkinImageview thumbnailView, ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.pictureIv = pictureIv;
    this.thumbnailView = thumbnailView;
    this.timeViewstub = timeViewstub;
  }
}
