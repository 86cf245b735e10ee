/*
 * Declares the label, time stub and bindable message of a recall notice row for the concrete
 * binding to fill.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemTextChatRecallBinding extends ViewDataBinding {
  @NonNull
  public final SkinTextView recallText;

  @NonNull
  public final ViewStubProxy timeViewstub;

  @Bindable
  protected DbMessage mMessage;

  /**
   * Receives the views the subclass has already located and keeps them as passed.
   */
  protected ItemTextChatRecallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinTextView recallText, ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recallText = recallText;
    this.timeViewstub = timeViewstub;
  }
}
