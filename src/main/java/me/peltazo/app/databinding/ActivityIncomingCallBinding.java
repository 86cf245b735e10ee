/*
 * Abstract binding that exposes fourteen views as public final fields. They include Fresco
 * SimpleDraweeView images, SVGAImageView animation views and five ViewStubProxy wrappers for stubs
 * inflated only on demand. A subclass resolves each view and passes it to the protected
 * constructor in declaration order. The constructor hands the root and local field count to
 * ViewDataBinding before storing the views.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;

import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ActivityIncomingCallBinding extends ViewDataBinding {
  /**
   * Wraps a ViewStub; its getBinding stays null until the stub is inflated, so callers must check
   * before using it.
   */
  @NonNull
  public final ViewStubProxy effectStub;

  @NonNull
  public final SVGAImageView effectView;

  @NonNull
  public final SkinTextView nameText;

  @NonNull
  public final SimpleDraweeView avatarIv;

  @NonNull
  public final SkinImageview iconView;

  @NonNull
  public final SimpleDraweeView coverIv;

  @NonNull
  public final ViewStubProxy actionStubOne;

  @NonNull
  public final ViewStubProxy actionStubTwo;

  @NonNull
  public final ViewStubProxy actionStubThree;

  @NonNull
  public final ViewStubProxy actionStubFour;

  @NonNull
  public final SVGAImageView lottieView;

  @NonNull
  public final SkinTextView statusText;

  /**
   * The subclass passes the view at slot 0 here, so this field is the layout root itself.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SkinTextView timeText;

  /**
   * Stores the arguments without any checks, so each caller must pass the views in the same order
   * as the parameters.
   */
  protected ActivityIncomingCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy effectStub, SVGAImageView effectView, SkinTextView nameText,
      SimpleDraweeView avatarIv, SkinImageview iconView, SimpleDraweeView coverIv,
      ViewStubProxy actionStubOne, ViewStubProxy actionStubTwo, ViewStubProxy actionStubThree,
      ViewStubProxy actionStubFour, SVGAImageView lottieView, SkinTextView statusText,
      ConstraintLayout rootLayout, SkinTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.effectStub = effectStub;
    this.effectView = effectView;
    this.nameText = nameText;
    this.avatarIv = avatarIv;
    this.iconView = iconView;
    this.coverIv = coverIv;
    this.actionStubOne = actionStubOne;
    this.actionStubTwo = actionStubTwo;
    this.actionStubThree = actionStubThree;
    this.actionStubFour = actionStubFour;
    this.lottieView = lottieView;
    this.statusText = statusText;
    this.rootLayout = rootLayout;
    this.timeText = timeText;
  }
}
