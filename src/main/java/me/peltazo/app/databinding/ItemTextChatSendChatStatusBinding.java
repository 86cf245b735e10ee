/*
 * Declares a sent chat-status row's avatar, time stub and bound DbMessage. Its implementation
 * shows the status text through a view it keeps private.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.db.model.DbMessage;

public abstract class ItemTextChatSendChatStatusBinding extends ViewDataBinding {
  @NonNull
  public final ViewStubProxy timeViewstub;

  @NonNull
  public final SimpleDraweeView avatarIv;

  /**
   * Assigned through setMessage in the implementation.
   */
  @Bindable
  protected DbMessage message;

  protected ItemTextChatSendChatStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatarIv, ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.timeViewstub = timeViewstub;
  }
}
