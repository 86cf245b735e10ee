/*
 * Abstract binding that exposes two images and a title view as public final fields. A subclass
 * resolves the views and passes them to the constructor, which hands the root and local field
 * count to ViewDataBinding before storing them.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ActivityGenderBinding extends ViewDataBinding {
  @NonNull
  public final SkinImageview maleImage;

  @NonNull
  public final SkinImageview femaleImage;

  @NonNull
  public final SkinTextView titleText;

  protected ActivityGenderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinImageview maleImage, SkinImageview femaleImage, SkinTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maleImage = maleImage;
    this.femaleImage = femaleImage;
    this.titleText = titleText;
  }
}
