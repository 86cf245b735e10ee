/*
 * Abstract binding that exposes the views of a fragment container layout as final fields: a
 * FrameLayout, a skin view, a skin image, a skin text view and a divider view.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class ActivityFragmentContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final SkinView skinView;

  @NonNull
  public final SkinImageview skinImage;

  @NonNull
  public final SkinTextView skinTextView;

  @NonNull
  public final View dividerView;

  /**
   * Forwards the binding component, root and observed-field count to ViewDataBinding, then stores
   * each view exactly as passed by the implementation.
   */
  protected ActivityFragmentContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainer, SkinView skinView,
      SkinImageview skinImage, SkinTextView skinTextView, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.skinView = skinView;
    this.skinImage = skinImage;
    this.skinTextView = skinTextView;
    this.dividerView = dividerView;
  }
}
