/*
 * Declares the gift icon, glow, avatar and time stub views plus the bindable message for a sent
 * gift row; ItemTextChatSendGiftBindingImpl supplies the binding logic.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextChatSendGiftBinding extends ViewDataBinding {
  // views
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView giftIv;
  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview glow;
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView avatar;
  @NonNull
  public final androidx.databinding.ViewStubProxy timeViewstub;
  // variables
  @Bindable
  protected me.peltazo.app.db.model.DbMessage mMessage;

  /**
   * Views are stored as passed; _localFieldCount is the number of observable slots, which the
   * subclass sets to two.
   */
  protected ItemTextChatSendGiftBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount
    , com.facebook.drawee.view.SimpleDraweeView giftIv
    , me.peltazo.app.view.skin.SkinImageview glow
    , com.facebook.drawee.view.SimpleDraweeView avatar
    , androidx.databinding.ViewStubProxy timeViewstub
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftIv = giftIv;
    this.glow = glow;
    this.avatar = avatar;
    this.timeViewstub = timeViewstub;
  }
}
