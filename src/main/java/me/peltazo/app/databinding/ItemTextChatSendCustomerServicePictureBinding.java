/*
 * Declares the views of a sent customer-service picture row and the DbMessage bound to it. The
 * implementation writes only the send-status icon and the right image's horizontal scale. The
 * other views are exposed as public fields, and the binding itself does not write them.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinConstraintLayout;
import me.peltazo.app.view.skin.SkinImageview;

public abstract class ItemTextChatSendCustomerServicePictureBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SimpleDraweeView pictureIv;

  @NonNull
  public final SkinConstraintLayout pictureContainer;

  @NonNull
  public final SkinImageview sendStatusIv;

  @NonNull
  public final SkinImageview rightImage;

  @NonNull
  public final ViewStubProxy timeViewstub;

  /**
   * Written by setMessage in the implementation, which also observes it for property changes.
   */
  @Bindable
  protected DbMessage message;

  protected ItemTextChatSendCustomerServicePictureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatarIv, SimpleDraweeView pictureIv,
      SkinConstraintLayout pictureContainer, SkinImageview sendStatusIv, SkinImageview rightImage,
      ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.pictureIv = pictureIv;
    this.pictureContainer = pictureContainer;
    this.sendStatusIv = sendStatusIv;
    this.rightImage = rightImage;
    this.timeViewstub = timeViewstub;
  }
}
