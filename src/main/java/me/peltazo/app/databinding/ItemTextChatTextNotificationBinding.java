/*
 * Holds the bound message and a stub proxy for a text notification chat row; a concrete subclass
 * supplies the proxy and binds the message.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import me.peltazo.app.db.model.DbMessage;

public abstract class ItemTextChatTextNotificationBinding extends ViewDataBinding {
  /**
   * Its binding is null until the stub is inflated.
   */
  @NonNull
  public final ViewStubProxy timeViewstub;

  @Bindable
  protected DbMessage mMessage;

  protected ItemTextChatTextNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timeViewstub = timeViewstub;
  }
}
