/*
 * Declares the views of a received notification-text chat row and the DbMessage they show.
 * ItemTextChatReceiveNotificationTextBindingImpl fills these fields from the inflated layout and
 * rewrites content, translation and text width whenever the message changes.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class ItemTextChatReceiveNotificationTextBinding extends ViewDataBinding {
  @NonNull
  public final SkinImageview icon;

  @NonNull
  public final SkinTextView contentText;

  @NonNull
  public final SkinView translationContainer;

  @NonNull
  public final ViewStubProxy timeViewstub;

  @NonNull
  public final SkinTextView translationText;

  /**
   * Only setMessage in the implementing class writes this field. That method also observes the
   * message and schedules the rebind that reads it.
   */
  @Bindable
  protected DbMessage message;

  /**
   * _localFieldCount is passed up unchanged; the implementation passes 1, for the single observed
   * message.
   */
  protected ItemTextChatReceiveNotificationTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SkinImageview icon, SkinTextView contentText,
      SkinView translationContainer, ViewStubProxy timeViewstub, SkinTextView translationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.contentText = contentText;
    this.translationContainer = translationContainer;
    this.timeViewstub = timeViewstub;
    this.translationText = translationText;
  }
}
