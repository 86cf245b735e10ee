/*
 * Declares the sender avatar, time stub and bindable message of a received chat status row for the
 * concrete binding to fill.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.db.model.DbMessage;

public abstract class ItemTextChatReceiveChatStatusBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final ViewStubProxy timeViewstub;

  @Bindable
  protected DbMessage mMessage;

  /**
   * Called with the views the subclass has located. The local field count reserves observed-object
   * slots.
   */
  protected ItemTextChatReceiveChatStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatarIv, ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.timeViewstub = timeViewstub;
  }
}
