/*
 * Gives the edit-profile screen typed access to its avatar, image, info and action layouts and its
 * name, id and sign texts. A subclass passes each view to the constructor, which stores it in a
 * final field; there are no bindable variables.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinLinearLayout;
import me.peltazo.app.view.skin.SkinSimpleDraweeView;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class FragmentEditProfileBinding extends ViewDataBinding {
  @NonNull
  public final SkinSimpleDraweeView avatarView;

  @NonNull
  public final SkinImageview imageView;

  @NonNull
  public final SkinLinearLayout infoLayout;

  @NonNull
  public final SkinTextView nameText;

  @NonNull
  public final SkinTextView idText;

  @NonNull
  public final SkinLinearLayout actionLayout;

  @NonNull
  public final SkinTextView signText;

  /**
   * The local field count goes straight to the base binding; the subclass passes zero because
   * nothing is observed.
   */
  protected FragmentEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinSimpleDraweeView avatarView, SkinImageview imageView, SkinLinearLayout infoLayout,
      SkinTextView nameText, SkinTextView idText, SkinLinearLayout actionLayout,
      SkinTextView signText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.imageView = imageView;
    this.infoLayout = infoLayout;
    this.nameText = nameText;
    this.idText = idText;
    this.actionLayout = actionLayout;
    this.signText = signText;
  }
}
