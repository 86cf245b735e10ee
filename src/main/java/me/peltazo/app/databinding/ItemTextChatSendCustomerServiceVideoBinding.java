/*
 * Declares the views and the bindable message of a sent video chat row;
 * ItemTextChatSendCustomerServiceVideoBindingImpl fills these fields from its mapped view array
 * and supplies the binding logic.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextChatSendCustomerServiceVideoBinding extends ViewDataBinding {
  // views
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView pictureIv;
  @NonNull
  public final me.peltazo.app.view.skin.SkinConstraintLayout bubbleLayout;
  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview sendStatusIv;
  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview playIcon;
  @NonNull
  public final me.peltazo.app.view.skin.SkinTextView durationText;
  /**
   * Wraps a stub that inflates later, so its binding is null until then.
   */
  @NonNull
  public final androidx.databinding.ViewStubProxy timeViewstub;
  /**
   * Held here and written by the subclass's setMessage, which also requests the rebind.
   */
  @Bindable
  protected me.peltazo.app.db.model.DbMessage mMessage;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register;
   * each view argument is stored as given.
   */
  protected ItemTextChatSendCustomerServiceVideoBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount
    , com.facebook.drawee.view.SimpleDraweeView avatarIv
    , com.facebook.drawee.view.SimpleDraweeView pictureIv
    , me.peltazo.app.view.skin.SkinConstraintLayout bubbleLayout
    , me.peltazo.app.view.skin.SkinImageview sendStatusIv
    , me.peltazo.app.view.skin.SkinImageview playIcon
    , me.peltazo.app.view.skin.SkinTextView durationText
    , androidx.databinding.ViewStubProxy timeViewstub
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.pictureIv = pictureIv;
    this.bubbleLayout = bubbleLayout;
    this.sendStatusIv = sendStatusIv;
    this.playIcon = playIcon;
    this.durationText = durationText;
    this.timeViewstub = timeViewstub;
  }
}
