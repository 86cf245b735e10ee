package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the sent customer-service video row. It exposes the row's views as public final fields
 * and holds the bound DbMessage.
 */
public abstract class ItemTextChatSendCustomerServiceVideoBinding extends ViewDataBinding {
  // views
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView avatar;
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView videoCover;
  @NonNull
  public final me.peltazo.app.view.skin.SkinConstraintLayout bubbleLayout;
  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview statusIcon;
  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview playIcon;
  @NonNull
  public final me.peltazo.app.view.skin.SkinTextView durationText;
  @NonNull
  public final androidx.databinding.ViewStubProxy contentStub;
  @Bindable
  protected me.peltazo.app.db.model.DbMessage mMessage;

  /**
   * Arguments must arrive in this order, and each view is stored unchanged. _localFieldCount sizes
   * the slots for observed objects.
   */
  protected ItemTextChatSendCustomerServiceVideoBinding(java.lang.Object _bindingComponent, View _root, int _localFieldCount
    , com.facebook.drawee.view.SimpleDraweeView avatar
    , com.facebook.drawee.view.SimpleDraweeView videoCover
    , me.peltazo.app.view.skin.SkinConstraintLayout bubbleLayout
    , me.peltazo.app.view.skin.SkinImageview statusIcon
    , me.peltazo.app.view.skin.SkinImageview playIcon
    , me.peltazo.app.view.skin.SkinTextView durationText
    , androidx.databinding.ViewStubProxy contentStub
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.videoCover = videoCover;
    this.bubbleLayout = bubbleLayout;
    this.statusIcon = statusIcon;
    this.playIcon = playIcon;
    this.durationText = durationText;
    this.contentStub = contentStub;
  }
}
