/*
 * Declares the views and bindable message of a received voice message row: a container, the
 * sender's avatar, an SVGA animation view, an image view and a stub for the time view. The
 * concrete binding supplies each view through the constructor and fills the bound ones when it
 * executes.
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

public abstract class ItemTextChatReceiveAudioBinding extends ViewDataBinding {
  @NonNull
  public final SkinLinearLayout container;

  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SVGAImageView animationView;

  @NonNull
  public final SkinImageview imageView;

  @NonNull
  public final ViewStubProxy timeViewstub;

  /**
   * Set through the subclass's setter, which also observes the message and schedules a rebind.
   */
  @Bindable
  protected DbMessage mMessage;

  protected ItemTextChatReceiveAudioBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SkinLinearLayout container, SimpleDraweeView avatarIv,
      SVGAImageView animationView, SkinImageview imageView, ViewStubProxy timeViewstub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.avatarIv = avatarIv;
    this.animationView = animationView;
    this.imageView = imageView;
    this.timeViewstub = timeViewstub;
  }
}
