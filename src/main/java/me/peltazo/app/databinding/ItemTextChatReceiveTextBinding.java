/*
 * Declares the view fields of a received text chat row that has an avatar, plus the DbMessage they
 * display. ItemTextChatReceiveTextBindingImpl assigns them through this constructor and rewrites
 * the texts, width and translation visibility when the message changes.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class ItemTextChatReceiveTextBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SkinTextView contentText;

  @NonNull
  public final SkinView translationContainer;

  @NonNull
  public final ViewStubProxy timeViewstub;

  @NonNull
  public final SkinTextView translationText;

  /**
   * Only the implementation's setMessage writes this field, registering the message for change
   * callbacks before it schedules a rebind.
   */
  @Bindable
  protected DbMessage message;

  protected ItemTextChatReceiveTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatarIv, SkinTextView contentText,
      SkinView translationContainer, ViewStubProxy timeViewstub, SkinTextView translationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.contentText = contentText;
    this.translationContainer = translationContainer;
    this.timeViewstub = timeViewstub;
    this.translationText = translationText;
  }
}
