/*
 * Holds the bound message and a stub proxy for a chat row layout; a subclass supplies the proxy
 * through the protected constructor and binds the message.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import me.peltazo.app.db.model.DbMessage;

public abstract class ItemTextChatUnsupportMessageBinding extends ViewDataBinding {
  /**
   * Content from this stub has no binding until the stub is inflated.
   */
  @NonNull
  public final ViewStubProxy contentStub;

  @Bindable
  protected DbMessage mMessage;

  protected ItemTextChatUnsupportMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewStubProxy contentStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentStub = contentStub;
  }
}
