/*
 * Holds the typed view references and the bound message for a sent voice-translation chat row,
 * including an SVGA animation view. A subclass passes the located views to the protected
 * constructor and binds the DbMessage to them.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;

import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinLinearLayout;

public abstract class ItemTextChatSendVoiceTranslateBinding extends ViewDataBinding {
  @NonNull
  public final SkinLinearLayout bubbleLayout;

  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SVGAImageView voiceAnimation;

  @NonNull
  public final SkinImageview recallIcon;

  @NonNull
  public final SkinImageview bubbleArrow;

  @NonNull
  public final SkinImageview sendStatusIv;

  /**
   * Stub proxy whose binding stays null until the stub is inflated.
   */
  @NonNull
  public final ViewStubProxy timeViewstub;

  /**
   * Set through the subclass's setMessage, which also subscribes to its property changes; it may
   * be null.
   */
  @Bindable
  protected DbMessage mMessage;

  protected ItemTextChatSendVoiceTranslateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SkinLinearLayout bubbleLayout, SimpleDraweeView avatarIv,
      SVGAImageView voiceAnimation, SkinImageview recallIcon, SkinImageview bubbleArrow,
      SkinImageview sendStatusIv, ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleLayout = bubbleLayout;
    this.avatarIv = avatarIv;
    this.voiceAnimation = voiceAnimation;
    this.recallIcon = recallIcon;
    this.bubbleArrow = bubbleArrow;
    this.sendStatusIv = sendStatusIv;
    this.timeViewstub = timeViewstub;
  }
}
