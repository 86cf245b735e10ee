/*
 * Declares the views of a sent customer-service text row and the DbMessage bound to it. The views
 * cover the bubble with its content and translation text, the status indicators, the avatar and a
 * time stub. The constructor only stores the views it receives, and the row's behaviour depends on
 * whichever subclass supplies them and writes the message.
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
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class ItemTextChatSendCustomerServiceTextBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SkinConstraintLayout bubbleLayout;

  @NonNull
  public final SkinTextView contentText;

  @NonNull
  public final SkinView statusView;

  @NonNull
  public final SkinImageview sendStatusIv;

  @NonNull
  public final ViewStubProxy timeViewstub;

  @NonNull
  public final SkinTextView translationText;

  /**
   * Named mMessage, not message as in the other row bindings, so subclass code has to read and
   * write it under this name.
   */
  @Bindable
  protected DbMessage mMessage;

  protected ItemTextChatSendCustomerServiceTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatarIv, SkinConstraintLayout bubbleLayout,
      SkinTextView contentText, SkinView statusView, SkinImageview sendStatusIv,
      ViewStubProxy timeViewstub, SkinTextView translationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.bubbleLayout = bubbleLayout;
    this.contentText = contentText;
    this.statusView = statusView;
    this.sendStatusIv = sendStatusIv;
    this.timeViewstub = timeViewstub;
    this.translationText = translationText;
  }
}
