/*
 * Holds the typed view references and the bound message for a sent-video chat row. A concrete
 * subclass locates each view in the inflated layout, passes them to the protected constructor, and
 * fills them from the DbMessage during its bind pass.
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

public abstract class ItemTextChatSendNormalVideoBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SimpleDraweeView pictureIv;

  @NonNull
  public final SkinConstraintLayout contentLayout;

  @NonNull
  public final SkinImageview recallIcon;

  @NonNull
  public final SkinImageview sendStatusIv;

  @NonNull
  public final SkinImageview bubbleArrow;

  @NonNull
  public final SkinTextView durationText;

  /**
   * Wraps a ViewStub, so the stub's layout has no binding until it is inflated, and callers must
   * check getBinding() for null.
   */
  @NonNull
  public final ViewStubProxy timeViewstub;

  /**
   * Set through the subclass's setMessage, which also registers for its change callbacks; it may
   * be null, and the bind pass then falls back to default values.
   */
  @Bindable
  protected DbMessage mMessage;

  protected ItemTextChatSendNormalVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView avatarIv, SimpleDraweeView pictureIv,
      SkinConstraintLayout contentLayout, SkinImageview recallIcon, SkinImageview sendStatusIv,
      SkinImageview bubbleArrow, SkinTextView durationText, ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.pictureIv = pictureIv;
    this.contentLayout = contentLayout;
    this.recallIcon = recallIcon;
    this.sendStatusIv = sendStatusIv;
    this.bubbleArrow = bubbleArrow;
    this.durationText = durationText;
    this.timeViewstub = timeViewstub;
  }
}
