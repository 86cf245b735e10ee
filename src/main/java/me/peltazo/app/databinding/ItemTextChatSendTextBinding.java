/*
 * Holds the typed view references and the bound message for a sent text chat row, including a
 * translation line and divider. A concrete subclass supplies the views through the protected
 * constructor and fills them from the DbMessage when bindings run.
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

public abstract class ItemTextChatSendTextBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SkinConstraintLayout bubbleLayout;

  @NonNull
  public final SkinTextView contentText;

  @NonNull
  public final SkinView translationDivider;

  @NonNull
  public final SkinImageview sendStatusIv;

  @NonNull
  public final SkinImageview recallIv;

  /**
   * Proxy for a stub whose layout exists only after inflation, so its binding may be null.
   */
  @NonNull
  public final ViewStubProxy timeViewstub;

  @NonNull
  public final SkinTextView translationText;

  /**
   * Assigned by the subclass's setMessage, which also listens for its property changes; it may be
   * null.
   */
  @Bindable
  protected DbMessage mMessage;

  protected ItemTextChatSendTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatarIv, SkinConstraintLayout bubbleLayout,
      SkinTextView contentText, SkinView translationDivider, SkinImageview sendStatusIv,
      SkinImageview recallIv, ViewStubProxy timeViewstub, SkinTextView translationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.bubbleLayout = bubbleLayout;
    this.contentText = contentText;
    this.translationDivider = translationDivider;
    this.sendStatusIv = sendStatusIv;
    this.recallIv = recallIv;
    this.timeViewstub = timeViewstub;
    this.translationText = translationText;
  }
}
